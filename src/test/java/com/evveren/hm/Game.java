package com.evveren.hm;

import com.evveren.hm.config.HomeConfig;
import com.evveren.hm.config.HomeEntry;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.GameMain;

/** The stand-in game launched as the start launches it, with what it prints kept. */
final class Game {
    /**
     * SETTINGS is ModConfig's CONFIG_PATH; both must name the mod's files so tests can seed,
     * delete and check them.
     */
    static final Path HOMES = FabricLoader.getInstance().getConfigDir().resolve("bl-home-manager-homes.json");
    static final Path SETTINGS = FabricLoader.getInstance().getConfigDir().resolve("bl-home-manager.json");
    private static Game last;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final GameMain main;

    private Game() throws Exception {
        main = GameMain.launch(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    /**
     * The tests share one JVM: the last game leaves its world and ticks out its waits and delayed
     * tasks, then a new one launches, on no config files when fresh.
     */
    static Game launch(boolean fresh) throws Exception {
        if (last != null) last.run("leave", "tick 100");
        if (fresh) {
            Files.deleteIfExists(HOMES);
            Files.deleteIfExists(SETTINGS);
        }
        // The current server is static, so each launch resets it.
        HomeConfig.setCurrentServer("singleplayer");
        return last = new Game();
    }

    /** A fresh game in singleplayer with setup saved as it is: the Home Manager is open. */
    static Game inList() throws Exception {
        Game g = launch(true);
        // The H press only counts; the tick lets the mod act on it and open setup.
        g.run("join", "key H", "tick", "click Save & Continue");
        return g;
    }

    /** Runs typed lines and returns what they printed. */
    String run(String... lines) {
        // Only output after this mark is returned.
        int from = out.size();
        for (String line : lines) main.run(line);
        byte[] all = out.toByteArray();
        return new String(all, from, all.length - from, StandardCharsets.UTF_8);
    }

    void addHome(String name) {
        run("click + Set Home", "type 1 " + name, "click Confirm");
    }

    /** The home list's rows as drawn, between its title and its "N / M homes" line. */
    List<String> rows() {
        List<String> texts = Arrays.stream(run("show").split("\n"))
                .filter(l -> l.startsWith("text: ")).map(l -> l.substring(6)).collect(Collectors.toList());
        // Drops the title and count lines; with fewer than two text lines subList throws.
        return texts.subList(1, texts.size() - 1);
    }

    static HomeEntry home(String name) {
        return BLHomeManager.homeConfig.getHome(name).orElseThrow();
    }
}
