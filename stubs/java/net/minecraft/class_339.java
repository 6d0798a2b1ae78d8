// Stand-in for the game's ClickableWidget (class_339): a widget with a message that can be inactive.
package net.minecraft;

public abstract class class_339 {
    public boolean field_22763 = true;
    class_2561 message;

    class_339(class_2561 message) { this.message = message; }

    public void method_25355(class_2561 message) { this.message = message; }

    /** Draws the widget; the stand-in writes down its text. */
    abstract void draw(class_332 ctx);
}
