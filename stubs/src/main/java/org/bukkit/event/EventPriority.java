// Stand-in for Bukkit's API (no registry serves it): handlers run in this order.
package org.bukkit.event;

public enum EventPriority {
    NORMAL, HIGH
}
