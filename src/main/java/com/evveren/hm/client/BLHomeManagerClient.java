/*
 * Sets up the client: registers the key bindings and chat sync listener, keeps HomeConfig pointed
 * at the server the player is on, and runs per-tick work. Joining derives a server id and passes
 * it to HomeConfig.setCurrentServer, while leaving resets it to "singleplayer". At the end of
 * every client tick the chat listener and DelayedTask advance, then OPEN_HOME_MANAGER opens the
 * setup screen or the home manager depending on modConfig.setupComplete.
 */
package com.evveren.hm.client;

import com.evveren.hm.BLHomeManager;
import com.evveren.hm.client.gui.HomeManagerScreen;
import com.evveren.hm.client.gui.SetupScreen;
import com.evveren.hm.client.keybind.KeyBindings;
import com.evveren.hm.client.sync.ChatSyncListener;
import com.evveren.hm.client.util.DelayedTask;
import com.evveren.hm.config.HomeConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_642;

@Environment(EnvType.CLIENT)
public class BLHomeManagerClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        KeyBindings.register();
        ChatSyncListener.register();

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            class_642 info = client.method_1558();
            String serverId;
            // A null info, a null field_3761 or a blank one all fall back to "singleplayer";
            // otherwise lowercasing and trimming make " Host.Name" and "host.name" map to one id.
            if (info != null && info.field_3761 != null && !info.field_3761.isBlank()) {
                serverId = info.field_3761.toLowerCase().trim();
            } else {
                serverId = "singleplayer";
            }
            HomeConfig.setCurrentServer(serverId);
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            HomeConfig.setCurrentServer("singleplayer");
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            ChatSyncListener.tick();
            DelayedTask.tick();

            // The loop runs as long as method_1436 returns true; with no client.field_1724 the
            // return ends the whole tick handler, and both screens receive null as parent.
            while (KeyBindings.OPEN_HOME_MANAGER.method_1436()) {
                if (client.field_1724 == null) return;
                if (!BLHomeManager.modConfig.setupComplete) {
                    client.method_1507(new SetupScreen(null));
                } else {
                    client.method_1507(new HomeManagerScreen(null));
                }
            }
        });

        BLHomeManager.LOGGER.info("BL Home Manager client initialized. Press H to open.");
    }
}
