// Stand-in for the game's KeyBinding (class_304): counts the presses of its key until they are taken.
package net.minecraft;

public class class_304 {
    final int code;
    int timesPressed;

    /**
     * Only the code is kept, unlike the game.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.code = code;
    }

    /** True once for each press not yet taken. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** Stand-in for KeyBinding.Category: the controls menu's group of a binding. */
    public static final class class_11900 {
        private final class_2960 id;

        private class_11900(class_2960 id) { this.id = id; }

        public static class_11900 method_74698(class_2960 id) { return new class_11900(id); }
    }
}
