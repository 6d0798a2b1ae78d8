/*
 * Declares a mixin on MinecraftServer with no injected members.
 */
package com.evveren.hm.mixin;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(MinecraftServer.class)
public class ExampleMixin
{
}
