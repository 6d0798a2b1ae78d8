// Stand-in for the game's ButtonWidget (class_4185): a labelled button that runs its action when pressed.
package net.minecraft;

public class class_4185 extends class_339 {
    private final PressAction onPress;
    private final class_7919 tooltip;

    private class_4185(Builder b) {
        super(b.message);
        onPress = b.onPress;
        tooltip = b.tooltip;
    }

    public static Builder method_46430(class_2561 message, PressAction onPress) { return new Builder(message, onPress); }

    /**
     * Runs even when inactive; the game ignores clicks on inactive buttons.
     */
    void press() { onPress.onPress(this); }

    @Override
    void draw(class_332 ctx) {
        ctx.lines.add("button: " + message.getString() + (field_22763 ? "" : " (inactive)")
                + (tooltip == null ? "" : " - tooltip: " + tooltip.text.getString()));
    }

    public interface PressAction {
        void onPress(class_4185 button);
    }

    public static class Builder {
        private final class_2561 message;
        private final PressAction onPress;
        private class_7919 tooltip;

        private Builder(class_2561 message, PressAction onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** Where the button stands; the stand-in clicks by label, so the place is not kept. */
        public Builder method_46434(int x, int y, int width, int height) { return this; }

        public Builder method_46436(class_7919 tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public class_4185 method_46431() { return new class_4185(this); }
    }
}
