/*
 * Drives the mod from end to end through Game: each test launches a game, types command lines into
 * GameMain and then checks what the screen prints, the commands gathered in main.sent, and the
 * state held by BLHomeManager or written to disk. All tests share one JVM and its static state, so
 * each begins with Game.launch or Game.inList, which first leaves the previous game's world and
 * ticks out its pending work. Rows are compared through Game.rows, which reads the home list's
 * text lines as they are drawn.
 */
package com.evveren.hm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evveren.hm.config.HomeConfig;
import com.evveren.hm.config.ModConfig;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import org.junit.jupiter.api.Test;

/** One test for each job of ../shared/jobs.md, driven through the start's launch and typed input. */
class JobsTest {

    @Test
    void loadAtStartReadsBothFilesAndRegistersTheClient() throws Exception {
        // The first, fresh launch removes both files and ends any earlier game before the files
        // are written, so the second launch finds exactly these two files.
        Game.launch(true);
        Files.writeString(Game.SETTINGS, "{\"setupComplete\": true, \"teleportHomeCommand\": \"/tp-home\"}");
        Files.writeString(Game.HOMES, "{\"serverHomes\": {\"singleplayer\": [{\"name\": \"base\"}]}}");
        // Launching with fresh set to false keeps the files just written, so the mod's startup
        // reads them.
        Game g = Game.launch(false);
        assertEquals("/tp-home", BLHomeManager.modConfig.teleportHomeCommand);
        assertEquals("/sethome", BLHomeManager.modConfig.setHomeCommand);
        // setupComplete is true in the file, so H opens the home list and not the setup screen.
        g.run("join", "key H", "tick");
        assertEquals(List.of("base"), g.rows());
        g.run("click Teleport");
        // The sent entry is the configured "/tp-home" without its slash, then a space and the home
        // name.
        assertEquals(List.of("tp-home base"), g.main.sent);
    }

    @Test
    void hOpensSetupInAWorldOnlyThenTheHomeManager() throws Exception {
        Game g = Game.launch(true);
        // With no screen open, "key H" only raises the binding's press count, and the following
        // tick is when the mod can act on it; outside a world, nothing opens.
        assertTrue(g.run("key H", "tick", "show").contains("no screen is open"));
        g.run("join");
        // In a world, with setupComplete still false, H opens the setup screen.
        assertTrue(g.run("key H", "tick", "show").startsWith("screen: BL Home Manager - Setup"));
        g.run("click Save & Continue", "key ESCAPE", "key H", "tick");
        // The trailing newline tells the list's title apart from "BL Home Manager - Setup", which
        // begins with the same words.
        assertTrue(g.run("show").startsWith("screen: BL Home Manager\n"));
    }

    @Test
    void setupSavesTheCommandsAndSyncAndSettingsReopensIt() throws Exception {
        Game g = Game.launch(true);
        g.run("join", "key H", "tick", "type 1 sh", "type 4", "click Sync Mode: OFF", "click Save & Continue");
        ModConfig saved = ModConfig.load();
        assertTrue(saved.setupComplete && saved.syncEnabled);
        // The command is saved exactly as typed, with no slash added.
        assertEquals("sh", saved.setHomeCommand);
        assertEquals("", saved.listHomesCommand);
        // Settings reopens the setup screen with the stored values in its fields.
        assertTrue(g.run("click Settings", "show").contains("field 1: sh"));
        assertTrue(g.run("click Cancel", "show").startsWith("screen: BL Home Manager\n"));
        g.addHome("base");
        // The custom set-home command "sh" is what reaches the server.
        assertEquals(List.of("sh base"), g.main.sent);
    }

    @Test
    void setHomeSendsTheCommandAndKeepsTheCategory() throws Exception {
        Game g = Game.inList();
        g.run("click + Set Home", "type 1 base", "click Farms", "click Confirm");
        // ENTER confirms the Set Home screen just as the Confirm button does.
        g.run("click + Set Home", "type 1 alpha", "key ENTER");
        assertEquals(List.of("sethome base", "sethome alpha"), g.main.sent);
        assertEquals("Farms", Game.home("base").category);
        // Neither home is a favorite, so the rows are in name order: alpha before base, whatever
        // order they were added in.
        assertEquals(List.of("alpha", "base"), g.rows());
        // Reading the file back with HomeConfig.load shows that the category was saved to disk,
        // not only kept in memory.
        assertEquals("Farms", HomeConfig.load().getHome("base").orElseThrow().category);
    }

