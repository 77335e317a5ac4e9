/*
 * Reacts to entity events to reshape a zombie-heavy world, reading each setting from the plugin
 * config when an event fires. Creature spawns are the main path: zombies get random potion buffs,
 * mob types in the block list are cancelled, and types in the override list are swapped for
 * zombies through the blocked and override lookups. Zombie hits can apply timed effects, mobs stop
 * targeting players based on distance and experience bar, and burning can be cancelled. Handlers
 * share only the plugin instance, a Random and a target field.
 */
package me.dormedex.ZombieInsanity;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityCombustByBlockEvent;
import org.bukkit.event.entity.EntityCombustByEntityEvent;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class EntityListener implements Listener{
	
	/**
	 * Supplies the config that every handler reads; set once by the constructor.
	 */
	private ZombieInsanity plugin;
	/**
	 * Shared by the damage and spawn handlers; each roll is a value in [0, 1) compared with a
	 * percentage divided by 100.
	 */
	Random random = new Random();
	
	public EntityListener(ZombieInsanity instance)
	{
		plugin = instance;
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityDeath(EntityDeathEvent event)
	{
		// Death XP is zeroed for every entity while thirst or visibility is on, since those
		// features use the player's level and experience bar as meters.
		if(plugin.getConfig().getBoolean("thirst.enabled") || plugin.getConfig().getBoolean("visibility.enabled"))
			event.setDroppedExp(0);
	}
	
	private Player target; 
	@EventHandler
	public void onPigZombieSpawn(CreatureSpawnEvent event) {
		
		// Skips spawns that an earlier listener has already cancelled, and does nothing unless
		// angry pig zombies are enabled.
		if (!plugin.getConfig().getBoolean("pigz.angry.enabled") || event.isCancelled())
			return;
		LivingEntity entity = event.getEntity();

		if (entity == null)
			return;
		
		if (!(entity instanceof PigZombie))
			return;

		if (entity instanceof PigZombie) {
			
			PigZombie pz = (PigZombie) event.getEntity();
			

			// Makes the pig zombie hostile, then sets its target to the target field when the two
			// differ.
			pz.setAngry(true);

			if (pz.getTarget() != target) {
				pz.setTarget(target);

			}
		}

	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onTrack(EntityTargetLivingEntityEvent event)
	{
		// Only targeting of players is filtered, and only while visibility is on.
		if(event.getTarget() instanceof Player && plugin.getConfig().getBoolean("visibility.enabled"))
		{
			Player player = (Player) event.getTarget();
			
			Double distance = event.getEntity().getLocation().distance(player.getLocation());
			
			// The experience bar progress, from 0 to 1, stands for how visible the player is. With
			// low 10 and medium 20: exp 0.2 at distance 15 is cancelled here; exp 0.5 at distance
			// 25 fails this check but is cancelled by the next; exp 0.7 is never cancelled.
			if(distance >= plugin.getConfig().getDouble("visibility.range.low") && player.getExp() <= 0.25)
			{
				event.setCancelled(true);
				return;
			}
			
			if(distance >= plugin.getConfig().getDouble("visibility.range.medium") && player.getExp() <= 0.65)
			{
				event.setCancelled(true);
				return;
			}
		}
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onDamage(EntityDamageByEntityEvent event)
	{
		// Only zombie attackers can bite; the victim is cast to LivingEntity when effects are
		// applied.
		if(event.getDamager().getType() == EntityType.ZOMBIE)
		{
			Entity victim = event.getEntity();
			double c = random.nextDouble();

			c = random.nextDouble();
			// The chance is a percentage: 25 becomes 0.25, so rolls up to 0.25 bite. One roll
			// decides every effect below, so they land together or not at all.
			if (c <= plugin.getConfig().getDouble("zombie.bite.chance")/100) {
				if(plugin.getConfig().getInt("zombie.bite.bleed") != 0)
				{
					// Each setting is in seconds, times 20 ticks per second: 5 gives 100 ticks.
					// Amplifier 1 is level II, and 0 skips the effect. This poison is what the
					// paper bandage in PlayerListener clears.
					int duration = plugin.getConfig().getInt("zombie.bite.bleed") * 20;
					PotionEffect effect = new PotionEffect(PotionEffectType.POISON, duration, 1);
					effect.apply((LivingEntity) victim);
				}
				if(plugin.getConfig().getInt("zombie.bite.hunger") != 0)
				{
					int duration = plugin.getConfig().getInt("zombie.bite.hunger") * 20;
					PotionEffect effect = new PotionEffect(PotionEffectType.HUNGER, duration, 1);
					effect.apply((LivingEntity) victim);
				}
				if(plugin.getConfig().getInt("zombie.bite.confusion") != 0)
				{
					int duration = plugin.getConfig().getInt("zombie.bite.confusion") * 20;
					PotionEffect effect = new PotionEffect(PotionEffectType.CONFUSION, duration, 1);
					effect.apply((LivingEntity) victim);
				}
				if(plugin.getConfig().getInt("zombie.bite.blindness") != 0)
				{
					int duration = plugin.getConfig().getInt("zombie.bite.blindness") * 20;
					PotionEffect effect = new PotionEffect(PotionEffectType.BLINDNESS, duration, 1);
					effect.apply((LivingEntity) victim);
				}
				if(plugin.getConfig().getInt("zombie.bite.weakness") != 0)
				{
					int duration = plugin.getConfig().getInt("zombie.bite.weakness") * 20;
					PotionEffect effect = new PotionEffect(PotionEffectType.WEAKNESS, duration, 1);
					effect.apply((LivingEntity) victim);
				}
				if(plugin.getConfig().getInt("zombie.bite.slowness") != 0)
				{
					int duration = plugin.getConfig().getInt("zombie.bite.slowness") * 20;
					PotionEffect effect = new PotionEffect(PotionEffectType.SLOW, duration, 1);
					effect.apply((LivingEntity) victim);
				}
			
			}
		}
		
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onCombust(EntityCombustEvent event)
	{
		// While sunproof is on, burning is cancelled for every entity, not only zombies.
		if(plugin.getConfig().getBoolean("zombie.sunproof"))
		{
			event.setCancelled(true);
			return;
		}
	}
	@EventHandler(priority = EventPriority.HIGH)
	public void onCombustBlock(EntityCombustByBlockEvent event)
	{
		// Runs at HIGH priority, after NORMAL handlers such as onCombust, and clears any
		// cancellation they set, so sunproof does not stop fire started by blocks.
		event.setCancelled(false);
		
	}
	@EventHandler(priority = EventPriority.HIGH)
	public void onCombustEntity(EntityCombustByEntityEvent event)
	{
		// Same as onCombustBlock, for burning started by another entity.
		event.setCancelled(false);
		
	}
	
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onCreatureSpawn(CreatureSpawnEvent event)
	{
		if(event.getEntityType() == EntityType.ZOMBIE)
		{
			// The setting is in minutes: 20 ticks times 60 seconds gives 1200 ticks per minute, so
			// 3 gives 3600 ticks.
			int duration = plugin.getConfig().getInt("zombie.spawns.duration") * 1200;
			
			double c = random.nextDouble();
			c = random.nextDouble();
			c = random.nextDouble();
			// Resistance and fire resistance share this roll: with chances 30 and 50, a roll of
			// 0.4 grants only fire resistance, and any roll that passes the lower chance also
			// passes the higher. Amplifier 2 is level III.
			if (c <= plugin.getConfig().getDouble("zombie.spawns.abilities.resistance")/100) {
				PotionEffect effect = new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, duration, 2);
				effect.apply(event.getEntity());
			}
			if (c <= plugin.getConfig().getDouble("zombie.spawns.abilities.fireresistance")/100) {
				PotionEffect effect = new PotionEffect(PotionEffectType.FIRE_RESISTANCE, duration, 2);
				effect.apply(event.getEntity());
			}
			
			c = random.nextDouble();
			// Strength and water breathing each get their own roll, independent of the others.
			if (c <= plugin.getConfig().getDouble("zombie.spawns.abilities.strength")/100) {
				PotionEffect effect = new PotionEffect(PotionEffectType.INCREASE_DAMAGE, duration, 2);
				effect.apply(event.getEntity());
			}
			c = random.nextDouble();
			if (c <= plugin.getConfig().getDouble("zombie.spawns.abilities.waterbreathing")/100) {
				PotionEffect effect = new PotionEffect(PotionEffectType.WATER_BREATHING, duration, 2);
				effect.apply(event.getEntity());
			}
			// Zombies are handled before the block and override checks, so they are never blocked
			// or replaced, and any earlier cancellation is cleared.
			event.setCancelled(false);
			return;
		}
		
		if(blocked(event.getEntityType()))
		{
			event.setCancelled(true);
			return;
		}
		
		if(override(event.getEntityType()))
		{
			// Spawns onoverride zombies at the original spot, then cancels the original mob; 0 or
			// less spawns none, and squids are cancelled with no zombies. If these zombies raise
			// this event again, they take the zombie branch above and are not overridden.
			for(int i = 1; i <= plugin.getConfig().getInt("zombie.spawns.onoverride"); i++)
			{
				if(event.getEntityType() != EntityType.SQUID)
					event.getLocation().getWorld().spawnCreature(event.getLocation(), EntityType.ZOMBIE);
			}
			event.setCancelled(true);
			return;
		}
	}

	/**
	 * True when the overrides list holds ALL, matched exactly, or the mob's enum name in any
	 * letter case, such as skeleton for SKELETON. An empty or missing list gives false.
	 */
	public boolean override(EntityType type)
	{
		List<String> mobs = plugin.getConfig().getStringList("zombie.spawns.overrides");

    	if(mobs.contains("ALL")) {
    		return true;
    	}
    	
    	 for (Iterator<String> iterator = mobs.iterator(); iterator.hasNext();) {
    		 String s = iterator.next();
    		 
    		 if(type.toString().equalsIgnoreCase(s.toLowerCase())) {
    			 return true;
    		 }
    	 }
    	 
		return false;
		
	}
	
	/**
	 * Same matching as override, against the block list. It is checked first, so a type in both
	 * lists is cancelled without any zombies.
	 */
	public boolean blocked(EntityType type)
	{
		List<String> mobs = plugin.getConfig().getStringList("block");

    	if(mobs.contains("ALL")) {
    		return true;
    	}
    	
    	 for (Iterator<String> iterator = mobs.iterator(); iterator.hasNext();) {
    		 String s = iterator.next();
    		 
    		 if(type.toString().equalsIgnoreCase(s.toLowerCase())) {
    			 return true;
    		 }
    	 }
    	 
		return false;
		
	}
	
}
