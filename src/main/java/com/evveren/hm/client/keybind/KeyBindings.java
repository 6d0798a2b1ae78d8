/*
 * Holds the one key mapping that opens the home manager, registered through the Fabric helper with
 * H as its default key under the mod's general category.
 */
package com.evveren.hm.client.keybind;

import com.evveren.hm.BLHomeManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class KeyBindings {

    /**
     * Stays null until register() runs.
     */
    public static class_304 OPEN_HOME_MANAGER;

    /**
     * The category id is the mod id with the path general.
     */
    public static final class_304.class_11900 CATEGORY =
            class_304.class_11900.method_74698(class_2960.method_60655(BLHomeManager.MOD_ID, "general"));

    public static void register() {
        OPEN_HOME_MANAGER = KeyBindingHelper.registerKeyBinding(new class_304(
                "BL Home Manager",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_H,
                CATEGORY
        ));
    }
}