    @Test
    void homeListSortsSearchesFiltersAndScrolls() throws Exception {
        Game g = Game.inList();
        // Seven homes are added in mixed case; the list shows five rows at a time, so two stay
        // hidden.
        for (String n : List.of("h6", "H2", "h5", "h1", "h4", "h3", "h7")) g.addHome(n);
        // Stars are counted in drawn order, sorted ignoring case (h1, H2, h3, h4, h5), so the
        // fifth star belongs to h5, which then moves to the top as a favorite.
        g.run("click ☆ 5");
        assertEquals(List.of("h5", "h1", "H2", "h3", "h4"), g.rows());
        // Sorted, the seven are h5, h1, H2, h3, h4, h6, h7; the top row ends at index 2 (H2), the
        // last start that still fills five rows (7 − 5), so the third step down goes no further.
        g.run("scroll -1", "scroll -1", "scroll -1");
        assertEquals(List.of("H2", "h3", "h4", "h6", "h7"), g.rows());
        // At the bottom, ▼ leaves the list where it is, and a scroll up followed by ▲ brings the
        // top row back to h5.
        g.run("click ▼", "scroll 1", "click ▲");
        assertEquals("h5", g.rows().get(0));
        // Three ▼ from the top again stop at index 2: H2 and not h3.
        g.run("click ▼", "click ▼", "click ▼");
        assertEquals("H2", g.rows().get(0));
        // The search "h2" matches "H2", so matching ignores case.
        g.run("type 1 h2");
        assertEquals(List.of("H2"), g.rows());
        // The count line gives the shown homes over all seven.
        assertTrue(g.run("show").contains("text: 1 / 7 homes"));
        g.run("type 1 zz");
        // With no match, a single placeholder row is drawn.
        assertEquals(List.of("No homes found."), g.rows());
        // "type 1" with no text clears the search; the fourth row is then h3 (h5, h1, H2, h3),
        // which is moved to Mines before the Mines filter button is clicked.
        g.run("type 1", "click ✎ 4", "click Mines", "click Save", "click Mines");
        assertEquals(List.of("h3"), g.rows());
        // The selected filter is drawn in brackets.
        assertTrue(g.run("show").contains("button: [Mines]"));
    }

    @Test
    void teleportByButtonOrHomeKeySendsRecordsAndCloses() throws Exception {
        Game g = Game.inList();
        g.addHome("base");
        g.run("click Teleport");
        // Entry 0 is the "sethome base" sent by addHome, so the teleport is entry 1.
        assertEquals("home base", g.main.sent.get(1));
        // Teleporting records a visit time on the home.
        assertTrue(Game.home("base").lastVisited > 0);
        assertTrue(g.run("show").contains("no screen is open"));
        // The home's key button is bound to B and saved; the last "key B" is pressed with no
        // screen open, so it reaches the home's key binding.
        g.run("key H", "tick", "click [Unbound]", "key B", "click Save", "key B");
        // The button and the home key send the same teleport command.
        assertEquals(List.of("sethome base", "home base", "home base"), g.main.sent);
        assertTrue(g.run("show").contains("no screen is open"));
        // With the search focused, the home's key types into it and teleports nowhere.
        g.run("key H", "tick", "type 1 ba", "key B");
        // With the search field focused, B goes to the screen and types into the field, so no
        // third teleport is sent.
        assertEquals(3, g.main.sent.size());
        // "ba" plus the lower-case b that GameMain.key appends makes "bab".
        assertTrue(g.run("show").contains("field 1: bab"));
    }

    @Test
    void starTogglesTheFavoriteAndResorts() throws Exception {
        Game g = Game.inList();
        g.addHome("a");
        g.addHome("b");
        // The second star is b's; as a favorite it moves ahead of a.
        g.run("click ☆ 2");
        assertEquals(List.of("b", "a"), g.rows());
        assertTrue(Game.home("b").favorite);
        // b's star is now the only filled one, and clicking it removes the favorite, so the order
        // goes back to names.
        g.run("click ★");
        assertEquals(List.of("a", "b"), g.rows());
    }

    @Test
    void editTogglesTheFavoriteOnceAndSavesTheCategory() throws Exception {
        Game g = Game.inList();
        g.addHome("base");
        // Add Favorite relabels itself to Remove Favorite while the edit screen stays open.
        g.run("click ✎", "click Add Favorite");
        assertTrue(g.run("show").contains("button: Remove Favorite"));
        // Cancel leaves the favorite set: the list shows ★ and the file holds it, so the toggle is
        // kept without Save.
        g.run("click Cancel");
        assertTrue(g.run("show").contains("button: ★"));
        assertTrue(HomeConfig.load().getHome("base").orElseThrow().favorite);
        g.run("click ✎", "click Farms", "click Save");
        assertEquals("Farms", Game.home("base").category);
        // GameMain.run trims the line to "type 1", so the field is set to "" and not to a space,
        // and a blank category is saved as Uncategorized.
        g.run("click ✎", "type 1  ", "click Save");
        assertEquals("Uncategorized", Game.home("base").category);
    }

    @Test
    void deleteCountsDownOrDeletesAtOnceOrKeeps() throws Exception {
        Game g = Game.inList();
        for (String n : List.of("a", "b", "c")) g.addHome(n);
        // The first ✕ belongs to a; after 80 ticks the countdown reads 1.0s, that is 20 ticks left
        // at 20 per second, so the delete waits 100 ticks.
        g.run("click ✕", "click Yes, delete it", "tick 80");
        assertTrue(g.run("show").contains("text: Deleting \"a\" in 1.0s"));
        // At tick 99 only the three sethome commands have been sent.
        g.run("tick 19");
        assertEquals(3, g.main.sent.size());
        // The hundredth tick sends the delete.
        g.run("tick");
        assertEquals("delhome a", g.main.sent.get(3));
        // b is now the first row; "Delete it already" sends its delete without the countdown.
        g.run("click ✕", "click Yes, delete it", "click Delete it already");
        g.run("click ✕", "click No, keep it");
        assertEquals(List.of("delhome a", "delhome b"), g.main.sent.subList(3, 5));
        assertEquals(List.of("c"), g.rows());
    }

