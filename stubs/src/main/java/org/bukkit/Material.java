// Stand-in for Bukkit's API (no registry serves it): the materials the plug-in names, with their item ids.
package org.bukkit;

public enum Material {
    AIR(0), LONG_GRASS(31), TORCH(50), PAPER(339), GOLDEN_APPLE(322), BONE(352), POTION(373), GLASS_BOTTLE(374);

    public final int id;

    Material(int id) {
        this.id = id;
    }
}
