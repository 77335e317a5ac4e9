// Stand-in for Bukkit's API (no registry serves it).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * The cause is fixed at ENTITY_ATTACK here, unlike Bukkit's event.
 */
public class EntityDamageByEntityEvent extends EntityDamageEvent {
    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity victim) {
        super(victim, DamageCause.ENTITY_ATTACK);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}
