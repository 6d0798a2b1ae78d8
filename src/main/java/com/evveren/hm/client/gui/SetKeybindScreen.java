/*
 * Lets the user pick a keyboard key for one named home. On opening, the captured key is filled
 * from the home's stored binding. Each key press replaces it and is checked against every other
 * home's binding, and Save writes it through homeConfig before returning to the parent screen.
 * Escape instead clears the stored binding at once and leaves. capturedKey and conflictHome are
 * shared by input handling, the Save button's enabled state and rendering, which redraws the key
 * label and any conflict warning each frame.
 */
package com.evveren.hm.client.gui;

import com.evveren.hm.BLHomeManager;
import com.evveren.hm.config.HomeEntry;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class SetKeybindScreen extends class_437 {

    /**
     * Screen that is shown again after Save, Cancel or Escape.
     */
    private final class_437 parent;
    private final String homeName;

    private int   capturedKey  = -1;   // -1 = nothing pressed yet
    private String conflictHome = null; // non-null when the key is already taken
    /**
     * Kept as a field so key presses can enable or disable it after init.
     */
    private class_4185 saveButton;

    public SetKeybindScreen(class_437 parent, String homeName) {
        super(class_2561.method_43470("Set Keybind — " + homeName));
        this.parent   = parent;
        this.homeName = homeName;
    }

    // ── Init ─────────────────────────────────────────────────────────────

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        int top = this.field_22790 / 2 - 30;

        // pre-load existing keybind if any
        BLHomeManager.homeConfig.getHome(homeName).ifPresent(h -> {
            // A stored -1 means unbound, so capturedKey stays -1 and Save starts disabled.
            if (h.keybind != -1) capturedKey = h.keybind;
        });

        saveButton = class_4185.method_46430(class_2561.method_43470("Save"), btn -> save())
                .method_46434(cx - 90, top + 60, 86, 18).method_46431();
        // conflictHome is still null on first open, so Save is enabled exactly when a stored
        // binding was loaded.
        saveButton.field_22763 = capturedKey != -1 && conflictHome == null;
        method_37063(saveButton);

        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), btn -> this.field_22787.method_1507(parent))
                .method_46434(cx + 4, top + 60, 86, 18).method_46431());
    }

    // ── Input ─────────────────────────────────────────────────────────────

    @Override
    public boolean method_25404(class_11908 key) {
        int keyCode = key.comp_4795();
        // Escape is never captured as a binding; it removes the stored one immediately, with no
        // Save needed.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            BLHomeManager.homeConfig.clearKeybind(homeName);
            this.field_22787.method_1507(parent);
            return true;
        }

        // Every other key, including Enter and Tab, becomes the candidate, and returning true
        // reports the press as consumed.
        capturedKey  = keyCode;
        conflictHome = findConflict(keyCode);
        saveButton.field_22763 = conflictHome == null;
        return true;
    }

    private void save() {
        // Repeats the button's condition, so a call while nothing is captured or a clash exists
        // writes nothing.
        if (capturedKey == -1 || conflictHome != null) return;
        BLHomeManager.homeConfig.setKeybind(homeName, capturedKey);
        this.field_22787.method_1507(parent);
    }

    // ── Render ────────────────────────────────────────────────────────────

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Fills the whole screen with black at alpha 0x99 behind the widgets.
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0x99000000);
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0x99000000);
        super.method_25394(ctx, mx, my, delta);

        // Same anchors as init: with a height of 240, top is 90, so the header sits at y 40 and
        // the buttons at y 150.
        int cx  = this.field_22789 / 2;
        int top = this.field_22790 / 2 - 30;

        // Header
        ctx.method_27534(field_22793,
                class_2561.method_43470("Set Keybind for \"" + homeName + "\""), cx, top - 50, 0xFFFFD700);
        ctx.method_27534(field_22793,
                class_2561.method_43470("Press any key to assign it to this home."), cx, top - 36, 0xFFCCCCCC);
        ctx.method_27534(field_22793,
                class_2561.method_43470("Press Escape to clear the keybind for this home.")
                        .method_27692(class_124.field_1063), cx, top + 4, 0xFFAAAAAA);

        // Captured key display
        String keyLabel = capturedKey == -1
                ? "— none —"
                : keyName(capturedKey);
        ctx.method_27534(field_22793,
                class_2561.method_43470("Key: ").method_10852(
                        class_2561.method_43470("[" + keyLabel + "]")
                                .method_27692(capturedKey == -1
                                        ? class_124.field_1063 : class_124.field_1054)),
                cx, top + 36, 0xFFFFFFFF);

        // Conflict warning
        if (conflictHome != null) {
            ctx.method_27534(field_22793,
                    class_2561.method_43470("[" + keyName(capturedKey) + "] is already assigned to \""
                            + conflictHome + "\".")
                            .method_27692(class_124.field_1061), cx, top + 50, 0xFFFF5555);
            ctx.method_27534(field_22793,
                    class_2561.method_43470("Closing without saving — please choose a different key.")
                            .method_27692(class_124.field_1061), cx, top + 62, 0xFFFF5555);
        }
    }

    /**
     * Returning false keeps the game running while this screen is open.
     */
    @Override public boolean method_25421() { return false; }

    // ── Helpers ───────────────────────────────────────────────────────────

    /** Returns the name of a different home that has this key bound, or null. */
    private String findConflict(int key) {
        // Walks homes in getSortedHomes order, so when several share the key, the first one there
        // is reported.
        for (HomeEntry e : BLHomeManager.homeConfig.getSortedHomes()) {
            // The home being edited is skipped by case-insensitive name, so pressing its own
            // current key is not a conflict.
            if (e.name.equalsIgnoreCase(homeName)) continue;
            if (e.keybind == key) return e.name;
        }
        return null;
    }

    /** Human-readable name for a GLFW key code. */
    private static String keyName(int key) {
        // Handle some common special keys not covered by glfwGetKeyName
        if (key == GLFW.GLFW_KEY_SPACE)     return "SPACE";
        if (key == GLFW.GLFW_KEY_ENTER)     return "ENTER";
        if (key == GLFW.GLFW_KEY_TAB)       return "TAB";
        if (key == GLFW.GLFW_KEY_BACKSPACE) return "BACKSPACE";
        if (key == GLFW.GLFW_KEY_LEFT)      return "LEFT";
        if (key == GLFW.GLFW_KEY_RIGHT)     return "RIGHT";
        if (key == GLFW.GLFW_KEY_UP)        return "UP";
        if (key == GLFW.GLFW_KEY_DOWN)      return "DOWN";
        // GLFW gives names only for printable keys, in the current keyboard layout; scancode 0 is
        // ignored because a key code is passed.
        String name = GLFW.glfwGetKeyName(key, 0);
        // Keys without a name, such as function keys, fall back to KEY_ plus the raw code.
        return name != null ? name.toUpperCase() : "KEY_" + key;
    }
}
