/*
 * Acts as the plugin's entry point. On enable it makes sure the data folder exists, writes the
 * config with its defaults filled in, and registers the two listeners. If enabled in the config,
 * it then starts repeating tasks: one sums visibility scores into the experience bar, one lowers
 * the thirst level, and one damages players whose level has reached zero. On disable it cancels
 * all of the plugin's scheduled tasks.
 */
package me.dormedex.ZombieInsanity;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ZombieInsanity extends JavaPlugin
{
  /**
   * Logs to the shared server logger, so each message carries its own "[ZombieInsanity]" prefix.
   */
  public Logger logger = Logger.getLogger("Minecraft");
  public PlayerListener playerListener = new PlayerListener(this);
  public EntityListener entityListener = new EntityListener(this);
  public VisibilityCheck vcheck = new VisibilityCheck(this);
  
  public void onDisable()
  {
    getServer().getScheduler().cancelAllTasks();
  }
  
  public void onEnable()
  {
    String pluginFolder = getDataFolder().getAbsolutePath();
    // The folder must exist before saveConfig writes the config file into it.
    new File(pluginFolder).mkdirs();
    // Keys missing from the saved config are filled in from the defaults before they are written.
    getConfig().options().copyDefaults(true);
    saveConfig();
    
    PluginManager pluginManager = getServer().getPluginManager();
    pluginManager.registerEvents(this.playerListener, this);
    pluginManager.registerEvents(this.entityListener, this);
    if (getConfig().getBoolean("visibility.enabled"))
    {
      this.logger.info("[ZombieInsanity] Visibility is enabled");
      // First run after 40 ticks, then every visibility.checkticks ticks; the watch flags are read
      // again on each run.
      getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
      {
        public void run()
        {
          Player[] players = ZombieInsanity.this.getServer().getOnlinePlayers();
          for (Player player : players)
          {
            // Each score is added to a base of 4; with no checks enabled the bar shows 4 / 8 =
            // 0.5.
            float v = 4.0F;
            if (ZombieInsanity.this.getConfig().getBoolean("visibility.watch.movement")) {
              v += ZombieInsanity.this.vcheck.checkMovement(player);
            }
            if (ZombieInsanity.this.getConfig().getBoolean("visibility.watch.surroundings")) {
              v += ZombieInsanity.this.vcheck.checkSurroundings(player);
            }
            if (ZombieInsanity.this.getConfig().getBoolean("visibility.watch.health.watch")) {
              v += ZombieInsanity.this.vcheck.checkHealth(player);
            }
            if (ZombieInsanity.this.getConfig().getBoolean("visibility.watch.weather")) {
              v += ZombieInsanity.this.vcheck.checkWeather(player);
            }
            if (ZombieInsanity.this.getConfig().getBoolean("visibility.watch.biome.watch")) {
              v += ZombieInsanity.this.vcheck.checkBiome(player);
            }
            player.setExp(v / 8.0F);
          }
        }
      }, 40L, getConfig().getLong("visibility.checkticks"));
    }
    else
    {
      this.logger.info("[ZombieInsanity] Using insanity spawn mode.");
    }
    if (getConfig().getBoolean("thirst.enabled"))
    {
      this.logger.info("[ZombieInsanity] Thirst is enabled.");
      
      // thirst.depletion is in seconds and is converted to ticks; 30 gives a level drop every 600
      // ticks.
      getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
      {
        public void run()
        {
          Player[] players = ZombieInsanity.this.getServer().getOnlinePlayers();
          for (Player player : players)
          {
            // Only survival players above zero lose thirst, so the level never goes below 0 here.
            if ((player.getGameMode() == GameMode.SURVIVAL) && (player.getLevel() > 0))
            {
              // Warnings are sent when a player is at exactly 11, 6 or 2, just before that tick's
              // drop.
              if (player.getLevel() == 2) {
                player.sendMessage(ChatColor.YELLOW + ZombieInsanity.this.getConfig().getString("thirst.messages.dehydrated"));
              }
              if (player.getLevel() == 6) {
                player.sendMessage(ChatColor.YELLOW + ZombieInsanity.this.getConfig().getString("thirst.messages.parched"));
              }
              if (player.getLevel() == 11) {
                player.sendMessage(ChatColor.YELLOW + ZombieInsanity.this.getConfig().getString("thirst.messages.thirsty"));
              }
              player.setLevel(player.getLevel() - 1);
            }
          }
        }
      }, 40L, getConfig().getLong("thirst.depletion") * 20L);
      
      // Runs every thirst.damageticks ticks and deals 1 damage to each player at level 0, without
      // a game-mode check.
      getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
      {
        public void run()
        {
          Player[] players = ZombieInsanity.this.getServer().getOnlinePlayers();
          for (Player player : players)
          {
            if (player.getLevel() == 0) {
              player.damage(1);
            }
          }
        }
      }, 40L, getConfig().getLong("thirst.damageticks"));
    }
  }
}
