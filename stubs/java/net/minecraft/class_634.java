// Stand-in for the game's ClientPlayNetworkHandler (class_634): the server is not rebuilt, so each
// command it gets is printed and kept.
package net.minecraft;

import java.io.PrintStream;
import java.util.List;

public class class_634 {
    private final PrintStream out;
    private final List<String> received;

    class_634(PrintStream out, List<String> received) {
        this.out = out;
        this.received = received;
    }

    /** Sends a command, given without its slash. */
    public void method_45730(String command) {
        received.add(command);
        out.println("[server] /" + command);
    }
}
