// Stand-in for Bukkit's API (no registry serves it): a creature catches fire from another entity.
package org.bukkit.event.entity;

public class EntityCombustByEntityEvent extends EntityCombustEvent {
}
