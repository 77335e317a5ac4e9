// Stand-in for Bukkit's API (no registry serves it).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * This stub carries no damage amount, unlike Bukkit's event.
 */
public class EntityDamageEvent extends Event {
    public enum DamageCause {
        FALL, ENTITY_ATTACK
    }

    private final Entity entity;
    private final DamageCause cause;

    public EntityDamageEvent(Entity entity, DamageCause cause) {
        this.entity = entity;
        this.cause = cause;
    }

    public Entity getEntity() {
        return entity;
    }

    public DamageCause getCause() {
        return cause;
    }
}
