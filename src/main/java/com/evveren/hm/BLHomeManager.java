/*
 * Loads the mod settings and the stored homes once at startup into two static fields, which the
 * client code and screens read through BLHomeManager, then logs that setup is done.
 */
package com.evveren.hm;

import com.evveren.hm.config.HomeConfig;
import com.evveren.hm.config.ModConfig;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BLHomeManager implements ModInitializer {
    public static final String MOD_ID = "bl-home-manager";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static ModConfig modConfig;
    public static HomeConfig homeConfig;

    @Override
    public void onInitialize() {
        modConfig = ModConfig.load();
        homeConfig = HomeConfig.load();
        LOGGER.info("BL Home Manager initialized.");
    }
}
