/*
 * Collects a home name and a category, checks the name, then sends the set-home command and stores
 * the home locally before returning to the parent. The category box starts as "Uncategorized" and
 * can be changed by typing or by a preset button. Presets wrap onto new rows, and Confirm and
 * Cancel move down with the last row. The Confirm button and both Enter keys all call the same
 * confirm method, which leaves an error line on screen instead of closing when the name fails
 * validation.
 */
package com.evveren.hm.client.gui;

import com.evveren.hm.BLHomeManager;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Screen for setting a new home.
 * Layout:  Home name field  →  Category field (free-type) with preset buttons  →  Confirm / Cancel
 * Sends the configured set-home command with the name and stores the home with its category locally.
 */
@Environment(EnvType.CLIENT)
public class SetHomeScreen extends class_437 {

    private final class_437 parent;
    private class_342 nameField;
    private class_342 categoryField;
    /**
     * An empty string means no error; render draws the message only when it is non-empty.
     */
    private String errorMsg = "";

    public SetHomeScreen(class_437 parent) {
        super(class_2561.method_43470("Set Home"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int cx = field_22789 / 2, cy = field_22790 / 2;

        nameField = new class_342(field_22793, cx - 100, cy - 50, 200, 20, class_2561.method_43473());
        nameField.method_1880(32);
        nameField.method_47404(class_2561.method_43470("Enter home name..."));
        method_37063(nameField);

        categoryField = new class_342(field_22793, cx - 100, cy - 10, 200, 20, class_2561.method_43473());
        categoryField.method_1880(32);
        categoryField.method_1852("Uncategorized");
        categoryField.method_47404(class_2561.method_43470("Category (optional)"));
        method_37063(categoryField);

        // Preset buttons
        List<String> presets = BLHomeManager.homeConfig.getAllCategoryPresets();
        // Presets start at cx-105 and wrap 22 px lower once a button's right edge would pass
        // cx+110. For example, three 60 px buttons with 4 px gaps end at cx+83, so a fourth would
        // end at cx+147 and moves to the next row.
        int bx = cx - 105, by = cy + 14;
        for (String preset : presets) {
            int bw = Math.max(50, field_22793.method_1727(preset) + 12);
            if (bx + bw > cx + 110) { bx = cx - 105; by += 22; }
            // A preset only replaces the category box text; nothing is saved until Confirm.
            method_37063(class_4185.method_46430(class_2561.method_43470(preset),
                    btn -> categoryField.method_1852(preset))
                    .method_46434(bx, by, bw, 18).method_46431());
            bx += bw + 4;
        }

        // by holds the last preset row, so Confirm and Cancel always sit 30 px below the presets.
        method_37063(class_4185.method_46430(class_2561.method_43470("Confirm"),
                btn -> confirm())
                .method_46434(cx - 105, by + 30, 100, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"),
                btn -> field_22787.method_1507(parent))
                .method_46434(cx + 5, by + 30, 100, 20).method_46431());
    }

    private void confirm() {
        String name = nameField.method_1882().trim();
        // The name is trimmed first. An empty name, or one with any character other than a letter,
        // digit, _ or -, sets the error and returns before any command is sent, so "my home" is
        // rejected.
        if (name.isEmpty()) { errorMsg = "Please enter a home name."; return; }
        if (!name.matches("[a-zA-Z0-9_\\-]+")) { errorMsg = "Only letters, numbers, _ and - allowed."; return; }

        String cmd = BLHomeManager.modConfig.setHomeCommand + " " + name;
        // The command is only sent when field_1724 is present, and a leading slash is stripped
        // first.
        if (field_22787.field_1724 != null) {
            String clean = cmd.startsWith("/") ? cmd.substring(1) : cmd;
            field_22787.field_1724.field_3944.method_45730(clean);
        }
        String cat = categoryField.method_1882().trim();
        // The home is stored locally even when no command was sent. A blank category becomes
        // "Uncategorized".
        BLHomeManager.homeConfig.addHome(name, cat.isEmpty() ? "Uncategorized" : cat);
        field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25404(class_11908 key) {
        // Enter and keypad Enter both confirm the form.
        if (key.comp_4795() == GLFW.GLFW_KEY_ENTER || key.comp_4795() == GLFW.GLFW_KEY_KP_ENTER) { confirm(); return true; }
        return super.method_25404(key);
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float pt) {
        g.method_25294(0, 0, field_22789, field_22790, 0x66101010);
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float delta) {
        g.method_25294(0, 0, field_22789, field_22790, 0x66101010);
        super.method_25394(g, mx, my, delta);
        int cx = field_22789 / 2, cy = field_22790 / 2;
        g.method_27534(field_22793, class_2561.method_43470("Set New Home"), cx, cy - 80, 0xFFFFD700);
        g.method_27535(field_22793, class_2561.method_43470("Home Name:"),   cx - 100, cy - 64, 0xFFCCCCCC);
        g.method_27535(field_22793, class_2561.method_43470("Category:"),    cx - 100, cy - 24, 0xFFCCCCCC);
        // The error is drawn near the bottom edge of the screen, not beside the fields.
        if (!errorMsg.isEmpty())
            g.method_27534(field_22793, class_2561.method_43470(errorMsg), cx, field_22790 - 26, 0xFFFF5555);
    }

    @Override public boolean method_25421() { return false; }
}
