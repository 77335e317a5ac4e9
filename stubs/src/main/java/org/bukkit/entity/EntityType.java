// Stand-in for Bukkit's API (no registry serves it): the creature types the plug-in and config.yml name.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ZOMBIE, PIG_ZOMBIE, SQUID, CREEPER, SKELETON, SPIDER, PIG
}
