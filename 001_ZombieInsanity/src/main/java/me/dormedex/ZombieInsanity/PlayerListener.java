/*
 * Handles player events for survival rules: a thirst meter kept in the player's level, random
 * respawn points with damage protection, broken legs from long falls, and right-click items that
 * heal. Thirst starts at 20 for new and respawned players, and drinking raises it up to that cap.
 * Respawn can teleport the player and hands out paper, a golden apple and a bone, which the
 * interact handlers consume: the bone cures broken-leg slowness and the paper clears poison from
 * zombie bites.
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

	public PlayerListener(ZombieInsanity instance)
	{
		plugin = instance;
	}
	
	
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onJoin(PlayerJoinEvent event)
	{
		// New players start at a full thirst level of 20, set one second (20 ticks) after they
		// join.
		if(plugin.getConfig().getBoolean("thirst.enabled"))
		{
			if(!event.getPlayer().hasPlayedBefore())
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable(){
					public void run() {
						event.getPlayer().setLevel(20);
					}
				}, 20);
			
		}
	}
	
	

	    @EventHandler(priority = EventPriority.NORMAL)
	    public void onRespawn(PlayerRespawnEvent event) {
	    	final Player player = event.getPlayer();
	    	if(plugin.getConfig().getBoolean("thirst.enabled"))
			{
				// Refills thirst to 20 one second after respawn, once the respawn itself has
				// finished.
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable(){
					public void run() {
						event.getPlayer().setLevel(20);
					}
				}, 20);
				
	        			
			}
	    	if(plugin.getConfig().getBoolean("randomspawn.enabled"))
	    	{
	    	
	    		World world = Bukkit.getServer().getWorld(plugin.getConfig().getString("randomspawn.worldname"));	

	            event.getRespawnLocation();
	            Random r = new Random();
	            // Each coordinate is nextInt(range) plus offset, so it runs from offset to offset
	            // plus range minus one: range 1000 and offset -500 give -500 to 499. The range
	            // must be positive or nextInt throws.
	            int x = r.nextInt(plugin.getConfig().getInt("randomspawn.x.range")) + plugin.getConfig().getInt("randomspawn.x.offset");
	            int y = r.nextInt(plugin.getConfig().getInt("randomspawn.y.range")) + plugin.getConfig().getInt("randomspawn.y.offset");
	            int z = r.nextInt(plugin.getConfig().getInt("randomspawn.z.range")) + plugin.getConfig().getInt("randomspawn.z.offset");

	            final Location rspawn = new Location(world, x, y, z);
	            // The teleport runs 20 ticks later on the server thread, after the respawn has
	            // completed.
	            plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable(){
					public void run() {
	    				player.teleport(rspawn);
					}
	    				}, 20);
	    		
	    	}
	            
	            
	        // Protection applies on every respawn, with or without random spawn, and also prevents
	        // leg breaking, which needs zero no-damage ticks.
	        player.setNoDamageTicks(plugin.getConfig().getInt("randomspawn.protectionticks"));
	        if(plugin.getConfig().getBoolean("spawnitems.enabled"))
	        {
	        	PlayerInventory inventory = player.getInventory();
	        	ItemStack paper = new ItemStack(Material.PAPER, 1);
	        	ItemStack goldenApple = new ItemStack(Material.GOLDEN_APPLE, 1);
	        	ItemStack bone = new ItemStack(Material.BONE, 1);
	        	 
	        	// The paper and bone are consumed by onBandage and onMendLegs.
	        	inventory.addItem(new ItemStack[] { paper, goldenApple, bone});
	        }
	        
	    }
	    
		@EventHandler(priority = EventPriority.NORMAL)
	    public void onEntityDamageEvent(EntityDamageEvent e){
	        if(!(e.getEntity() instanceof Player)){
	            return;
	        }
	 
	        Player p = (Player)e.getEntity();
	        if(plugin.getConfig().getBoolean("legbreaking.enabled"))
	        {
	            // A leg breaks on fall damage from at least the configured distance, using the
	            // fall distance held when the damage event fires, and only outside respawn
	            // protection.
	            if(e.getCause() == EntityDamageEvent.DamageCause.FALL && p.getFallDistance() >= plugin.getConfig().getInt("legbreaking.distance") && p.getNoDamageTicks() == 0)
	            {
	                // Slowness amplifier 5 for 999999 ticks lasts until removed, which a bone in
	                // onMendLegs does.
	                p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 999999, 5));
	                p.sendMessage(ChatColor.RED + plugin.getConfig().getString("legbreaking.messages.broken"));
	            }
			}
			
		}
		

	    @EventHandler(priority = EventPriority.NORMAL)
	    public void onDeath(PlayerDeathEvent event)
	    {
	    	if(plugin.getConfig().getBoolean("thirst.enabled") || plugin.getConfig().getBoolean("visibility.enabled"))
	    		event.setDroppedExp(0);
			
			
	    	// Spawns that many zombies at the death spot; 0 or less spawns none. Death XP is
	    	// zeroed as in EntityListener.
	    	for(int i = 1; i <= plugin.getConfig().getInt("zombie.spawns.onplayerdeath"); i++)
			{
				event.getEntity().getLocation().getWorld().spawnCreature(event.getEntity().getLocation(), EntityType.ZOMBIE);
			}
	    	return;
	    }
		@EventHandler(priority = EventPriority.NORMAL)
		public void onTorchUse(PlayerInteractEvent event)
		{
			Player player = event.getPlayer();

			
			if ((event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK))
				if(player.getItemInHand().getType() == Material.TORCH)
					if(player.getItemInHand().getData().getData() == 0)
					{
						player.getTargetBlock(null, 15);
					
			
			return;
					}
		}
	    
		@EventHandler(priority = EventPriority.NORMAL)
		public void onMendLegs(PlayerInteractEvent event)
		{
			Player player = event.getPlayer();
			
			// On a right-click with a bone, data value 0 clears slowness from any source. One bone
			// is then taken from the inventory whether or not it cured, and the event is cancelled
			// so the click does nothing else.
			if ((event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK))
				if(player.getItemInHand().getType() == Material.BONE)
				{
					if(player.getItemInHand().getData().getData() == 0)
					{
						player.removePotionEffect(PotionEffectType.SLOW);
						player.sendMessage(ChatColor.GREEN + plugin.getConfig().getString("legbreaking.messages.fixed"));
					}
					
					player.getInventory().getHeldItemSlot();
					ItemStack itemstack = new ItemStack(Material.BONE, 1);
					player.getInventory().removeItem(new ItemStack[] { itemstack });
					
					event.setCancelled(true);
					return;
				}
		}
		
		@EventHandler(priority = EventPriority.NORMAL)
		public void onBandage(PlayerInteractEvent event)
		{
			Player player = event.getPlayer();
			// Bandaging needs thirst enabled; it clears poison, such as bite bleeding, and uses up
			// one paper the same way onMendLegs uses a bone.
			if(plugin.getConfig().getBoolean("thirst.enabled"))
				if ((event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK))
					if(player.getItemInHand().getType() == Material.PAPER)
					{
						if(player.getItemInHand().getData().getData() == 0)
						{
							player.removePotionEffect(PotionEffectType.POISON);
							player.sendMessage(ChatColor.GREEN + "You have bandaged yourself");
						}
						
						player.getInventory().getHeldItemSlot();
						ItemStack itemstack = new ItemStack(Material.PAPER, 1);
						player.getInventory().removeItem(new ItemStack[] { itemstack });
						
						event.setCancelled(true);
						return;
					}
		}
		
		@EventHandler(priority = EventPriority.NORMAL)
		public void onDrink(PlayerInteractEvent event)
		{
			Player player = event.getPlayer();
			// Only right-clicks with a potion of data value 0 count as drinking, and only while
			// thirst is on.
			if(plugin.getConfig().getBoolean("thirst.enabled"))
				if ((event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK))
					if(player.getItemInHand().getType() == Material.POTION)
						if(player.getItemInHand().getData().getData() == 0)
						{
							// Adds thirst.bottle to the level, capped at 20: level 15 with a
							// bottle of 10 gives 20, and level 5 gives 15.
							if((plugin.getConfig().getInt("thirst.bottle") + player.getLevel()) > 20)
								player.setLevel(20);
							else
								player.setLevel(player.getLevel() + plugin.getConfig().getInt("thirst.bottle"));
							
							// Swaps the held potion for an empty glass bottle and cancels the
							// event, so a normal drink does not also happen.
							int itemSlot = player.getInventory().getHeldItemSlot();
							player.getInventory().setItem(itemSlot, new ItemStack(Material.GLASS_BOTTLE));
							
							event.setCancelled(true);
							return;
						}
		}
		
	    
}
