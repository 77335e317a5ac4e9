/*
 * Adds survival mechanics on top of Bukkit player events, each gated by config values read per
 * event. The level works as a thirst meter: it is reset to 20 one second after a first join or a
 * respawn, and right-clicking a water potion refills it up to 20. A long fall gives lasting
 * slowness ("broken legs") that right-clicking a bone removes. Paper removes poison, and
 * respawning can hand out those items, teleport to a random spot, and player deaths spawn zombies.
 */
package me.dormedex.ZombieInsanity;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PlayerListener implements Listener {
	
	private ZombieInsanity plugin;

	public PlayerListener(ZombieInsanity instance) {
		plugin = instance;
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onJoin(PlayerJoinEvent event) {
			if(plugin.getConfig().getBoolean("thirst.enabled")) {
				if(!(event.getPlayer().hasPlayedBefore())){
					// The level is set 20 ticks (one second) later on the server thread. The inner
					// class uses the captured event to find the player.
					plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
						public void run(){
							event.getPlayer().setLevel(20);
					}
				}, 20L);
			}
		}
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onRespawn(PlayerRespawnEvent event) {
		if(plugin.getConfig().getBoolean("thirst.enabled")) {
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run(){
					event.getPlayer().setLevel(20);
				}
			}, 20L);
		}
	        // Gives one each of paper, golden apple and bone, the items that onBandage and
	        // onMendLegs use up.
	        if (plugin.getConfig().getBoolean("spawnitems.enabled")) {
	        	Player player = event.getPlayer();
	        	PlayerInventory inventory = player.getInventory();
				final ItemStack paper = new ItemStack(Material.PAPER, 1);
				final ItemStack goldenApple = new ItemStack(Material.GOLDEN_APPLE, 1);
				final ItemStack bone = new ItemStack(Material.BONE, 1);
				inventory.addItem(paper, goldenApple, bone);
	        }
	}
	
    @EventHandler(priority = EventPriority.NORMAL)
    public void onEntityDamageEvent(EntityDamageEvent e) {
        if (!(e.getEntity() instanceof Player)) return;
        final Player p = (Player) e.getEntity();
        if (plugin.getConfig().getBoolean("legbreaking.enabled")) {
        // A break needs fall damage, no remaining damage-immunity ticks, and a fall distance at
        // least the config value. With distance 5, a 6-block fall applies slowness amplifier 5
        // (level VI) for 999999 ticks, which lasts until onMendLegs removes it.
        if (e.getCause() == EntityDamageEvent.DamageCause.FALL && p.getNoDamageTicks() < 1 && p.getFallDistance() >= plugin.getConfig().getInt("legbreaking.distance")) {
            p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 999999, 5));
            p.sendMessage(ChatColor.RED + "Your legs are broken!");
       	}
        }
    }
    
	@EventHandler(priority = EventPriority.NORMAL)
	public void onDeath(PlayerDeathEvent event) {
		if(plugin.getConfig().getBoolean("thirst.enabled") || plugin.getConfig().getBoolean("visibility.enabled")) {
	    	event.setDroppedExp(0);
		}
		// Spawns zombies.spawns.onplayerdeath zombies at the death location. A value of 0 spawns
		// none.
		for(int i = 1; i <= plugin.getConfig().getInt("zombie.spawns.onplayerdeath"); i++) {
			event.getEntity().getLocation().getWorld().spawnCreature(event.getEntity().getLocation(), EntityType.ZOMBIE);
		}
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
    public void onTorchUse(PlayerInteractEvent event) {
       final Player player = event.getPlayer();
			if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if ((player.getItemInHand().getType() == Material.TORCH) && (player.getItemInHand().getData().getData() == 0)) {
					player.getTargetBlock(null, 15);
				}
			}
		}

    @EventHandler(priority = EventPriority.NORMAL)
    public void onMendLegs(PlayerInteractEvent event) {
       final Player player = event.getPlayer();
			if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if ((player.getItemInHand().getType() == Material.BONE)) {
					// Only a bone with data value 0 removes slowness, which also clears slowness
					// from a zombie bite. One bone is taken from the inventory and the click
					// cancelled for any bone.
					if (player.getItemInHand().getData().getData() == 0) {
						player.removePotionEffect(PotionEffectType.SLOW);
						player.sendMessage(ChatColor.GREEN + "Your legs are fixed");
				}
				player.getInventory().getHeldItemSlot();
				ItemStack itemstack = new ItemStack(Material.BONE, 1);
				player.getInventory().removeItem(itemstack);
				event.setCancelled(true);
				}
			}
		}
	
	@EventHandler(priority = EventPriority.NORMAL)
    public void onBandage(PlayerInteractEvent event) {
       final Player player = event.getPlayer();
        // Bandaging works only while thirst.enabled is set.
        if (plugin.getConfig().getBoolean("thirst.enabled")) {
			if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
				if ((player.getItemInHand().getType() == Material.PAPER)) {
					if (player.getItemInHand().getData().getData() == 0) {
						// Removes any poison, including the bite bleed that EntityListener applies
						// as POISON.
						player.removePotionEffect(PotionEffectType.POISON);
						player.sendMessage(ChatColor.GREEN + "You have bandaged yourself");
				}
				player.getInventory().getHeldItemSlot();
				ItemStack itemstack = new ItemStack(Material.PAPER, 1);
				player.getInventory().removeItem(itemstack);
				event.setCancelled(true);
				}
			}
		}
    }
    
    	@EventHandler
    	public void onRandomRespawn(PlayerRespawnEvent evt) {
    		World world = Bukkit.getServer().getWorld(plugin.getConfig().getString("randomspawn.worldname"));
    		evt.getRespawnLocation();
    		Random r = new Random();
    		// nextInt(max - min) + min gives values from min to max - 1: min -100 and max 100
    		// yield -100..99. Max must exceed min, since nextInt throws for a bound of zero or
    		// less.
    		int x = r.nextInt(plugin.getConfig().getInt("randomspawn.x.max") - plugin.getConfig().getInt("randomspawn.x.min")) + plugin.getConfig().getInt("randomspawn.x.min");
    		int y = r.nextInt(plugin.getConfig().getInt("randomspawn.y.max") - plugin.getConfig().getInt("randomspawn.y.min")) + plugin.getConfig().getInt("randomspawn.y.min");
    		int z = r.nextInt(plugin.getConfig().getInt("randomspawn.z.max") - plugin.getConfig().getInt("randomspawn.z.min")) + plugin.getConfig().getInt("randomspawn.z.min");
    		final Location rspawn = new Location(world, x, y, z);
    		final Player p = evt.getPlayer();
    		// Damage protection starts right away, while the teleport waits 20 ticks. onRespawn
    		// handles the same event separately.
    		p.setNoDamageTicks(plugin.getConfig().getInt("randomspawn.protectionticks"));
    		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
    			public void run() {
        			p.teleport(rspawn);
    		    }
    		}, 20L);
    	}
    	
    @EventHandler(priority = EventPriority.NORMAL)
	public void onDrink(PlayerInteractEvent event) {
	final Player player = event.getPlayer();
	if (plugin.getConfig().getBoolean("thirst.enabled")) {
		if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (player.getItemInHand().getType() == Material.POTION && player.getItemInHand().getData().getData() == 0) {
				// The bottle adds thirst.bottle levels, capped at 20. With bottle 8, level 15
				// becomes 20 (23 > 20) and level 10 becomes 18.
				if(plugin.getConfig().getInt("thirst.bottle") + player.getLevel() > 20) {
					player.setLevel(20);
				} else {
					player.setLevel(player.getLevel() + plugin.getConfig().getInt("thirst.bottle"));
				}
				int itemSlot = player.getInventory().getHeldItemSlot();
				// The whole held stack is replaced by a single item with numeric ID 374. The event
				// is cancelled so the default potion use does not also run.
				player.getInventory().setItem(itemSlot, new ItemStack(374));
				event.setCancelled(true);
				}
			}
		}
    }
}
