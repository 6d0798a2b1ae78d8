// Stand-in for the game client and Fabric Loader together: it loads the mods named by
// fabric.mod.json, then carries out one typed command a line (see README) in place of the
// player's keys, clicks and typing and the server's chat.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.Event;

import org.lwjgl.glfw.GLFW;

public final class GameMain {
    private static final Pattern NUMBERED = Pattern.compile("(.+?)\\s+(\\d+)");

    public final class_310 client = new class_310();
    /** Every command that reached the server since the launch, without its slash. */
    public final List<String> sent = new ArrayList<>();
    private final PrintStream out;

    private GameMain(PrintStream out) { this.out = out; }

    public static void main(String[] args) throws Exception {
        GameMain game = launch(new PrintStream(System.out, true, StandardCharsets.UTF_8));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            game.run(line);
        }
    }

    /**
     * Starts the game as a new process would: no listeners or key bindings from an earlier launch,
     * then every "main" entrypoint of every fabric.mod.json, then every "client" one.
     */
    public static GameMain launch(PrintStream out) throws Exception {
        Event.clearAll();
        KeyBindingHelper.REGISTERED.clear();
        List<String> main = new ArrayList<>();
        List<String> client = new ArrayList<>();
        Enumeration<URL> mods = GameMain.class.getClassLoader().getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            try (Reader r = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject entrypoints = JsonParser.parseReader(r).getAsJsonObject().getAsJsonObject("entrypoints");
                if (entrypoints == null) continue;
                // Only plain class-name strings are read; Fabric Loader also accepts entrypoint
                // objects with an adapter and value, and "::" member references, which getAsString
                // or Class.forName here would reject.
                if (entrypoints.has("main")) entrypoints.getAsJsonArray("main").forEach(e -> main.add(e.getAsString()));
                if (entrypoints.has("client")) entrypoints.getAsJsonArray("client").forEach(e -> client.add(e.getAsString()));
            }
        }
        for (String c : main) ((ModInitializer) Class.forName(c).getDeclaredConstructor().newInstance()).onInitialize();
        for (String c : client) ((ClientModInitializer) Class.forName(c).getDeclaredConstructor().newInstance()).onInitializeClient();
        return new GameMain(out);
    }

    /** Carries out one command line; one that can't be carried out prints why. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+", 2);
        String arg = words.length > 1 ? words[1] : "";
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> join(arg);
                case "leave" -> leave();
                case "key" -> key(keyCode(arg));
                case "click" -> click(arg);
                case "type" -> type(arg);
                case "scroll" -> screen().method_25401(class_310.WIDTH / 2.0, class_310.HEIGHT / 2.0, 0, Double.parseDouble(arg));
                case "chat" -> {
                    player();
                    ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(
                            class_2561.method_43470(arg.replace("\\n", "\n")), false);
                }
                case "tick" -> tick(arg.isEmpty() ? 1 : Integer.parseInt(arg));
                case "pos" -> pos(arg.split("\\s+"));
                case "show" -> show();
                default -> throw new IllegalArgumentException("unknown command: " + words[0]);
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            out.println("can't: " + e.getMessage());
        }
    }

    // ─── Commands ─────────────────────────────────────────────────────────────

    private void join(String address) {
        if (client.field_1724 != null) throw new IllegalStateException("already in a world; leave first");
        client.field_1724 = new class_746(new class_634(out, sent), 0, 64, 0);
        client.serverEntry = address.isEmpty() ? null : new class_642(address);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(client.field_1724.field_3944, null, client);
    }

    private void leave() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player().field_3944, client);
        client.field_1724 = null;
        client.serverEntry = null;
        client.method_1507(null);
    }

    private static int keyCode(String key) {
        switch (key.toUpperCase()) {
            case "ESCAPE": return GLFW.GLFW_KEY_ESCAPE;
            case "ENTER":  return GLFW.GLFW_KEY_ENTER;
            case "SPACE":  return GLFW.GLFW_KEY_SPACE;
            default:
        }
        // Letters and digits have the GLFW codes of their upper-case ASCII characters.
        if (key.matches("[A-Za-z0-9]")) return Character.toUpperCase(key.charAt(0));
        return Integer.parseInt(key);
    }

    /**
     * With a screen open the key goes to it, then the character it types (codes 32 to 127 are
     * unshifted ASCII) to the focused text field of the screen open then; with none, the key goes
     * to the key bindings bound to it.
     */
    private void key(int code) {
        if (client.screen != null) {
            client.screen.method_25404(new class_11908(code));
            // The real client sends a typed character as a separate char event through the
            // screen's charTyped, with shift and keyboard layout applied; here a lower-cased
            // character is appended straight to the focused field's text.
            if (code >= 32 && code < 128 && client.screen != null && client.screen.focused instanceof class_342 f) {
                f.method_1852(f.method_1882() + Character.toLowerCase((char) code));
            }
            return;
        }
        for (class_304 binding : KeyBindingHelper.REGISTERED) {
            if (binding.code == code) binding.timesPressed++;
        }
    }

    private void click(String arg) {
        String label = arg;
        int n = 1;
        Matcher m = NUMBERED.matcher(arg);
        if (buttons(arg).isEmpty() && m.matches()) {
            label = m.group(1);
            n = Integer.parseInt(m.group(2));
        }
        List<class_4185> found = buttons(label);
        if (n < 1 || n > found.size()) throw new IllegalArgumentException("no button " + label + (n > 1 ? " " + n : ""));
        class_4185 button = found.get(n - 1);
        if (button.field_22763) {
            screen().focused = button;
            // In the real game a click reaches a button through the screen's mouseClicked at the
            // pointer's position; here press() is called on the matched button directly, so the
            // screen's own click handling never runs.
            button.press();
        } else out.println("button " + label + " is inactive");
    }

    private List<class_4185> buttons(String label) {
        List<class_4185> found = new ArrayList<>();
        for (class_339 w : screen().children) {
            if (w instanceof class_4185 b && b.message.getString().equals(label)) found.add(b);
        }
        return found;
    }

    private void type(String arg) {
        String[] parts = arg.split(" ", 2);
        int n = Integer.parseInt(parts[0]);
        List<class_342> fields = new ArrayList<>();
        for (class_339 w : screen().children) {
            if (w instanceof class_342 f) fields.add(f);
        }
        if (n < 1 || n > fields.size()) throw new IllegalArgumentException("no text field " + n);
        screen().focused = fields.get(n - 1);
        fields.get(n - 1).method_1852(parts.length > 1 ? parts[1] : "");
    }

    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            if (client.screen != null) client.screen.method_25393();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        }
    }

    private void pos(String[] xyz) {
        if (xyz.length != 3) throw new IllegalArgumentException("pos takes X Y Z");
        class_746 p = player();
        p.x = Double.parseDouble(xyz[0]);
        p.y = Double.parseDouble(xyz[1]);
        p.z = Double.parseDouble(xyz[2]);
    }

    /** Renders the open screen once, with the mouse off it, and prints what was drawn. */
    private void show() {
        if (client.screen == null) {
            out.println("no screen is open");
            return;
        }
        class_332 ctx = new class_332();
        client.screen.method_25394(ctx, -1, -1, 0f);
        out.println("screen: " + client.screen.title.getString());
        ctx.lines.forEach(out::println);
    }

    private class_437 screen() {
        if (client.screen == null) throw new IllegalStateException("no screen is open");
        return client.screen;
    }

    private class_746 player() {
        if (client.field_1724 == null) throw new IllegalStateException("not in a world");
        return client.field_1724;
    }
}
