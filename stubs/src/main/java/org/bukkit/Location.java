// Stand-in for Bukkit's API (no registry serves it): a point in a world.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
    private final World world;
    public final double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public Block getBlock() {
        return world.blockAt(this);
    }

    /**
     * Ignores the worlds, unlike Bukkit, which throws when they differ.
     */
    public double distance(Location other) {
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
