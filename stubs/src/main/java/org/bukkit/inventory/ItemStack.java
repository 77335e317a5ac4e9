// Stand-in for Bukkit's API (no registry serves it): a stack of items.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class ItemStack {
    private final Material type;
    int amount;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public ItemStack(int id) {
        this(java.util.Arrays.stream(Material.values()).filter(m -> m.id == id).findFirst().orElseThrow());
    }

    public Material getType() {
        return type;
    }

    /** The stand-in's items carry no data values: the data byte is 0. */
    public MaterialData getData() {
        return new MaterialData((byte) 0);
    }

    @Override
    public String toString() {
        return type + " x" + amount;
    }
}
