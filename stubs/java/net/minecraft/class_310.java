// Stand-in for the game's MinecraftClient (class_310): the player, the open screen and the server entry.
package net.minecraft;

public class class_310 {
    /** The game's default 854 x 480 window at GUI scale 2. */
    static final int WIDTH = 427, HEIGHT = 240;

    public class_746 field_1724;
    class_437 screen;
    class_642 serverEntry;
    private final class_327 textRenderer = new class_327();

    /**
     * Opens a screen, or closes the open one with null; each open lays the screen out anew, with
     * no widget focused.
     */
    public void method_1507(class_437 next) {
        // Unlike the game, the old screen is not told.
        screen = next;
        if (next == null) return;
        next.field_22787 = this;
        next.field_22789 = WIDTH;
        next.field_22790 = HEIGHT;
        next.field_22793 = textRenderer;
        next.method_37067();
        next.focused = null;
        next.method_25426();
    }

    public class_642 method_1558() { return serverEntry; }
}
