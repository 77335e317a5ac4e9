// Stand-in for Bukkit's API (no registry serves it): the one world of the stand-in server, "world".
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.PigZombie;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class World {
    public boolean thundering;
    public final Location spawn = new Location(this, 0, 64, 0);
    public final List<LivingEntity> entities = new ArrayList<>();
    private final Map<String, Block> blocks = new HashMap<>();

    public boolean isThundering() {
        return thundering;
    }

    Block blockAt(Location l) {
        return blocks.computeIfAbsent((int) Math.floor(l.x) + "," + (int) Math.floor(l.y) + "," + (int) Math.floor(l.z), k -> new Block());
    }

    /** Makes the creature and keeps it when no handler cancels its CreatureSpawnEvent. */
    public LivingEntity spawnCreature(Location location, EntityType type) {
        LivingEntity creature = type == EntityType.PIG_ZOMBIE ? new PigZombie(location) : new LivingEntity(type, location);
        CreatureSpawnEvent event = new CreatureSpawnEvent(creature);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            entities.add(creature);
        }
        return creature;
    }
}
