package me.dormedex.ZombieInsanity;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ZombieInsanity extends JavaPlugin implements Listener {
	
	 public Logger logger = Logger.getLogger("Minecraft");
	
	 /**
	  * The listeners are built in field initializers and only store the plugin reference. The
	  * config is read later, when events fire.
	  */
	 public PlayerListener playerListener = new PlayerListener(this);
	 public EntityListener entityListener = new EntityListener(this);
	 public VisibilityCheck vcheck = new VisibilityCheck(this);
	 
	 public void onDisable() {
			// Stops the repeating visibility and thirst tasks when the plugin is disabled.
			getServer().getScheduler().cancelAllTasks();
		}

		public void onEnable() {
			String pluginFolder = getDataFolder().getAbsolutePath();
			(new File(pluginFolder)).mkdirs();
			// Adds missing keys from the bundled default config, then writes the file.
			getConfig().options().copyDefaults(true);
			saveConfig();
			
			PluginManager pluginManager = getServer().getPluginManager();
			pluginManager.registerEvents(playerListener, this);
			pluginManager.registerEvents(entityListener, this);
			getDataFolder().mkdir();
			getServer().getPluginManager().registerEvents(this, this);
			
			if(getConfig().getBoolean("visibility.enabled")) {
			    logger.info("[ZombieInsanity] Visibility is enabled");
				// The first run is after 40 ticks, and later runs repeat every
				// visibility.checkticks ticks.
				getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
					@Override
	        		public void run() {
						Player[] players = getServer().getOnlinePlayers();
			        	for (Player player : players) {
			        		// Starting from a base of 4, the checks give v in 0..7. Sneaking in
			        		// long grass during a thunderstorm gives 4 − 3 = 1, so the XP bar
			        		// shows 0.125.
			        		float v = 4;
			        		if(getConfig().getBoolean("visibility.watch.movement")) {
			        			v += vcheck.checkMovement(player);
			        	    }
			        		if(getConfig().getBoolean("visibility.watch.surroundings")) {
			        			v += vcheck.checkSurroundings(player);
			        	   	}
			        		if(getConfig().getBoolean("visibility.watch.health.watch")) {
			        			v += vcheck.checkHealth(player);
			        		}
			        		if(getConfig().getBoolean("visibility.watch.weather")) {
			        			v += vcheck.checkWeather(player);	
			        		}
			        		if(getConfig().getBoolean("visibility.watch.biome.watch")) {
			        			v += vcheck.checkBiome(player);
			        	   	}
			        		// v is a float, so the division is exact. EntityListener.onTrack reads
			        		// this value against its 0.25 and 0.65 thresholds.
			        		player.setExp(v / 8);
			        	}
					}
				}, 40L, getConfig().getLong("visibility.checkticks"));
			}
			else {
				logger.info("[ZombieInsanity] Using insanity spawn mode.");
			}
			
			if(getConfig().getBoolean("thirst.enabled")) {
				logger.info("[ZombieInsanity] Thirst is enabled.");
				// The depletion period is in seconds, times 20 ticks, so 30 gives 600 ticks.
				// Thirst only drains in survival mode and stops at 0.
				getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
					@Override
					public void run() {
						Player[] players = getServer().getOnlinePlayers();
						for (Player player : players) {
								if(player.getGameMode() == GameMode.SURVIVAL) {
									if (player.getLevel() > 0) {
										// Messages fire when the level is exactly 11, 6 or 2, just
										// before the decrement, so each shows once per pass down.
										if(player.getLevel() == 2) {
											player.sendMessage(ChatColor.YELLOW + getConfig().getString("thirst.messages.dehydrated"));
										}
										if(player.getLevel() == 6) {
											player.sendMessage(ChatColor.YELLOW + getConfig().getString("thirst.messages.parched"));
										}
										if(player.getLevel() == 11) {
											player.sendMessage(ChatColor.YELLOW + getConfig().getString("thirst.messages.thirsty"));
										}
										player.setLevel(player.getLevel() - 1);
									}
								}
						}
					}
				}, 40L, (getConfig().getLong("thirst.depletion") * 20));
				getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
				    @Override
				    public void run() {
				    	Player[] players = getServer().getOnlinePlayers();
				        for (Player player : players) {
				        	// Damage at level 0 applies in any game mode, unlike the drain, which
				        	// is survival-only. The damage repeats every thirst.damageticks ticks.
				        	if (player.getLevel() == 0) {
					        	player.damage(1);
				        	}
				        }
			        }
				}, 40L, getConfig().getLong("thirst.damageticks"));
			}
		}
}
