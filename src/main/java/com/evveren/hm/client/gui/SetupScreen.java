/*
 * Collects the chat commands the mod sends for setting, teleporting to, deleting and listing
 * homes, plus the sync toggle. The values come from text fields prefilled with the current
 * modConfig values. init lays the four fields and the toggle out in rows of height rowH below a
 * 30-pixel margin, and render draws each label 12 pixels above its field using the same rowH and
 * sy. Save & Continue validates the values, writes them into modConfig, marks setup complete,
 * saves and moves on to the home manager screen.
 */
package com.evveren.hm.client.gui;

import com.evveren.hm.BLHomeManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Setup screen — lets the user tell the mod what commands to use
 * for homes on the server.
 */
@Environment(EnvType.CLIENT)
public class SetupScreen extends class_437 {

    private final class_437 parent;

    private class_342 setHomeField;
    private class_342 teleportField;
    private class_342 deleteField;
    private class_342 listField;

    private static final int FIELD_W = 200;
    private static final int FIELD_H = 20;

    /** Row height computed in init() and reused in render(). */
    private int rowH;
    /**
     * Top margin shared by init and render; rows start one rowH below it.
     */
    private int sy;

    public SetupScreen(class_437 parent) {
        super(class_2561.method_43470("BL Home Manager - Setup"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int cx        = this.field_22789 / 2;
        int topMargin = 30;
        int bottomMargin = 40; // save/cancel buttons
        // Height left for the rows between the title margin and the bottom button strip.
        int usable    = this.field_22790 - topMargin - bottomMargin;

        // 5 items: 4 fields + 1 sync button — spread them out, cap row height at 36px
        rowH = Math.max(26, Math.min(36, usable / 5));
        sy   = topMargin;

        // ── Commands section ──────────────────────────────────────────────
        setHomeField  = addField(cx, sy + rowH * 1,     BLHomeManager.modConfig.setHomeCommand);
        teleportField = addField(cx, sy + rowH * 2,     BLHomeManager.modConfig.teleportHomeCommand);
        deleteField   = addField(cx, sy + rowH * 3,     BLHomeManager.modConfig.deleteHomeCommand);
        listField     = addField(cx, sy + rowH * 4,     BLHomeManager.modConfig.listHomesCommand);

        // ── Sync button ───────────────────────────────────────────────────
        boolean sync = BLHomeManager.modConfig.syncEnabled;
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Sync Mode: " + (sync ? "ON" : "OFF")),
                btn -> {
                    // The flag flips in modConfig at once, before Save, so Cancel does not undo
                    // it.
                    BLHomeManager.modConfig.syncEnabled = !BLHomeManager.modConfig.syncEnabled;
                    // Relabels this same button from the new value.
                    btn.method_25355(class_2561.method_43470("Sync Mode: " + (BLHomeManager.modConfig.syncEnabled ? "ON" : "OFF")));
                })
                .method_46434(cx - 100, sy + rowH * 5, FIELD_W, FIELD_H).method_46431());

        // ── Buttons ───────────────────────────────────────────────────────
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Save & Continue"), btn -> save())
                .method_46434(cx - 105, this.field_22790 - 30, 100, 20).method_46431());
        // Cancel returns to parent without touching the command settings.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), btn ->
                        this.field_22787.method_1507(parent))
                .method_46434(cx + 5, this.field_22790 - 30, 100, 20).method_46431());
    }

    private class_342 addField(int cx, int y, String prefill) {
        class_342 f = new class_342(
                this.field_22793, cx - 100, y, FIELD_W, FIELD_H, class_2561.method_43473());
        // Caps each command at 64 characters.
        f.method_1880(64);
        f.method_1852(prefill);
        this.method_37063(f);
        return f;
    }

    private void save() {
        String set = setHomeField.method_1882().trim();
        String tp  = teleportField.method_1882().trim();
        String del = deleteField.method_1882().trim();

        // Set, teleport and delete commands are required; if any is blank after trimming, the
        // click does nothing, while the list command may be left empty.
        if (set.isEmpty() || tp.isEmpty() || del.isEmpty()) return;

        BLHomeManager.modConfig.setHomeCommand      = set;
        BLHomeManager.modConfig.teleportHomeCommand = tp;
        BLHomeManager.modConfig.deleteHomeCommand   = del;
        BLHomeManager.modConfig.listHomesCommand    = listField.method_1882().trim();
        // Marked complete only after validation passes.
        BLHomeManager.modConfig.setupComplete       = true;
        BLHomeManager.modConfig.save();

        // The manager receives this screen's parent, not this screen.
        this.field_22787.method_1507(new HomeManagerScreen(parent));
    }

    // ── Rendering ─────────────────────────────────────────────────────────

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0x66101010);
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0x66101010);
        super.method_25394(ctx, mx, my, delta);

        int cx = this.field_22789 / 2;

        // The title sits at a fixed y of 10, inside the 30-pixel top margin.
        ctx.method_27534(this.field_22793,
                class_2561.method_43470("BL Home Manager Setup"),
                cx, 10, 0xFFFFD700);

        // Label above each field
        int idx = 1;
        // idx++ walks rows 1 to 4 to match the fields; with rowH 34, the first label is at y 52,
        // above its field at 64.
        ctx.method_27535(this.field_22793,
                class_2561.method_43470("Set Home Command (e.g. /sethome)"),
                cx - 100, sy + rowH * (idx++) - 12, 0xFFCCCCCC);
        ctx.method_27535(this.field_22793,
                class_2561.method_43470("Teleport Command (e.g. /home)"),
                cx - 100, sy + rowH * (idx++) - 12, 0xFFCCCCCC);
        ctx.method_27535(this.field_22793,
                class_2561.method_43470("Delete Command (e.g. /delhome)"),
                cx - 100, sy + rowH * (idx++) - 12, 0xFFCCCCCC);
        ctx.method_27535(this.field_22793,
                class_2561.method_43470("List Homes Command (e.g. /homes)"),
                cx - 100, sy + rowH * (idx) - 12, 0xFFCCCCCC);
    }

    /**
     * Keeps the game running while setup is open.
     */
    @Override public boolean method_25421() { return false; }
}
