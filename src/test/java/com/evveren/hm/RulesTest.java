/*
 * Checks the rules beneath the screens by calling HomeConfig, HomeEntry, ChatSyncListener,
 * DelayedTask and ModConfig directly instead of through typed input. Most tests still begin with
 * Game.launch(true), so no config files remain and the previous game has left its world and ticked
 * out its tasks; the test that only builds a lone HomeEntry skips the launch.
 */
package com.evveren.hm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evveren.hm.client.sync.ChatSyncListener;
import com.evveren.hm.client.util.DelayedTask;
import com.evveren.hm.config.HomeConfig;
import com.evveren.hm.config.HomeEntry;
import com.evveren.hm.config.ModConfig;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The rules under the jobs: the home store, the chat sync, the delayed tasks and the settings. */
class RulesTest {

    /**
     * Names in the store's sorted order, favorites first.
     */
    private static List<String> names(HomeConfig c) {
        return c.getSortedHomes().stream().map(h -> h.name).toList();
    }

    @Test
    void homeNamesMatchIgnoringCaseAndFavoritesSortFirst() throws Exception {
        Game.launch(true);
        HomeConfig c = new HomeConfig();
        // "B" is the name "b" in another case, so this add is refused: the count is 3 and B keeps
        // Uncategorized instead of taking Farms.
        c.addHome("b");
        c.addHome("B", "Farms");
        c.addHome("a");
        c.addHome("C");
        // The lookup ignores case, so "c" favorites the home named "C".
        c.toggleFavorite("c");
        assertEquals(3, c.getHomeCount());
        assertEquals("Uncategorized", c.getHome("B").orElseThrow().category);
        // The favorite C comes first, then a and b by name.
        assertEquals(List.of("C", "a", "b"), names(c));
    }

    @Test
    void categoriesStartWithAllAndPresetsSkipCustomRepeats() throws Exception {
        Game.launch(true);
        HomeConfig c = new HomeConfig();
        c.addHome("x", "Mines");
        c.addHome("y", "Mines");
        c.addHome("z", "farms");
        c.addHome("w", "Nether");
        // Categories are "All" and then each used one once, in case-sensitive order: "Mines" and
        // "Nether" come before "farms", where ignoring case would put farms first.
        assertEquals(List.of("All", "Mines", "Nether", "farms"), c.getCategories());
        // The six built-in presets come first, then custom categories; "Mines" is not repeated,
        // and "farms" is left out because it equals "Farms" ignoring case.
        assertEquals(List.of("Uncategorized", "Bases", "Farms", "Mines", "Villages", "Other", "Nether"),
                c.getAllCategoryPresets());
    }

    @Test
    void syncAddsNewNamesKeepsWhatMatchesAndDropsTheRest() throws Exception {
        Game.launch(true);
        HomeConfig c = new HomeConfig();
        c.addHome("Base", "Farms");
        c.toggleFavorite("base");
        c.setLocation("base", 1, 2, 3, null);
        c.addHome("gone");
        // "BASE" matches the stored "Base" ignoring case; "gone" is not in the server's list.
        c.syncFromServer(List.of("BASE", "new"));
        // The matching home keeps its stored spelling "Base", "new" is added, and "gone" is
        // removed.
        assertEquals(List.of("Base", "new"), names(c));
        HomeEntry base = c.getHome("base").orElseThrow();
        assertTrue(base.favorite && base.hasLocation());
        assertEquals("Farms", base.category);
    }

    @Test
    void homesLoadFromDamagedFilesAndStayWithTheirServer() throws Exception {
        Game.launch(true);
        // A file with no serverHomes still loads into a store that homes can be added to.
        Files.writeString(Game.HOMES, "{}");
        HomeConfig c = HomeConfig.load();
        c.addHome("a");
        assertTrue(c.hasHome("a"));
        // The singleplayer list is null, and another server "s" holds one home with a custom
        // category.
        Files.writeString(Game.HOMES,
                "{\"serverHomes\": {\"singleplayer\": null, \"s\": [{\"name\": \"x\", \"category\": \"Caves\"}]}}");
        c = HomeConfig.load();
        // The current server is still singleplayer (Game.launch sets it), whose null list loads as
        // empty.
        assertEquals(0, c.getHomeCount());
        c.addHome("a");
        // The current server is static, so switching it changes which homes this same store shows.
        HomeConfig.setCurrentServer("s");
        assertEquals(List.of("x"), names(c));
        assertTrue(c.getAllCategoryPresets().contains("Caves"));
        // A file that is not valid JSON loads as an empty store.
        Files.writeString(Game.HOMES, "{broken");
        assertEquals(0, HomeConfig.load().getHomeCount());
    }

