// Stand-in for Bukkit's API (no registry serves it).
package org.bukkit.potion;

public enum PotionEffectType {
    SLOW, POISON, HUNGER, CONFUSION, BLINDNESS, WEAKNESS, DAMAGE_RESISTANCE, FIRE_RESISTANCE, INCREASE_DAMAGE, WATER_BREATHING
}
