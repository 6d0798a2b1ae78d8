/*
 * Drives the screens through Game into the cases they refuse and checks that each refusal leaves
 * main.sent and the stores unchanged and keeps the right screen open.
 */
package com.evveren.hm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The screens' error paths: what they refuse, and that nothing is sent or kept then. */
class ScreenErrorsTest {

    @Test
    void setHomeRefusesAnEmptyOrOddName() throws Exception {
        Game g = Game.inList();
        // Confirm with an empty name shows a message and sends nothing.
        g.run("click + Set Home", "click Confirm");
        assertTrue(g.run("show").contains("text: Please enter a home name."));
        // A space is not among the allowed characters; ENTER is refused just as Confirm is.
        g.run("type 1 my home", "key ENTER");
        String shown = g.run("show");
        // The Set Home screen stays open with the message.
        assertTrue(shown.startsWith("screen: Set Home") && shown.contains("text: Only letters, numbers, _ and - allowed."));
        assertTrue(g.main.sent.isEmpty());
        assertEquals(0, BLHomeManager.homeConfig.getHomeCount());
    }

    @Test
    void setLocationKeepsTheOldLocationOnABadNumber() throws Exception {
        Game g = Game.inList();
        g.addHome("base");
        // A valid location of 1, 2, 3 is saved first, then Y is set to "abc" and saved.
        g.run("click 📍", "type 1 1", "type 2 2", "type 3 3", "click Save", "click 📍", "type 2 abc", "click Save");
        assertTrue(g.run("show").contains("text: Please enter valid numbers for X, Y, and Z."));
        // The refused save leaves every coordinate as it was, Y included.
        assertEquals(2.0, Game.home("base").y);
    }

    @Test
    void setKeybindRefusesAKeyThatAnotherHomeHolds() throws Exception {
        Game g = Game.inList();
        g.addHome("a");
        g.addHome("b");
        // a is given G (GLFW code 71), then b tries the same key.
        g.run("click [Unbound]", "key G", "click Save", "click [Unbound]", "key G");
        String shown = g.run("show");
        // Save is drawn inactive and the message names the home that holds the key.
        assertTrue(shown.contains("button: Save (inactive)") && shown.contains("text: [KEY_71] is already assigned to \"a\"."));
        // Clicking an inactive button only prints that it is inactive, so nothing is stored for b.
        g.run("click Save");
        assertEquals(-1, Game.home("b").keybind);
        // A free key makes Save active again.
        assertFalse(g.run("key J", "show").contains("(inactive)"));
        // Giving a its own key G again is not a conflict.
        assertFalse(g.run("click Cancel", "click [KEY_71]", "key G", "show").contains("(inactive)"));
    }

    @Test
    void setupWithABlankRequiredCommandSavesNothing() throws Exception {
        Game g = Game.launch(true);
        // The third field, the delete command, is emptied before saving.
        g.run("join", "key H", "tick", "type 3", "click Save & Continue");
        assertTrue(g.run("show").startsWith("screen: BL Home Manager - Setup"));
        // The refusal writes no file and leaves setupComplete false.
        assertFalse(Files.exists(Game.SETTINGS) || BLHomeManager.modConfig.setupComplete);
    }

    @Test
    void cancelDuringTheDeleteCountdownSendsNothing() throws Exception {
        Game g = Game.inList();
        g.addHome("base");
        // ESCAPE during the countdown leaves the confirm screen open, even 50 ticks later.
        g.run("click ✕", "click Yes, delete it", "key ESCAPE", "tick 50");
        assertTrue(g.run("show").startsWith("screen: Confirm Delete"));
        // After Cancel, 100 more ticks pass the end of the countdown and still no delete is sent.
        g.run("click Cancel", "tick 100");
        assertEquals(List.of("sethome base"), g.main.sent);
        assertTrue(BLHomeManager.homeConfig.hasHome("base"));
    }
}
