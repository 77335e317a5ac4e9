// Stand-in for Bukkit's API (no registry serves it): a player's 36 slots; the stand-in's players hold slot 0.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Objects;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];

    private int slotOf(Material type) {
        for (int i = 0; i < slots.length; i++) {
            if (type == null ? slots[i] == null : slots[i] != null && slots[i].getType() == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * This stub has no stack-size cap, and a full inventory throws instead of returning the
     * leftovers as Bukkit does.
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int slot = slotOf(item.getType());
            if (slot >= 0) {
                slots[slot].amount += item.amount;
            } else {
                slots[slotOf(null)] = new ItemStack(item.getType(), item.amount);
            }
        }
    }

    public void removeItem(ItemStack... items) {
        for (ItemStack item : items) {
            int slot = slotOf(item.getType());
            if (slot >= 0 && (slots[slot].amount -= item.amount) <= 0) {
                slots[slot] = null;
            }
        }
    }

    public int getHeldItemSlot() {
        return 0;
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }

    @Override
    public String toString() {
        return Arrays.stream(slots).filter(Objects::nonNull).toList().toString();
    }
}
