// Stand-in for Fabric API's ClientReceiveMessageEvents: the stand-in game fires GAME for server chat.
package net.fabricmc.fabric.api.client.message.v1;

import java.time.Instant;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2561;

public final class ClientReceiveMessageEvents {
    public static final Event<Chat> CHAT = new Event<>(listeners -> (message, signed, sender, params, time) -> {
        for (Chat l : listeners) l.onReceiveChatMessage(message, signed, sender, params, time);
    });

    public static final Event<Game> GAME = new Event<>(listeners -> (message, overlay) -> {
        for (Game l : listeners) l.onReceiveGameMessage(message, overlay);
    });

    /** A player's chat message; the signature, sender and parameters are not read by the mod. */
    public interface Chat {
        void onReceiveChatMessage(class_2561 message, Object signedMessage, Object sender, Object params, Instant time);
    }

    public interface Game {
        void onReceiveGameMessage(class_2561 message, boolean overlay);
    }
}
