// Stand-in for the game's DrawContext (class_332): writes down, as lines, the text that is drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    final List<String> lines = new ArrayList<>();
    int fields;

    /** A filled rectangle holds no text, so nothing is written down. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        lines.add("text: " + text.getString());
    }

    public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        lines.add("text: " + text.getString());
    }

    public void method_51438(class_327 renderer, class_2561 text, int x, int y) {
        lines.add("tooltip: " + text.getString());
    }
}
