/*
 * Shows the stored homes as a list that can be narrowed by a search string and a category tab, and
 * paged by a scroll offset. Setup builds the filtered list from the home config, adds a fixed
 * toolbar, and adds a row of action buttons for each visible entry. Render draws the row
 * backgrounds and names for the same slice of that list. When the search text, category, scroll or
 * favorite state changes, the handler updates the shared fields, refilters and calls rebuild, so
 * the buttons and the drawn rows are rebuilt from the same state. Teleporting, by button or by a
 * home's bound key, sends the configured command and records the visit.
 */
package com.evveren.hm.client.gui;

import com.evveren.hm.BLHomeManager;
import com.evveren.hm.client.sync.ChatSyncListener;
import com.evveren.hm.config.HomeEntry;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class HomeManagerScreen extends class_437 {

    private final class_437 parent;
    /**
     * Search text, category and scroll offset are kept in fields because rebuild recreates every
     * widget. Setup copies searchQuery back into the new search box.
     */
    private String searchQuery    = "";
    private String activeCategory = "All";
    private int scrollOffset      = 0;
    /**
     * Setup and render both show only the slice of this list that starts at scrollOffset and holds
     * at most visibleRows() entries.
     */
    private List<HomeEntry> filtered = new ArrayList<>();
    private class_342 searchField;

    /**
     * Rows are 24 px apart. The list starts at y 78 and leaves 36 px at the bottom for Sync, Close
     * and the count line. With a height of 240, visibleRows gives (240-78-36)/24 = 5.
     */
    private static final int ENTRY_H   = 24;
    private static final int LIST_TOP  = 78;
    private static final int LIST_BOT  = 36;
    private static final int LEFT      = 10;
    private static final int NAME_W    = 200;

    public HomeManagerScreen(class_437 parent) {
        super(class_2561.method_43470("BL Home Manager"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Refiltered at the start of each setup so the rows below match the current config, search
        // text and category.
        filtered = buildFiltered();

        searchField = new class_342(field_22793, LEFT, 30, NAME_W, 18, class_2561.method_43470("Search"));
        searchField.method_1880(64);
        searchField.method_47404(class_2561.method_43470("Search homes...").method_27692(class_124.field_1063));
        searchField.method_1852(searchQuery);
        searchField.method_1863(q -> {
            // Each keystroke stores the text and resets the scroll to the top, so the offset can't
            // point past a shorter result. It then refilters and rebuilds.
            searchQuery = q; scrollOffset = 0; filtered = buildFiltered(); rebuild();
        });
        method_37063(searchField);

        method_37063(class_4185.method_46430(class_2561.method_43470("+ Set Home"),
                btn -> field_22787.method_1507(new SetHomeScreen(this)))
                .method_46434(field_22789 - 112, 8, 102, 18).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Settings"),
                btn -> field_22787.method_1507(new SetupScreen(this)))
                .method_46434(field_22789 - 112, 30, 102, 18).method_46431());

        // Tabs run left to right from x 10 with 2 px gaps. Each tab is the wider of 36 px or its
        // text width plus 12, so text 50 px wide gives a 62 px tab. Once the next tab would pass
        // field_22789 - 120, the loop stops and the remaining categories get no tab.
        int cx = LEFT;
        for (String cat : BLHomeManager.homeConfig.getCategories()) {
            int bw = Math.max(36, field_22793.method_1727(cat) + 12);
            if (cx + bw > field_22789 - 120) break;
            method_37063(class_4185.method_46430(
                    class_2561.method_43470(cat.equals(activeCategory) ? "[" + cat + "]" : cat),
                    btn -> { activeCategory = cat; scrollOffset = 0; filtered = buildFiltered(); rebuild(); }
            ).method_46434(cx, 54, bw, 16).method_46431());
            cx += bw + 2;
        }

        int rows = visibleRows();
        int y = LIST_TOP;
        // Math.min stops the loop at the end of the list. With 7 entries, an offset of 5 and 5
        // rows, only indices 5 and 6 get buttons.
        for (int i = scrollOffset; i < Math.min(scrollOffset + rows, filtered.size()); i++) {
            HomeEntry e = filtered.get(i);
            // The action buttons use fixed x positions from 212 to 438, just right of the 200 px
            // name column that render draws from x 10. Each is placed at y+2 so it sits inside its
            // 24 px row.
            method_37063(class_4185.method_46430(
                    class_2561.method_43470("Teleport").method_27694(s -> s.method_10977(class_124.field_1060)),
                    btn -> teleportTo(e))
                    .method_46436(class_7919.method_47407(class_2561.method_43470("Teleport to this home")))
                    .method_46434(212, y + 2, 62, 18).method_46431());

            method_37063(class_4185.method_46430(
                    class_2561.method_43470(e.favorite ? "\u2605" : "\u2606")
                        .method_27694(s -> s.method_10977(e.favorite ? class_124.field_1054 : class_124.field_1068)),
                    btn -> { BLHomeManager.homeConfig.toggleFavorite(e.name);
                        // toggleFavorite changes the config, so the list is refiltered and rebuilt
                        // to pick up the new star and tooltip.
                        filtered = buildFiltered(); rebuild(); })
                    .method_46436(class_7919.method_47407(class_2561.method_43470(e.favorite ? "Remove from favorites" : "Add to favorites")))
                    .method_46434(277, y + 2, 18, 18).method_46431());

            method_37063(class_4185.method_46430(class_2561.method_43470("\u270E"), // ✎
                    btn -> field_22787.method_1507(new EditHomeScreen(this, e)))
                    .method_46436(class_7919.method_47407(class_2561.method_43470("Edit home (category, favorite)")))
                    .method_46434(298, y + 2, 18, 18).method_46431());

            method_37063(class_4185.method_46430(class_2561.method_43470("\u2715").method_27694(s -> s.method_10977(class_124.field_1061)),
                    btn -> field_22787.method_1507(new ConfirmDeleteScreen(this, e.name)))
                    .method_46436(class_7919.method_47407(class_2561.method_43470("Delete this home")))
                    .method_46434(319, y + 2, 18, 18).method_46431());

            // Unlike Delete, Replace passes the entry's category along with its name.
            method_37063(class_4185.method_46430(class_2561.method_43470("\u27F2").method_27694(s -> s.method_10977(class_124.field_1075)),
                    btn -> field_22787.method_1507(new ConfirmReplaceScreen(this, e.name, e.category)))
                    .method_46436(class_7919.method_47407(class_2561.method_43470("Replace: delete & re-set here")))
                    .method_46434(340, y + 2, 18, 18).method_46431());

            // hasLoc sets both the icon color and whether the tooltip shows formattedLocation() or
            // an add prompt.
            boolean hasLoc = e.hasLocation();
            method_37063(class_4185.method_46430(class_2561.method_43470("\uD83D\uDCCD").method_27694(s -> s.method_10977(hasLoc ? class_124.field_1075 : class_124.field_1080)),
                    btn -> field_22787.method_1507(new SetCoordsScreen(this, e.name)))
                    .method_46436(class_7919.method_47407(class_2561.method_43470(hasLoc ? e.formattedLocation() : "No location set — click to add")))
                    .method_46434(361, y + 2, 18, 18).method_46431());

            // A keybind of -1 is treated as unbound. Otherwise keyName builds the label, so a home
            // bound to the space key shows [SPACE].
            boolean hasKey = e.keybind != -1;
            String keyLabel = hasKey ? "[" + keyName(e.keybind) + "]" : "[Unbound]";
            method_37063(class_4185.method_46430(
                    class_2561.method_43470(keyLabel).method_27694(s -> s.method_10977(hasKey ? class_124.field_1054 : class_124.field_1080)),
                    btn -> field_22787.method_1507(new SetKeybindScreen(this, e.name)))
                    .method_46436(class_7919.method_47407(class_2561.method_43470(hasKey ? keyLabel + " to teleport" : "No keybind set — click to assign")))
                    .method_46434(382, y + 2, 56, 18).method_46431());

            y += ENTRY_H;
        }

        method_37063(class_4185.method_46430(class_2561.method_43470("\u25B2"), btn -> {
            // Scrolling up stops at offset 0.
            scrollOffset = Math.max(0, scrollOffset - 1); filtered = buildFiltered(); rebuild();
        }).method_46434(field_22789 - 22, LIST_TOP, 18, 16).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("\u25BC"), btn -> {
            // Scrolling down is capped at size - visibleRows so the last page stays full. With 12
            // entries and 5 rows the offset stops at 7; with fewer entries than rows the cap is 0.
            scrollOffset = Math.min(Math.max(0, filtered.size() - visibleRows()), scrollOffset + 1);
            filtered = buildFiltered(); rebuild();
        }).method_46434(field_22789 - 22, field_22790 - LIST_BOT - 18, 18, 16).method_46431());

        // Sync is offered only when sync is enabled and a list command is configured.
        if (BLHomeManager.modConfig.syncEnabled && !BLHomeManager.modConfig.listHomesCommand.isEmpty()) {
            method_37063(class_4185.method_46430(class_2561.method_43470("Sync"), btn -> {
                // startSync is called before the list command is sent.
                ChatSyncListener.startSync();
                sendCmd(BLHomeManager.modConfig.listHomesCommand);
            }).method_46434(LEFT, field_22790 - 28, 50, 18).method_46431());
        }

        method_37063(class_4185.method_46430(class_2561.method_43470("Close"), btn -> field_22787.method_1507(parent))
                .method_46434(field_22789 - 68, field_22790 - 28, 60, 18).method_46431());
    }

    // Transparent render — world visible
    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float pt) {
        g.method_25294(0, 0, field_22789, field_22790, 0x66000000);
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float delta) {
        // The overlay is filled before super draws the widgets, so the buttons appear on top of
        // it.
        g.method_25294(0, 0, field_22789, field_22790, 0x66000000);
        super.method_25394(g, mx, my, delta);

        g.method_27534(field_22793, class_2561.method_43470("BL Home Manager"), field_22789 / 2, 10, 0xFFFFD700);
        // A 1 px separator just above the first row.
        g.method_25294(LEFT, LIST_TOP - 4, field_22789 - 25, LIST_TOP - 3, 0xFFAAAAAA);

        int rows = visibleRows();
        int y = LIST_TOP;
        for (int i = scrollOffset; i < Math.min(scrollOffset + rows, filtered.size()); i++) {
            HomeEntry e = filtered.get(i);
            // The hover test covers the name column across its width and the row's full 24 px
            // height.
            boolean hovered = mx >= LEFT && mx <= LEFT + NAME_W && my >= y && my < y + ENTRY_H;
            // The stripe color follows the absolute index i, so an entry keeps its shade while
            // scrolling. Each background stops 2 px short of the next row.
            g.method_25294(LEFT, y, LEFT + NAME_W + 1, y + ENTRY_H - 2,
                    hovered ? 0xFF555555 : (i % 2 == 0 ? 0xFF2A2A2A : 0xFF1A1A1A));
            int maxNameWidth = NAME_W - 8;
            String displayName = e.name;
            // With maxNameWidth 192, a longer name is cut to 192 minus the width of "..." and then
            // gets "..." appended.
            if (field_22793.method_1727(displayName) > maxNameWidth) {
                displayName = field_22793.method_27523(displayName, maxNameWidth - field_22793.method_1727("...")) + "...";
            }
            g.method_27535(field_22793,
                    class_2561.method_43470(displayName).method_27694(s -> s.method_10977(class_124.field_1068)),
                    LEFT + 4, y + 7, 0xFFFFFFFF);
            // The full name appears as a tooltip only when it was truncated.
            if (hovered && !displayName.equals(e.name)) {
                g.method_51438(field_22793, class_2561.method_43470(e.name), mx, my);
            }
            y += ENTRY_H;
        }

        if (filtered.isEmpty())
            g.method_27534(field_22793, class_2561.method_43470("No homes found."), field_22789 / 2, field_22790 / 2, 0xFFAAAAAA);

        // Shows the shown count against the total, e.g. "3 / 12 homes".
        g.method_27535(field_22793, class_2561.method_43470(filtered.size() + " / " + BLHomeManager.homeConfig.getHomeCount() + " homes"),
                LEFT, field_22790 - 10, 0xFFAAAAAA);
    }

    /**
     * The query is lowercased and trimmed, so " Base " matches "MyBase"; an empty query keeps
     * every name. The category "All" turns the category test off. The order of getSortedHomes is
     * kept.
     */
    private List<HomeEntry> buildFiltered() {
        String q = searchQuery.toLowerCase().trim();
        List<HomeEntry> result = new ArrayList<>();
        for (HomeEntry e : BLHomeManager.homeConfig.getSortedHomes()) {
            if (!q.isEmpty() && !e.name.toLowerCase().contains(q)) continue;
            if (!"All".equals(activeCategory) && !activeCategory.equals(e.category)) continue;
            result.add(e);
        }
        return result;
    }

    /**
     * Integer division drops a partial row, so only whole rows are counted.
     */
    private int visibleRows() { return (field_22790 - LIST_TOP - LIST_BOT) / ENTRY_H; }

    /**
     * Calls method_37067 and then runs setup again, so every widget is recreated from the current
     * fields.
     */
    private void rebuild() { method_37067(); method_25426(); }

    private void teleportTo(HomeEntry e) {
        // The command is the configured teleport command, a space and the home name. The visit is
        // recorded after the command is sent, and method_1507 is then given null rather than
        // parent.
        sendCmd(BLHomeManager.modConfig.teleportHomeCommand + " " + e.name);
        // Record the visit
        BLHomeManager.homeConfig.markVisited(e.name);
        field_22787.method_1507(null);
    }

    private void sendCmd(String cmd) {
        // Nothing is sent while field_1724 is null. One leading slash is stripped, so "/home"
        // becomes "home".
        if (field_22787.field_1724 == null) return;
        String clean = cmd.startsWith("/") ? cmd.substring(1) : cmd;
        field_22787.field_1724.field_3944.method_45730(clean);
    }

    @Override
    public boolean method_25404(class_11908 key) {
        int keyCode = key.comp_4795();
        // Check keybinds — fire teleport if key matches a bound home, unless a text field has
        // focus: there the key types into the search instead.
        for (HomeEntry e : BLHomeManager.homeConfig.getSortedHomes()) {
            if (e.keybind == keyCode && !(method_25399() instanceof class_342)) {
                teleportTo(e);
                return true;
            }
        }
        // Keys that match no home, and keys typed while the search box has focus, get the default
        // handling.
        return super.method_25404(key);
    }

    @Override
    public boolean method_25401(double mx, double my, double h, double v) {
        // A negative vertical amount scrolls down one row, with the same cap as the down button.
        // Any other amount scrolls up one row.
        if (v < 0) scrollOffset = Math.min(Math.max(0, filtered.size() - visibleRows()), scrollOffset + 1);
        else       scrollOffset = Math.max(0, scrollOffset - 1);
        filtered = buildFiltered(); rebuild();
        return true;
    }

    @Override public boolean method_25421() { return false; }

    /**
     * Eight common keys are named here first. The GLFW name lookup returns null for keys that have
     * no printable name.
     */
    private static String keyName(int keyCode) {
        // Common keys
        if (keyCode == GLFW.GLFW_KEY_SPACE)     return "SPACE";
        if (keyCode == GLFW.GLFW_KEY_ENTER)     return "ENTER";
        if (keyCode == GLFW.GLFW_KEY_TAB)       return "TAB";
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) return "BACKSPACE";
        if (keyCode == GLFW.GLFW_KEY_LEFT)      return "LEFT";
        if (keyCode == GLFW.GLFW_KEY_RIGHT)     return "RIGHT";
        if (keyCode == GLFW.GLFW_KEY_UP)        return "UP";
        if (keyCode == GLFW.GLFW_KEY_DOWN)      return "DOWN";
        // When a valid key code is given, GLFW ignores the scancode argument. A printable name is
        // upper-cased, so "a" becomes "A"; keys with no name fall back to "KEY_" plus the code.
        String name = GLFW.glfwGetKeyName(keyCode, 0);
        return name != null ? name.toUpperCase() : "KEY_" + keyCode;
    }
}
