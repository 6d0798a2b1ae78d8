package com.evveren.hm.config;

import com.evveren.hm.BLHomeManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Mod settings: the server's home commands, as entered on the setup screen, and the sync toggle.
 */
public class ModConfig {

    /**
     * Pretty printing writes one key per line, so the file can be edited by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH =
            FabricLoader.getInstance().getConfigDir().resolve("bl-home-manager.json");

    // ─── Serialised state ─────────────────────────────────────────────────────

    /** False until the setup screen is saved once; until then H opens setup. */
    public boolean setupComplete       = false;
    public String  setHomeCommand      = "/sethome";
    public String  teleportHomeCommand = "/home";
    public String  deleteHomeCommand   = "/delhome";
    /** May be empty; the Sync button needs it. */
    public String  listHomesCommand    = "/homes";
    public boolean syncEnabled         = false;

    // ─── I/O ──────────────────────────────────────────────────────────────────

    public static ModConfig load() {
        // With no file, defaults are returned and nothing is written until save() is called.
        if (CONFIG_PATH.toFile().exists()) {
            try (Reader r = new FileReader(CONFIG_PATH.toFile())) {
                // Keys missing from the file keep the defaults above.
                ModConfig cfg = GSON.fromJson(r, ModConfig.class);
                // Gson gives null for an empty file, which also falls through to the defaults.
                if (cfg != null) return cfg;
            } catch (Exception e) {
                // Malformed JSON or a read error also yields defaults, and the file is left as it
                // was.
                BLHomeManager.LOGGER.error("Failed to load mod config, using defaults.", e);
            }
        }
        return new ModConfig();
    }

    public void save() {
        // A write error is only logged; the settings in memory stay as they are.
        try (Writer w = new FileWriter(CONFIG_PATH.toFile())) {
            GSON.toJson(this, w);
        } catch (Exception e) {
            BLHomeManager.LOGGER.error("Failed to save mod config.", e);
        }
    }
}
