// Stand-in for Bukkit's API (no registry serves it): anything in the world.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
    private final EntityType type;
    protected Location location;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public EntityType getType() {
        return type;
    }
}
