// Stand-in for Bukkit's API (no registry serves it): the biomes config.yml names, and the world's PLAINS.
package org.bukkit.block;

public enum Biome {
    PLAINS, FOREST, SWAMPLAND, DESERT
}
