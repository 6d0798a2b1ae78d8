// Stand-in for the game's TextRenderer (class_327): every character is 6 pixels wide.
package net.minecraft;

public class class_327 {
    private static final int CHAR_W = 6;

    public int method_1727(String text) { return CHAR_W * text.codePointCount(0, text.length()); }

    /** The longest start of the text that fits in maxWidth pixels. */
    public String method_27523(String text, int maxWidth) {
        int chars = Math.max(0, Math.min(text.codePointCount(0, text.length()), maxWidth / CHAR_W));
        return text.substring(0, text.offsetByCodePoints(0, chars));
    }
}
