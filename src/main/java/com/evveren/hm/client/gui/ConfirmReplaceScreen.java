/*
 * Confirmation dialog that replaces a home by deleting it and setting it again. Yes sends the
 * configured delete command, drops the home from homeConfig, schedules the set-home command and
 * the re-adding of the home under its old category DELAY_TICKS later through DelayedTask, and
 * returns to the parent at once; No only returns.
 */
package com.evveren.hm.client.gui;

import com.evveren.hm.BLHomeManager;
import com.evveren.hm.client.util.DelayedTask;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class ConfirmReplaceScreen extends class_437 {

    private final class_437 parent;
    private final String homeName;
    private final String category;

    /**
     * Ticks DelayedTask waits before the set-home command is sent; DelayedTask advances from the
     * client's end-of-tick handler.
     */
    private static final int DELAY_TICKS = 30;

    public ConfirmReplaceScreen(class_437 parent, String homeName, String category) {
        super(class_2561.method_43470("Confirm Replace"));
        this.parent   = parent;
        this.homeName = homeName;
        this.category = category;
    }

    @Override
    protected void method_25426() {
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;

        method_37063(class_4185.method_46430(
                class_2561.method_43470("Yes, replace it"),
                btn -> doReplace()
        ).method_46434(cx - 105, cy + 20, 100, 20).method_46431());

        method_37063(class_4185.method_46430(
                class_2561.method_43470("No, cancel"),
                btn -> field_22787.method_1507(parent)
        ).method_46434(cx + 5, cy + 20, 100, 20).method_46431());
    }

    private void doReplace() {
        // The scheduled task uses this local mc, so it still works on the same client through
        // sendCmdOn after this screen has been left.
        class_310 mc = field_22787;

        sendCmd(BLHomeManager.modConfig.deleteHomeCommand + " " + homeName);
        BLHomeManager.homeConfig.removeHome(homeName);

        // Set the home again a little later, after the delete command has gone through
        DelayedTask.schedule(DELAY_TICKS, () -> {
            // Checked again when the task runs; if field_1724 is gone by then, neither the
            // set-home command nor addHome happens, and the home stays removed locally.
            if (mc.field_1724 == null) return;
            sendCmdOn(mc, BLHomeManager.modConfig.setHomeCommand + " " + homeName);
            // A null category is stored as "Uncategorized".
            BLHomeManager.homeConfig.addHome(homeName, category != null ? category : "Uncategorized");
        });

        field_22787.method_1507(parent);
    }

    private void sendCmd(String cmd) {
        if (field_22787.field_1724 == null) return;
        sendCmdOn(field_22787, cmd);
    }

    /**
     * Strips one leading slash, so "/sethome Base" is sent as "sethome Base".
     */
    private void sendCmdOn(class_310 mc, String cmd) {
        if (mc.field_1724 == null) return;
        String clean = cmd.startsWith("/") ? cmd.substring(1) : cmd;
        mc.field_1724.field_3944.method_45730(clean);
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
        int cy = field_22790 / 2;

        ctx.method_27534(field_22793,
                class_2561.method_43470("Replace \"" + homeName + "\"?"),
                cx, cy - 30, 0xFFFFD700);
        ctx.method_27534(field_22793,
                class_2561.method_43470("Deletes it, then re-sets it here."),
                cx, cy - 14, 0xFFAAAAAA);
    }

    @Override
    public boolean method_25421() { return false; }
}
