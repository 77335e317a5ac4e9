// Stand-in for Bukkit's API (no registry serves it).
package org.bukkit.entity;

import org.bukkit.Location;

public class PigZombie extends LivingEntity {
    public boolean angry;
    private LivingEntity target;

    public PigZombie(Location location) {
        super(EntityType.PIG_ZOMBIE, location);
    }

    public void setAngry(boolean angry) {
        this.angry = angry;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    @Override
    public String toString() {
        return super.toString() + (angry ? " angry" : "");
    }
}
