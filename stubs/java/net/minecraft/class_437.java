// Stand-in for the game's Screen (class_437): holds its widgets and the focused one, draws them and
// closes on Escape.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public class class_437 {
    final class_2561 title;
    final List<class_339> children = new ArrayList<>();
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    /** The widget last clicked; clearing the children leaves it, as the game does. */
    class_339 focused;

    protected class_437(class_2561 title) { this.title = title; }

    /** Lays out the widgets; the client calls it on every setScreen. */
    protected void method_25426() {}

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    protected void method_37067() { children.clear(); }

    public class_339 method_25399() { return focused; }

    public void method_25393() {}

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        for (class_339 child : children) child.draw(ctx);
    }

    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {}

    public boolean method_25421() { return true; }

    public boolean method_25422() { return true; }

    public boolean method_25404(class_11908 key) {
        // Only Escape is handled, and closing skips close(), which the game calls.
        if (key.comp_4795() == GLFW.GLFW_KEY_ESCAPE && method_25422()) {
            field_22787.method_1507(null);
            return true;
        }
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) { return false; }
}
