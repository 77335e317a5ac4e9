// Stand-in for Bukkit's API (no registry serves it): the server's state, its players, world, scheduler and plug-in manager.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    public final World world = new World();
    public final Map<String, Player> players = new LinkedHashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Player[] getOnlinePlayers() {
        return players.values().toArray(new Player[0]);
    }

    public World getWorld(String name) {
        return "world".equals(name) ? world : null;
    }

    /** The player of that name comes online at the world's spawn, or is online already. */
    public Player join(String name) {
        return players.computeIfAbsent(name, n -> new Player(n, world.spawn));
    }

    /** Ticks pass: each tick, due tasks run and players' no-damage ticks count down. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
            for (Player player : players.values()) {
                // Only players count down here; Bukkit counts every living entity.
                if (player.getNoDamageTicks() > 0) {
                    player.setNoDamageTicks(player.getNoDamageTicks() - 1);
                }
            }
        }
    }
}
