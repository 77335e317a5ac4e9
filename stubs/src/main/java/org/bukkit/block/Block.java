// Stand-in for Bukkit's API (no registry serves it): a block, with its material and biome.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
    public Material type = Material.AIR;
    public Biome biome = Biome.PLAINS;

    public Material getType() {
        return type;
    }

    public Biome getBiome() {
        return biome;
    }
}
