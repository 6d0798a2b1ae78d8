/*
 * Two-step delete dialog for one home. The first step offers yes or no; yes sets confirmed,
 * restarts a 100-tick countdown and rebuilds the buttons into Cancel and "Delete it already". Each
 * screen tick lowers ticksLeft while confirmed, and at zero performDelete sends the configured
 * delete command with the home name, removes the home from homeConfig and returns to the parent
 * screen.
 */
package com.evveren.hm.client.gui;

import com.evveren.hm.BLHomeManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class ConfirmDeleteScreen extends class_437 {

    private final class_437 parent;
    private final String homeName;
    private boolean confirmed    = false;
    /**
     * Counts down only after Yes, one step per screen tick.
     */
    private int     ticksLeft    = 100;
    private long    lastTickTime = 0;

    public ConfirmDeleteScreen(class_437 parent, String homeName) {
        super(class_2561.method_43470("Confirm Delete"));
        this.parent   = parent;
        this.homeName = homeName;
    }

    @Override
    protected void method_25426() {
        rebuildButtons();
    }

    /**
     * Runs at init and again from the Yes button, so the confirmed flag alone decides which pair
     * of buttons gets added.
     */
    private void rebuildButtons() {
        method_37067();

        int cx = field_22789 / 2;
        int cy = field_22790 / 2;

        if (!confirmed) {
            method_37063(class_4185.method_46430(
                    class_2561.method_43470("Yes, delete it"),
                    btn -> {
                        confirmed    = true;
                        ticksLeft    = 100;
                        lastTickTime = System.currentTimeMillis();
                        rebuildButtons();
                    }
            ).method_46434(cx - 105, cy + 20, 100, 20).method_46431());

            method_37063(class_4185.method_46430(
                    class_2561.method_43470("No, keep it"),
                    btn -> field_22787.method_1507(parent)
            ).method_46434(cx + 5, cy + 20, 100, 20).method_46431());

        } else {
            method_37063(class_4185.method_46430(
                    class_2561.method_43470("Cancel"),
                    btn -> field_22787.method_1507(parent)
            ).method_46434(cx - 50, cy + 30, 100, 20).method_46431());

            method_37063(class_4185.method_46430(
                    class_2561.method_43470("Delete it already"),
                    btn -> performDelete()
            ).method_46434(cx - 50, cy + 54, 100, 20).method_46431());
        }
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // Only the step from 1 to 0 calls performDelete, and the ticksLeft > 0 guard keeps later
        // ticks from reaching it again, so the timer deletes once, 100 ticks after Yes.
        if (confirmed && ticksLeft > 0) {
            ticksLeft--;
            if (ticksLeft <= 0) {
                performDelete();
            }
        }
    }

    private void performDelete() {
        String cmd = BLHomeManager.modConfig.deleteHomeCommand + " " + homeName;
        if (field_22787.field_1724 != null) {
            // The configured command may carry a leading slash; "/delhome" with home "Base" sends
            // "delhome Base", and a value without the slash goes through unchanged.
            String clean = cmd.startsWith("/") ? cmd.substring(1) : cmd;
            field_22787.field_1724.field_3944.method_45730(clean);
        }
        // The local entry is removed even when field_1724 is null and no command was sent.
        BLHomeManager.homeConfig.removeHome(homeName);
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
        int cy = field_22790 / 2;

        if (!confirmed) {
            ctx.method_27534(field_22793,
                    class_2561.method_43470("Delete \"" + homeName + "\"?"),
                    cx, cy - 30, 0xFFFFFFD7);
            ctx.method_27534(field_22793,
                    class_2561.method_43470("This cannot be undone."),
                    cx, cy - 14, 0xFFAAAAAA);
        } else {
            // For example, 30 ticks left gives 1.5 and shows "1.5s", while the starting 100 shows
            // "5.0s".
            double secondsLeft = ticksLeft / 20.0;
            ctx.method_27534(field_22793,
                    class_2561.method_43470("Deleting \"" + homeName + "\" in " +
                            String.format("%.1f", secondsLeft) + "s"),
                    cx, cy - 10, 0xFFFF5555);
            ctx.method_27534(field_22793,
                    class_2561.method_43470("Press Cancel to stop"),
                    cx, cy + 6, 0xFFAAAAAA);
        }
    }

    @Override
    public boolean method_25421() { return false; }

    /**
     * Returns true only before Yes is pressed; once the countdown runs this returns false.
     */
    @Override
    public boolean method_25422() { return !confirmed; }
}
