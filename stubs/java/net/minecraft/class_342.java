// Stand-in for the game's TextFieldWidget (class_342): a one-line text field with a length limit.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder;
    private Consumer<String> changedListener;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(message);
    }

    public void method_1880(int maxLength) { this.maxLength = maxLength; }

    /** Cuts the text to the max length and tells the changed listener. */
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (changedListener != null) changedListener.accept(this.text);
    }

    public String method_1882() { return text; }

    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }

    public void method_1863(Consumer<String> listener) { changedListener = listener; }

    @Override
    void draw(class_332 ctx) {
        ctx.fields++;
        boolean hint = text.isEmpty() && placeholder != null;
        ctx.lines.add("field " + ctx.fields + (hint ? " placeholder: " + placeholder.getString() : ": " + text));
    }
}
