/*
 * Edits the category and favorite flag of one home. The category text field starts from the
 * entry's category, and each preset button from homeConfig fills it in; only Save writes it,
 * trimmed, through setCategory and returns to the parent. The favorite button instead calls
 * toggleFavorite right away and relabels itself from the entry.
 */
package com.evveren.hm.client.gui;

import com.evveren.hm.BLHomeManager;
import com.evveren.hm.config.HomeEntry;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class EditHomeScreen extends class_437 {

    private final class_437 parent;
    private final HomeEntry entry;
    private class_342 categoryField;

    public EditHomeScreen(class_437 parent, HomeEntry entry) {
        super(class_2561.method_43470("Edit Home"));
        this.parent = parent;
        this.entry  = entry;
    }

    @Override
    protected void method_25426() {
        int cx = field_22789 / 2;
        int top = 30;

        categoryField = new class_342(field_22793, cx - 100, top + 30, 200, 20, class_2561.method_43473());
        categoryField.method_1880(32);
        // A null category shows as "Uncategorized".
        categoryField.method_1852(entry.category != null ? entry.category : "Uncategorized");
        method_37063(categoryField);

        // Category preset buttons
        List<String> presets = BLHomeManager.homeConfig.getAllCategoryPresets();
        // Buttons flow left to right across the 300-wide band from cx - 150 to cx + 150 and wrap
        // to a new row 22 lower when the next one would pass the right edge.
        int bx = cx - 150, by = top + 58;
        for (String preset : presets) {
            // Width is the text width plus 12, at least 50; a 60-wide label gives 72, so four such
            // buttons end exactly at the band's edge (4 * 72 + 3 * 4 = 300) and a fifth wraps.
            int bw = Math.max(50, field_22793.method_1727(preset) + 12);
            if (bx + bw > cx + 150) { bx = cx - 150; by += 22; }
            // Each button's lambda holds its own preset, and pressing it only fills the text
            // field; nothing is saved until Save.
            method_37063(class_4185.method_46430(
                    class_2561.method_43470(preset),
                    btn -> categoryField.method_1852(preset)
            ).method_46434(bx, by, bw, 18).method_46431());
            bx += bw + 4;
        }

        // Sits 26 below the last row's top, that is the 18-high buttons plus an 8 gap; with no
        // presets it is top + 84.
        int afterPresets = by + 26;

        // Favorite toggle
        method_37063(class_4185.method_46430(
                class_2561.method_43470(entry.favorite ? "Remove Favorite" : "Add Favorite"),
                btn -> {
                    // The entry is the one the config keeps, so one toggle flips and saves it and the
                    // label reads it back; Cancel does not undo this toggle.
                    BLHomeManager.homeConfig.toggleFavorite(entry.name);
                    btn.method_25355(class_2561.method_43470(entry.favorite ? "Remove Favorite" : "Add Favorite"));
                }
        ).method_46434(cx - 100, afterPresets, 200, 20).method_46431());

        // Save / Cancel
        method_37063(class_4185.method_46430(
                class_2561.method_43470("Save"),
                btn -> save()
        ).method_46434(cx - 105, afterPresets + 28, 100, 20).method_46431());

        method_37063(class_4185.method_46430(
                class_2561.method_43470("Cancel"),
                btn -> field_22787.method_1507(parent)
        ).method_46434(cx + 5, afterPresets + 28, 100, 20).method_46431());
    }

    private void save() {
        // A blank or all-space entry is saved as "Uncategorized".
        String cat = categoryField.method_1882().trim();
        BLHomeManager.homeConfig.setCategory(entry.name, cat.isEmpty() ? "Uncategorized" : cat);
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, field_22789, field_22790, 0x66101010);
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        ctx.method_25294(0, 0, field_22789, field_22790, 0x66101010);
        super.method_25394(ctx, mx, my, delta);

        int cx = field_22789 / 2;
        // Same top as method_25426, so the title lands above the "Category:" label at top + 18 and
        // the field at top + 30.
        int top = 30;
        ctx.method_27534(field_22793, class_2561.method_43470("Edit: " + entry.name), cx, top, 0xFFFFD700);
        ctx.method_27535(field_22793, class_2561.method_43470("Category:"), cx - 100, top + 18, 0xFFCCCCCC);
    }

    @Override
    public boolean method_25421() { return false; }
}
