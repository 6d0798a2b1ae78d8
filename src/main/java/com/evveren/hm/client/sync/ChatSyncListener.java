package com.evveren.hm.client.sync;

import com.evveren.hm.BLHomeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_2561;

/**
 * After a sync is started we wait up to 5 seconds for the server to
 * reply with a chat message. A message that contains the "X/Y homes"
 * header is treated as the full list response and parsed for bullet names.
 *
 * If no matching message arrives within 5 seconds the flag resets.
 */
@Environment(EnvType.CLIENT)
public class ChatSyncListener {

    // Matches "- HomeName" or lines beginning with - / – / •
    private static final Pattern BULLET =
            Pattern.compile("[-–•]\\s*([a-zA-Z][\\w\\-]*)");

    // Matches the header line "N/M homes"
    private static final Pattern HEADER =
            Pattern.compile("\\d+\\s*/\\s*\\d+\\s+homes", Pattern.CASE_INSENSITIVE);

    private static boolean awaitingSync = false;
    private static int     ticksLeft   = 0;

    public static void register() {
        // Both player chat and system messages are watched, because the server's home list can
        // come through either channel.
        ClientReceiveMessageEvents.CHAT.register(
                (msg, sig, sender, type, ts) -> handle(msg));
        ClientReceiveMessageEvents.GAME.register(
                (msg, overlay) -> { if (!overlay) handle(msg); });
    }

    /** Starts waiting for the server's home list reply. */
    public static void startSync() {
        awaitingSync = true;
        // 100 ticks, which is 5 seconds at 20 ticks per second.
        ticksLeft    = 5 * 20;
        BLHomeManager.LOGGER.info("[Sync] startSync called");
    }

    /** Counts down the 5-second wait and ends it when time runs out. */
    public static void tick() {
        // Only counts down while a wait is active, and ends the wait on the tick the counter
        // reaches zero.
        if (ticksLeft > 0 && --ticksLeft == 0) awaitingSync = false;
    }

    private static void handle(class_2561 message) {
        // Messages that arrive outside a sync window are ignored.
        if (!awaitingSync) return;

        // Section-sign formatting codes are removed first so that they cannot break the header or
        // bullet patterns.
        String raw = message.getString().replaceAll("§[0-9a-fk-orA-FK-OR]", "");
        BLHomeManager.LOGGER.info("[Sync] raw message: [{}]", raw);

        if (!HEADER.matcher(raw).find()) {
            BLHomeManager.LOGGER.info("[Sync] header not found, ignoring");
            return;
        }

        // The first message with a header ends the wait, even when no names are parsed from it.
        awaitingSync = false;
        ticksLeft    = 0;

        // Splits on every common line ending so the list is read one line at a time.
        String[] lines = raw.split("\\n|\\r\\n|\\r");
        List<String> names = new ArrayList<>();
        for (String line : lines) {
            line = line.trim();
            // Skip the header line itself
            if (HEADER.matcher(line).find()) continue;
            Matcher m = BULLET.matcher(line);
            // Only the first bullet match on each line is taken, and a name must start with a
            // letter.
            if (m.find()) {
                String name = m.group(1);
                names.add(name);
                BLHomeManager.LOGGER.info("[Sync] found home: [{}]", name);
            }
        }

        // An empty result leaves the stored homes as they are, rather than syncing an empty list.
        if (!names.isEmpty()) {
            BLHomeManager.homeConfig.syncFromServer(names);
            BLHomeManager.LOGGER.info("[Sync] synced {} homes: {}", names.size(), names);
        } else {
            BLHomeManager.LOGGER.warn("[Sync] no homes parsed from message");
        }
    }
}
