/*
 * Scores one factor of a player's visibility per method as -1, 0 or +1: sneaking, standing in long
 * grass and thunder lower it, while sprinting, low health and configured biomes raise it. The
 * methods share only the plugin config and do not call each other.
 */
package me.dormedex.ZombieInsanity;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class VisibilityCheck {
	
	private ZombieInsanity plugin;

	public VisibilityCheck(ZombieInsanity instance) {
		plugin = instance;
	}

	public int checkMovement(Player player) {
		// Sneaking is checked first, so sneaking while sprinting scores -1.
		if(player.isSneaking()) {
			return -1;
		}
		if(player.isSprinting()) {
			return 1;
		}
		return 0;
	}
	
	public int checkSurroundings(Player player) {
		if(player.getLocation().getBlock().getType() == Material.LONG_GRASS) {
			return -1;
		}
		return 0;
	}
	
	public int checkHealth(Player player) {
		if(player.getHealth() <= plugin.getConfig().getInt("visibility.watch.health.hearts")) {
			return 1;
		}
		return 0;
	}
	
	public int checkWeather(Player player) {
		World playerWorld = player.getWorld();
		if(playerWorld.isThundering()) {
			return -1;
		}
		return 0;
	}
	
	public int checkBiome(Player player) {
		List<String> goodBiomes = plugin.getConfig().getStringList("visibility.watch.biome.low");
		List<String> badBiomes = plugin.getConfig().getStringList("visibility.watch.biome.high");
		String biome = player.getLocation().getBlock().getBiome().toString().toLowerCase();
		// Low biomes win over high ones when a name is on both lists. Names are compared to the
		// lowercased biome enum name, ignoring case.
		for (String b: goodBiomes) {
			if(b.equalsIgnoreCase(biome)) {
				return -1;
			}
		}
		for (String b: badBiomes) {
			if(b.equalsIgnoreCase(biome)) {
				return 1;
			}
		}
		return 0;
	}
}
