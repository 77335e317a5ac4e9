// Stand-in for Bukkit's API (no registry serves it): a creature catches fire (from the sun when no subclass says more).
package org.bukkit.event.entity;

import org.bukkit.event.Event;

/**
 * Carries no entity here, unlike Bukkit's, whose getEntity gives the burning creature.
 */
public class EntityCombustEvent extends Event {
}
