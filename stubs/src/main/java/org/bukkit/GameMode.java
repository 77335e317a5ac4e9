// Stand-in for Bukkit's API (no registry serves it).
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE
}
