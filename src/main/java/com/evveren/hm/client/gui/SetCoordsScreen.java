/*
 * Lets the user attach, replace or clear X/Y/Z coordinates on one named home in the home config.
 * Setup looks the home up by name and pre-fills three text boxes when it already has a location.
 * The user can type numbers or copy in the player's current position. Save parses all three values
 * and stores them, or stays on this screen with an error line if any box fails to parse. Clear
 * removes the location at once, and Clear, Cancel and a successful Save return to the parent given
 * at construction.
 */
package com.evveren.hm.client.gui;

import com.evveren.hm.BLHomeManager;
import com.evveren.hm.config.HomeEntry;

import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class SetCoordsScreen extends class_437 {

    private final class_437 parent;
    /**
     * homeName is the key for every config lookup and update on this screen.
     */
    private final String homeName;

    private class_342 xField;
    private class_342 yField;
    private class_342 zField;
    /**
     * Null means no error. Only a failed save sets it, and render then draws it below Cancel.
     */
    private String errorMsg = null;

    // Layout constants
        private static final int TITLE_Y  = 20;
        /**
         * These are fixed y positions from the top of the screen, not centered. The three button
         * rows are 24 px apart.
         */
        private static final int NOTE1_Y  = 36;
        private static final int NOTE2_Y  = 46;
        private static final int FIELDS_Y = 64;
        private static final int BTN_USE_Y = 88;
        private static final int BTN_SV_Y = 112;
        private static final int BTN_CN_Y = 136;

    public SetCoordsScreen(class_437 parent, String homeName) {
        super(class_2561.method_43470("Set Location — " + homeName));
        this.parent = parent;
        this.homeName = homeName;
    }

    @Override
    protected void method_25426() {
        // The fields and buttons all span cx-90 to about cx+91, so the block is centered
        // horizontally.
        int cx = field_22789 / 2;
        // Pre-fill with existing coords if already set
        Optional<HomeEntry> existing = BLHomeManager.homeConfig.getHome(homeName);

        // X / Y / Z fields side by side
        xField = new class_342(field_22793, cx - 90, FIELDS_Y, 55, 18, class_2561.method_43470("X"));
        // Three 55 px boxes at cx-90, cx-27 and cx+36 leave an 8 px gap between each pair.
        yField = new class_342(field_22793, cx - 27, FIELDS_Y, 55, 18, class_2561.method_43470("Y"));
        zField = new class_342(field_22793, cx + 36, FIELDS_Y, 55, 18, class_2561.method_43470("Z"));

        // The boxes are pre-filled only when the home exists and already has a location; otherwise
        // they start empty and show their placeholders.
        if (existing.isPresent() && existing.get().hasLocation()) {
            xField.method_1852(trimNum(existing.get().x));
            yField.method_1852(trimNum(existing.get().y));
            zField.method_1852(trimNum(existing.get().z));
        }

        xField.method_47404(class_2561.method_43470("X"));
        yField.method_47404(class_2561.method_43470("Y"));
        zField.method_47404(class_2561.method_43470("Z"));

        method_37063(xField);
        method_37063(yField);
        method_37063(zField);

        // "Use My Current Position" button
        method_37063(class_4185.method_46430(
                class_2561.method_43470("Use My Current Position"),
                btn -> {
                    // Does nothing while field_1724 is null. It only fills the boxes, so nothing
                    // is stored until Save is pressed.
                    if (field_22787.field_1724 != null) {
                        xField.method_1852(trimNum(field_22787.field_1724.method_23317()));
                        yField.method_1852(trimNum(field_22787.field_1724.method_23318()));
                        zField.method_1852(trimNum(field_22787.field_1724.method_23321()));
                    }
                })
                .method_46434(cx - 90, BTN_USE_Y, 181, 18).method_46431());

        // Save
        method_37063(class_4185.method_46430(class_2561.method_43470("Save"), btn -> trySave())
                .method_46434(cx - 90, BTN_SV_Y, 86, 18).method_46431());

        // Clear
        method_37063(class_4185.method_46430(
                class_2561.method_43470("Clear").method_27694(s -> s.method_10977(class_124.field_1061)),
                btn -> {
                    // Clear takes effect immediately, with no confirmation, and then returns to
                    // the parent.
                    BLHomeManager.homeConfig.clearLocation(homeName);
                    field_22787.method_1507(parent);
                })
                .method_46434(cx + 4, BTN_SV_Y, 86, 18).method_46431());

        // Cancel
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), btn -> field_22787.method_1507(parent))
                .method_46434(cx - 90, BTN_CN_Y, 181, 18).method_46431());
    }

    private void trySave() {
        try {
            // All three values must parse before anything is stored. An empty box also throws
            // NumberFormatException, so a partly filled form only shows the error.
            double x = Double.parseDouble(xField.method_1882().trim());
            double y = Double.parseDouble(yField.method_1882().trim());
            double z = Double.parseDouble(zField.method_1882().trim());
            BLHomeManager.homeConfig.setLocation(homeName, x, y, z, null);
            field_22787.method_1507(parent);
        } catch (NumberFormatException e) {
            errorMsg = "Please enter valid numbers for X, Y, and Z.";
        }
    }

    private static String trimNum(double d) {
        // Whole values drop the fraction, so 64.0 shows as "64" while -12.5 stays "-12.5".
        return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float delta) {
        g.method_25294(0, 0, field_22789, field_22790, 0x99000000);
        super.method_25394(g, mx, my, delta);
        int cx = field_22789 / 2;

        g.method_27534(field_22793, class_2561.method_43470("Set Location for \"" + homeName + "\""),
                cx, TITLE_Y, 0xFFFFD700);

        g.method_27534(field_22793,
                class_2561.method_43470("Display only — coords are a label,").method_27692(class_124.field_1063),
                cx, NOTE1_Y, 0xFFAAAAAA);
        g.method_27534(field_22793,
                class_2561.method_43470("teleporting still uses the server command.").method_27692(class_124.field_1063),
                cx, NOTE2_Y, 0xFFAAAAAA);

        if (errorMsg != null)
            g.method_27534(field_22793, class_2561.method_43470(errorMsg).method_27692(class_124.field_1061),
                    cx, BTN_CN_Y + 26, 0xFFFF5555); // below Cancel
    }

    @Override public boolean method_25421() { return false; }
}
