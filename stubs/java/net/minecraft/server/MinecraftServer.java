// Stand-in for the game's MinecraftServer: only the target of the mod's empty ExampleMixin.
package net.minecraft.server;

public class MinecraftServer {
}