    @Test
    void replaceDeletesAtOnceAndSetsAgainThirtyTicksLater() throws Exception {
        Game g = Game.inList();
        // The replace is confirmed right after adding base in Farms.
        g.run("click + Set Home", "type 1 base", "click Farms", "click Confirm", "click ⟲", "click Yes, replace it");
        // The delete goes out at once and the home leaves the store.
        assertEquals("delhome base", g.main.sent.get(1));
        assertFalse(BLHomeManager.homeConfig.hasHome("base"));
        // The sethome is held back for 30 ticks and is not sent at tick 29.
        g.run("tick 29");
        assertEquals(2, g.main.sent.size());
        g.run("tick");
        assertEquals("sethome base", g.main.sent.get(2));
        // The home set again keeps the category it had before the replace.
        assertEquals("Farms", Game.home("base").category);
    }

    @Test
    void locationFromThePlayerShowsInTheTooltipAndClears() throws Exception {
        Game g = Game.inList();
        g.addHome("base");
        // "pos" moves the player; "Use My Current Position" fills the fields from it, and Save
        // stores them.
        g.run("pos 12.6 70 -3.2", "click 📍", "click Use My Current Position", "click Save");
        // The stored coordinates are not rounded.
        assertEquals(-3.2, Game.home("base").z);
        // The tooltip rounds to whole blocks: 12.6 gives 13 and -3.2 gives -3.
        assertTrue(g.run("show").contains("tooltip: 13, 70, -3"));
        // Reopening the location screen shows the stored, unrounded X.
        assertTrue(g.run("click 📍", "show").contains("field 1: 12.6"));
        // Only the first field, X, is changed; Y and Z keep their values.
        g.run("type 1 5", "click Save");
        assertEquals(5.0, Game.home("base").x);
        // Clear removes the location altogether.
        g.run("click 📍", "click Clear");
        assertFalse(Game.home("base").hasLocation());
    }

    @Test
    void homeKeyIsCapturedSavedShownAndClearedByEscape() throws Exception {
        Game g = Game.inList();
        g.addHome("base");
        // While the key button waits for a key, F is taken as the home's key; its GLFW code is 70,
        // the ASCII of 'F'.
        g.run("click [Unbound]", "key F");
        // The key's name as drawn here is [KEY_70].
        assertTrue(g.run("show").contains("text: Key: [KEY_70]"));
        g.run("click Save");
        assertEquals(70, Game.home("base").keybind);
        assertTrue(g.run("show").contains("button: [KEY_70] - tooltip: [KEY_70] to teleport"));
        g.run("click [KEY_70]", "key ESCAPE");
        assertEquals(-1, Game.home("base").keybind);
    }

    @Test
    void syncSendsTheListCommandAndTakesTheServersList() throws Exception {
        Game g = Game.launch(true);
        g.run("join", "key H", "tick", "click Sync Mode: OFF", "click Save & Continue");
        g.addHome("old");
        g.addHome("base");
        // Sorted, base comes before old, so the first star favorites base; Sync then sends the
        // list command after the two sethome commands.
        g.run("click ☆", "click Sync");
        assertEquals("homes", g.main.sent.get(2));
        // The Java text "\\n" is a backslash and an n, which GameMain turns into line breaks: a
        // "2/2 homes" header and two home lines.
        g.run("chat 2/2 homes\\n- base\\n- new_one");
        // The server's list replaces the local one: old is dropped and new_one is added.
        assertEquals(List.of("base", "new_one"), BLHomeManager.homeConfig.getSortedHomes().stream().map(h -> h.name).toList());
        // A home the server still lists keeps its local favorite.
        assertTrue(Game.home("base").favorite);
    }

    @Test
    void homesAreKeptPerServerAddress() throws Exception {
        Game g = Game.launch(true);
        // Homes set while joined to this address are stored under that server.
        g.run("join Play.Example.NET", "key H", "tick", "click Save & Continue");
        g.addHome("base");
        // Joining with no address is singleplayer, which holds none of that server's homes.
        g.run("leave", "join", "key H", "tick");
        assertEquals(List.of("No homes found."), g.rows());
        // The start trims typed lines, so a padded or blank address is set on the server entry.
        g.run("leave", "join x");
        // The JOIN event is fired directly so that the mod reads the padded address.
        g.main.client.method_1558().field_3761 = "  PLAY.example.net ";
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, g.main.client);
        g.run("key H", "tick");
        // "  PLAY.example.net " finds the homes of "Play.Example.NET", so the address is trimmed
        // and compared ignoring case.
        assertEquals(List.of("base"), g.rows());
        g.main.client.method_1558().field_3761 = " ";
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, g.main.client);
        assertEquals("singleplayer", HomeConfig.getCurrentServer());
    }
}