    @Test
    void chatSyncTakesOnlyAHeaderedReplyWithinItsWait() throws Exception {
        Game g = Game.launch(true);
        g.run("join");
        BLHomeManager.homeConfig.addHome("base");
        // A reply that arrives before startSync is ignored.
        g.run("chat 1/1 homes\\n- outside");
        ChatSyncListener.startSync();
        // A line with no "N/M homes" header is ignored; colour codes (§a, §e) are removed and both
        // "-" and "•" mark a home, while "3rd" does not end up among the names.
        g.run("chat - no_header", "chat §a2/3 homes\\n- §eone\\n• two\\n- 3rd");
        assertEquals(List.of("one", "two"), names(BLHomeManager.homeConfig));
        ChatSyncListener.startSync();
        // The "0/0 homes" reply neither empties the list nor leaves the wait open, so the later
        // reply is ignored.
        g.run("chat 0/0 homes", "chat 1/1 homes\\n- late");
        assertEquals(List.of("one", "two"), names(BLHomeManager.homeConfig));
        ChatSyncListener.startSync();
        // After 99 ticks the wait is still open.
        g.run("tick 99", "chat 1/1 homes\\n- in_time");
        assertEquals(List.of("in_time"), names(BLHomeManager.homeConfig));
        ChatSyncListener.startSync();
        // After 100 ticks it has closed, so this reply is ignored.
        g.run("tick 100", "chat 1/1 homes\\n- too_late");
        assertEquals(List.of("in_time"), names(BLHomeManager.homeConfig));
    }

    @Test
    void delayedTasksRunWhenDueDespiteAFailureAndNotInTheTickThatScheduledThem() throws Exception {
        Game.launch(true);
        List<String> ran = new ArrayList<>();
        // Due on the second tick.
        DelayedTask.schedule(2, () -> ran.add("two"));
        // A task that throws must not keep the others from running.
        DelayedTask.schedule(1, () -> { throw new IllegalStateException("a failing task"); });
        // Scheduled while the first tick is running, with a delay of 0, "later" does not run in
        // that same tick.
        DelayedTask.schedule(1, () -> {
            ran.add("one");
            DelayedTask.schedule(0, () -> ran.add("later"));
        });
        // Only the one-tick tasks are due: "one" runs despite the failure before it.
        DelayedTask.tick();
        assertEquals(List.of("one"), ran);
        DelayedTask.tick();
        // The second tick runs "two", then "later".
        assertEquals(List.of("one", "two", "later"), ran);
    }

    @Test
    void formattedLocationRoundsAndShortensTheDimension() {
        HomeEntry e = new HomeEntry("a");
        // A home without a location formats as the empty string.
        assertEquals("", e.formattedLocation());
        e.x = 12.6;
        e.y = 64.0;
        e.z = -456.2;
        // Coordinates are rounded to whole blocks: 12.6 gives 13, -456.2 gives -456.
        assertEquals("13, 64, -456", e.formattedLocation());
        Map<String, String> dims = Map.of("minecraft:the_nether", "Nether", "minecraft:the_end", "End",
                "minecraft:overworld", "Overworld", "mod:caves", "mod:caves");
        dims.forEach((id, shown) -> {
            e.dimension = id;
            assertEquals("13, 64, -456 (" + shown + ")", e.formattedLocation());
        });
    }

    @Test
    void modConfigDefaultsRoundTripsAndSurvivesABrokenFile() throws Exception {
        Game.launch(true);
        // With no file, load returns the field defaults.
        ModConfig c = ModConfig.load();
        assertFalse(c.setupComplete || c.syncEnabled);
        assertEquals(List.of("/sethome", "/home", "/delhome", "/homes"),
                List.of(c.setHomeCommand, c.teleportHomeCommand, c.deleteHomeCommand, c.listHomesCommand));
        c.setHomeCommand = "/sh";
        c.syncEnabled = true;
        c.save();
        // save writes this instance's fields as JSON and load reads them back.
        ModConfig back = ModConfig.load();
        assertEquals("/sh", back.setHomeCommand);
        assertTrue(back.syncEnabled);
        // The parse failure is caught and logged, and load returns a new ModConfig with the
        // defaults.
        Files.writeString(Game.SETTINGS, "{not json");
        assertEquals("/sethome", ModConfig.load().setHomeCommand);
    }
}
