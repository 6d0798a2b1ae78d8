package com.evveren.hm.client.util;

import com.evveren.hm.BLHomeManager;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Schedules a runnable to run after a given number of ticks.
 */
@Environment(EnvType.CLIENT)
public class DelayedTask {

    // ─── Internal ─────────────────────────────────────────────────────────────

    @Environment(EnvType.CLIENT)
	private static class Entry {
        int ticksLeft;
        Runnable action;
    }

    private static final List<Entry> tasks = new ArrayList<>();

    // ─── API ──────────────────────────────────────────────────────────────────

    /**
     * Runs {@code action} after {@code ticks} game ticks.
     */
    public static void schedule(int ticks, Runnable action) {
        // A ticks value of 0 or less runs on the very next tick() call, the same as 1.
        Entry e = new Entry();
        e.ticksLeft = ticks;
        e.action    = action;
        tasks.add(e);
    }

    // ─── Tick processor ───────────────────────────────────────────────────────

    /** Advances all pending tasks by one tick and runs the ones that are due. */
    public static void tick() {
        // Fast path for the usual idle tick: no list allocation when nothing is pending.
        if (tasks.isEmpty()) return;

        List<Entry> ready = new ArrayList<>();
        for (Entry e : tasks) {
            e.ticksLeft--;
            if (e.ticksLeft <= 0) ready.add(e);
        }

        // Due entries are collected first and removed before any action runs, so an action that
        // schedules a new task never changes the list mid-iteration; such a task starts counting
        // on the next tick.
        tasks.removeAll(ready);

        for (Entry e : ready) {
            // Each action is isolated; one failure is logged and the remaining due tasks still
            // run.
            try {
                e.action.run();
            } catch (Exception ex) {
                BLHomeManager.LOGGER.error("DelayedTask failed", ex);
            }
        }
    }
}
