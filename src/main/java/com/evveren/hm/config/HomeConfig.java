/*
 * Keeps every saved home and custom category in one JSON file, split into slices keyed by server
 * address. A static current-server field, shared by all instances, picks the slice that each
 * lookup and mutation uses, so setCurrentServer must run before homes are read for a new
 * connection. load rebuilds each server's category set from its homes. Mutators that change a
 * found home write the whole file back through save at once.
 */
package com.evveren.hm.config;

import com.evveren.hm.BLHomeManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Per-server home store.  All data is keyed by serverAddress so homes on
 * different servers never bleed into each other.
 *
 * <pre>
 * serverHomes          : serverAddress → List<HomeEntry>
 * serverKnownCategories: serverAddress → Set<String>  (custom categories seen so far)
 * </pre>
 *
 * The <em>current server</em> is set via {@link #setCurrentServer(String)}.
 * Every mutation method operates on that slice of data.
 */
public class HomeConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * One file holds every server's data; the per-server split lives inside the JSON.
     */
    private static final Path CONFIG_PATH =
            FabricLoader.getInstance().getConfigDir().resolve("bl-home-manager-homes.json");

    // ─── Current server context ───────────────────────────────────────────────

    /** Address of the server whose homes are currently active. */
    private static String currentServer = "singleplayer";

    public static void setCurrentServer(String address) {
        // Null or blank addresses fall back to "singleplayer", so currentServer is never null.
        currentServer = (address == null || address.isBlank()) ? "singleplayer" : address;
        BLHomeManager.LOGGER.info("[HomeConfig] Active server set to: {}", currentServer);
    }

    public static String getCurrentServer() { return currentServer; }

    // ─── Serialised state ─────────────────────────────────────────────────────

    /** serverAddress → list of homes. */
    public Map<String, List<HomeEntry>>   serverHomes           = new LinkedHashMap<>();
    /** serverAddress → known custom categories. */
    public Map<String, Set<String>>       serverKnownCategories = new LinkedHashMap<>();

    // ─── Convenience accessors for current server ─────────────────────────────

    private List<HomeEntry> currentHomes() {
        // Creates and stores an empty list on first access, so even a read such as hasHome adds
        // the server key, which the next save writes out.
        return serverHomes.computeIfAbsent(currentServer, k -> new ArrayList<>());
    }

    private Set<String> currentCategories() {
        // Case-insensitive ordering makes "Farms" and "farms" one entry and iterates
        // alphabetically regardless of case.
        return serverKnownCategories.computeIfAbsent(
                currentServer, k -> new TreeSet<>(String.CASE_INSENSITIVE_ORDER));
    }

    // ─── I/O ──────────────────────────────────────────────────────────────────

    public static HomeConfig load() {
        // A missing file, a failed read or a null parse result all end in the fresh config
        // returned at the bottom.
        if (CONFIG_PATH.toFile().exists()) {
            try (Reader r = new FileReader(CONFIG_PATH.toFile())) {
                HomeConfig cfg = GSON.fromJson(r, HomeConfig.class);
                if (cfg != null) {
                    // Either map can be absent from the JSON, leaving the field null; resetting it
                    // keeps later computeIfAbsent calls from failing.
                    if (cfg.serverHomes           == null) cfg.serverHomes           = new LinkedHashMap<>();
                    if (cfg.serverKnownCategories == null) cfg.serverKnownCategories = new LinkedHashMap<>();
                    // Build the per-server category index from existing home entries.
                    for (var entry : cfg.serverHomes.entrySet()) {
                        String server = entry.getKey();
                        List<HomeEntry> homes = entry.getValue();
                        if (homes == null) continue;
                        Set<String> cats = cfg.serverKnownCategories.computeIfAbsent(
                                server, k -> new TreeSet<>(String.CASE_INSENSITIVE_ORDER));
                        for (HomeEntry h : homes) {
                            // Same filter as registerCategory, e.g. homes in "Uncategorized",
                            // "Mines" and a null category add only "Mines".
                            if (h.category != null && !h.category.isBlank()
                                    && !h.category.equalsIgnoreCase("Uncategorized")) {
                                cats.add(h.category);
                            }
                        }
                    }
                    return cfg;
                }
            } catch (Exception e) {
                // Any exception, including malformed JSON, is logged and swallowed so the caller
                // still gets a usable empty config.
                BLHomeManager.LOGGER.error("Failed to load home config, starting fresh.", e);
            }
        }
        return new HomeConfig();
    }

    public void save() {
        // Rewrites the file in full with every server's data, not just the current one.
        try (Writer w = new FileWriter(CONFIG_PATH.toFile())) {
            GSON.toJson(this, w);
        } catch (Exception e) {
            // Failures are only logged; in-memory changes stay even when the disk copy is not
            // updated.
            BLHomeManager.LOGGER.error("Failed to save home config.", e);
        }
    }

    // ─── Home CRUD ────────────────────────────────────────────────────────────

    public boolean hasHome(String name) {
        // Names match ignoring case, so "Base" and "base" are the same home.
        return currentHomes().stream().anyMatch(h -> h.name.equalsIgnoreCase(name));
    }

    public void addHome(String name) {
        if (hasHome(name)) return;
        currentHomes().add(new HomeEntry(name));
        save();
    }

    public void addHome(String name, String category) {
        if (hasHome(name)) return;
        HomeEntry entry = new HomeEntry(name);
        // A null or blank category keeps the constructor's "Uncategorized" default.
        if (category != null && !category.isBlank()) {
            entry.category = category;
            registerCategory(category);
        }
        currentHomes().add(entry);
        save();
    }

    public void removeHome(String name) {
        // Removes every case-insensitive match and saves even when nothing matched.
        currentHomes().removeIf(h -> h.name.equalsIgnoreCase(name));
        save();
    }

    public Optional<HomeEntry> getHome(String name) {
        return currentHomes().stream().filter(h -> h.name.equalsIgnoreCase(name)).findFirst();
    }

    public void toggleFavorite(String name) {
        // As with the other per-home setters, an unknown name does nothing and skips the save.
        getHome(name).ifPresent(h -> { h.favorite = !h.favorite; save(); });
    }

    public void setCategory(String name, String category) {
        getHome(name).ifPresent(h -> {
            // The home takes whatever category is given, even null or "Uncategorized", though
            // registerCategory indexes only real custom names.
            h.category = category;
            registerCategory(category);
            save();
        });
    }

    public void registerCategory(String category) {
        if (category != null && !category.isBlank() && !category.equalsIgnoreCase("Uncategorized")) {
            currentCategories().add(category);
        }
    }

    public void markVisited(String name) {
        getHome(name).ifPresent(h -> { h.lastVisited = System.currentTimeMillis(); save(); });
    }

    public void setLocation(String name, double x, double y, double z, String dimension) {
        getHome(name).ifPresent(h -> {
            h.x = x; h.y = y; h.z = z; h.dimension = dimension;
            save();
        });
    }

    public void setKeybind(String name, int keyCode) {
        getHome(name).ifPresent(h -> { h.keybind = keyCode; save(); });
    }

    public void clearKeybind(String name) {
        getHome(name).ifPresent(h -> { h.keybind = -1; save(); });
    }

    public void clearLocation(String name) {
        getHome(name).ifPresent(h -> {
            // All four fields go null together so hasLocation reports false.
            h.x = null; h.y = null; h.z = null; h.dimension = null;
            save();
        });
    }

    // ─── Queries ──────────────────────────────────────────────────────────────

    public List<HomeEntry> getSortedHomes() {
        List<HomeEntry> sorted = new ArrayList<>(currentHomes());
        // false sorts before true, so negating favorite puts favorites first; ties order by
        // lowercase name, e.g. favorite "zed" precedes non-favorite "Alpha".
        sorted.sort(Comparator
                .comparing((HomeEntry h) -> !h.favorite)
                .thenComparing(h -> h.name.toLowerCase()));
        return sorted;
    }

    public int getHomeCount() { return currentHomes().size(); }

    public List<String> getCategories() {
        List<String> cats = new ArrayList<>();
        cats.add("All");
        // Unlike the known-category set, this keeps "Uncategorized" and compares case-sensitively,
        // so "Farms" and "farms" both follow "All".
        currentHomes().stream()
                .map(h -> h.category)
                .filter(c -> c != null && !c.isEmpty())
                .distinct()
                .sorted()
                .forEach(cats::add);
        return cats;
    }

    /**
     * All categories for this server: built-in presets first, then any known
     * custom ones whose name doesn't match a preset.
     */
    public List<String> getAllCategoryPresets() {
        List<String> presets = new ArrayList<>(Arrays.asList(
                "Uncategorized", "Bases", "Farms", "Mines", "Villages", "Other"));
        for (String c : currentCategories()) {
            // Custom names equal to a preset ignoring case are dropped, e.g. known {"bases",
            // "Storage"} adds only "Storage" after the six presets.
            if (presets.stream().noneMatch(p -> p.equalsIgnoreCase(c))) {
                presets.add(c);
            }
        }
        return presets;
    }

    // ─── Server sync ──────────────────────────────────────────────────────────

    public void syncFromServer(List<String> serverNames) {
        List<HomeEntry> homes = currentHomes();
        for (String name : serverNames) {
            if (homes.stream().noneMatch(h -> h.name.equalsIgnoreCase(name))) {
                homes.add(new HomeEntry(name));
            }
        }
        // Local homes missing from the server list are dropped; survivors keep their favorite,
        // category, location and keybind.
        homes.removeIf(h -> serverNames.stream().noneMatch(n -> n.equalsIgnoreCase(h.name)));
        save();
    }
}
