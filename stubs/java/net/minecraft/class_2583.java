// Stand-in for the game's Style (class_2583): only the colour that the mod sets.
package net.minecraft;

public final class class_2583 {
    private final class_124 color;

    class_2583(class_124 color) { this.color = color; }

    public class_2583 method_10977(class_124 color) { return new class_2583(color); }
}
