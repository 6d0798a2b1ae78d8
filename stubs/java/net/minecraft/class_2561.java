// Stand-in for the game's Text (class_2561): plain text that a stand-in screen can print.
package net.minecraft;

public interface class_2561 {
    /** The plain text, its appended parts included. */
    String getString();

    static class_5250 method_43470(String text) { return new class_5250(text); }

    static class_5250 method_43473() { return new class_5250(""); }
}
