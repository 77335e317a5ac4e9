// Stand-in for Bukkit's API (no registry serves it): a creature catches fire from a block.
package org.bukkit.event.entity;

public class EntityCombustByBlockEvent extends EntityCombustEvent {
}
