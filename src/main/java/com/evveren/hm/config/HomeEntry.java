package com.evveren.hm.config;

/**
 * Single saved home.  {@code x}/{@code y}/{@code z} hold the stored
 * coordinates; they and {@code dimension} are null when no location is known.
 */
public class HomeEntry {
    public String  name;
    public boolean favorite;
    /**
     * Older or hand-edited entries may hold null here; the named constructor always sets
     * "Uncategorized".
     */
    public String  category;    // null / "Uncategorized" = uncategorized
    public long    lastVisited; // epoch ms, 0 = never
    /** Stored X coordinate, or null if unknown. */
    public Double  x;
    /** Stored Y coordinate, or null if unknown. */
    public Double  y;
    /** Stored Z coordinate, or null if unknown. */
    public Double  z;
    /** Dimension string, e.g. "minecraft:overworld", or null if unknown. */
    public String  dimension;
    /** Key code for the keybind that teleports to this home, or -1 if none. */
    public int     keybind = -1;

    /**
     * No-arg constructor for Gson; fields absent from JSON keep these defaults, so keybind stays
     * -1.
     */
    public HomeEntry() {}

    public HomeEntry(String name) {
        this.name       = name;
        this.favorite   = false;
        this.category   = "Uncategorized";
        this.lastVisited = 0;
        this.x = this.y = this.z = null;
        this.dimension  = null;
    }

    /** True if this entry has stored location data. */
    public boolean hasLocation() {
        // Dimension is not required; a location may show without a dimension suffix.
        return x != null && y != null && z != null;
    }

    /** e.g. "123, 64, -456 (Overworld)" or "" if no location stored. */
    public String formattedLocation() {
        if (!hasLocation()) return "";
        String dim = dimension != null ? shortDim(dimension) : "";
        // Coordinates are rounded to whole numbers, e.g. x = 12.6 prints as "13".
        return String.format("%.0f, %.0f, %.0f%s",
                x, y, z, dim.isEmpty() ? "" : " (" + dim + ")");
    }

    private static String shortDim(String dim) {
        // Substring checks run in this order, so any id containing "nether" is "Nether" before
        // "end" is tested; unknown ids print in full.
        if (dim.contains("nether"))     return "Nether";
        if (dim.contains("end"))        return "End";
        if (dim.contains("overworld"))  return "Overworld";
        return dim;
    }

    @Override public String toString() { return name; }
}
