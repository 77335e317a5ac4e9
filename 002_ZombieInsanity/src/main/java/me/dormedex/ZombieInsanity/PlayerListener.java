/*
 * Implements survival rules by reacting to player events, with most of them switched on or off by
 * keys in the plugin's configuration. The experience level works as a thirst meter: it is filled
 * to 20 on a first join and on each respawn, raised by drinking a water bottle, and lowered by the
 * plugin's repeating tasks. Falls of six blocks or more add long slowness and extra damage, which
 * a bone removes, and paper removes poison. Deaths spawn zombies at the body, and respawns are
 * moved to a random location. Several changes run through the server scheduler 20 ticks after the
 * event instead of inside it.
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

public class PlayerListener
  implements Listener
{
  /**
   * Plugin instance, set once in the constructor; handlers read its configuration and schedule
   * their delayed tasks with it.
   */
  private ZombieInsanity plugin;
  
  public PlayerListener(ZombieInsanity instance)
  {
    this.plugin = instance;
  }
  
  @EventHandler(priority=EventPriority.NORMAL)
  public void onJoin(final PlayerJoinEvent event)
  {
    if (this.plugin.getConfig().getBoolean("thirst.enabled")) {
      // Only players who have never played before get a full meter here; returning players keep
      // the level they left with.
      if (!event.getPlayer().hasPlayedBefore()) {
        // The level is set in a task 20 ticks later, not inside the join event itself.
        this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
        {
          public void run()
          {
            event.getPlayer().setLevel(20);
          }
        }, 20L);
      }
    }
  }
  
  @EventHandler(priority=EventPriority.NORMAL)
  public void onRespawn(final PlayerRespawnEvent event)
  {
    if (this.plugin.getConfig().getBoolean("thirst.enabled")) {
      // Every respawn refills thirst to 20, whatever level the player died at.
      this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
      {
        public void run()
        {
          event.getPlayer().setLevel(20);
        }
      }, 20L);
    }
    if (this.plugin.getConfig().getBoolean("spawnitems.enabled"))
    {
      Player player = event.getPlayer();
      PlayerInventory inventory = player.getInventory();
      ItemStack paper = new ItemStack(Material.PAPER, 1);
      ItemStack goldenApple = new ItemStack(Material.GOLDEN_APPLE, 1);
      // addItem places the paper and golden apple in free slots; it does not clear anything first.
      inventory.addItem(new ItemStack[] { paper, goldenApple });
    }
  }
  
  @EventHandler(priority=EventPriority.NORMAL)
  public void onEntityDamageEvent(EntityDamageEvent e)
  {
    // Damage to every other entity type is left untouched.
    if (!(e.getEntity() instanceof Player)) {
      return;
    }
    Player p = (Player)e.getEntity();
    if (e.getCause() == EntityDamageEvent.DamageCause.FALL) {
      // The threshold is inclusive, so a fall of 6.0 blocks breaks the legs and a fall of 5.9 does
      // not.
      if (p.getFallDistance() >= 6.0F)
      {
        // Amplifier 5 gives a strong slowness, and the 999999-tick duration keeps it on until it
        // is removed, for example by the bone in onMendLegs.
        p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 999999, 5));
        
        // These 10 points come on top of the normal fall damage, because the event is not
        // cancelled.
        p.damage(10);
        p.sendMessage(ChatColor.RED + "Your legs are broken!");
      }
    }
  }
  
  @EventHandler(priority=EventPriority.NORMAL)
  public void onDeath(PlayerDeathEvent event)
  {
    // When either mode is on, the level and bar serve as meters rather than earned experience, so
    // the death drops no experience.
    if ((this.plugin.getConfig().getBoolean("thirst.enabled")) || 
      (this.plugin.getConfig().getBoolean("visibility.enabled"))) {
      event.setDroppedExp(0);
    }
    // The configured count is read again on each pass; a count of 0 or less spawns no zombies, and
    // 3 spawns three at the death location.
    for (int i = 1; i <= this.plugin.getConfig().getInt("zombie.spawns.onplayerdeath"); i++)
    {
      World world = event.getEntity().getLocation().getWorld();
      world.spawnCreature(event.getEntity().getLocation(), EntityType.ZOMBIE);
    }
  }
  
  @EventHandler(priority=EventPriority.NORMAL)
  public void onTorchUse(PlayerInteractEvent event)
  {
    Player player = event.getPlayer();
    if (((event.getAction() == Action.RIGHT_CLICK_AIR) || (event.getAction() == Action.RIGHT_CLICK_BLOCK)) && 
      (player.getItemInHand().getType() == Material.TORCH) && 
      (player.getItemInHand().getData().getData() == 0))
    {
      player.getTargetBlock(null, 15);
    }
  }
  
  @EventHandler(priority=EventPriority.NORMAL)
  public void onMendLegs(PlayerInteractEvent event)
  {
    Player player = event.getPlayer();
    if (((event.getAction() == Action.RIGHT_CLICK_AIR) || 
      (event.getAction() == Action.RIGHT_CLICK_BLOCK)) && 
      (player.getItemInHand().getType() == Material.BONE))
    {
      // Only a bone with data value 0 heals; a right-click with any bone still takes the steps
      // below.
      if (player.getItemInHand().getData().getData() == 0)
      {
        player.removePotionEffect(PotionEffectType.SLOW);
        
        player.sendMessage(ChatColor.GREEN + "Your legs are fixed");
      }
      PlayerInventory inventory = player.getInventory();
      inventory.getHeldItemSlot();
      ItemStack itemstack = new ItemStack(Material.BONE, 1);
      // removeItem takes one bone from the first matching stack, and cancelling the event keeps
      // the click from having its normal effect.
      inventory.removeItem(new ItemStack[] { itemstack });
      event.setCancelled(true);
    }
  }
  
  @EventHandler(priority=EventPriority.NORMAL)
  public void onBandage(PlayerInteractEvent event)
  {
    Player player = event.getPlayer();
    // Bandaging is gated on the thirst setting rather than a separate key.
    if ((this.plugin.getConfig().getBoolean("thirst.enabled")) && (
      ((event.getAction() == Action.RIGHT_CLICK_AIR) || 
      (event.getAction() == Action.RIGHT_CLICK_BLOCK)) && 
      (player.getItemInHand().getType() == Material.PAPER)))
    {
      if (player.getItemInHand().getData().getData() == 0)
      {
        // Removing POISON ends the effect, whatever its remaining duration.
        player.removePotionEffect(PotionEffectType.POISON);
        player.sendMessage(ChatColor.GREEN + "You have bandaged yourself");
      }
      PlayerInventory inventory = player.getInventory();
      inventory.getHeldItemSlot();
      ItemStack itemstack = new ItemStack(Material.PAPER, 1);
      inventory.removeItem(new ItemStack[] { itemstack });
      event.setCancelled(true);
    }
  }
  
  @EventHandler
  public void onRandomRespawn(PlayerRespawnEvent evt)
  {
    // This handler has no enabled flag, so it runs on every respawn, alongside onRespawn.
    World world = Bukkit.getServer().getWorld(this.plugin.getConfig().getString("randomspawn.worldname"));
    evt.getRespawnLocation();
    Random r = new Random();
    // nextInt(n) returns 0 to n-1, so adding 1 gives 1 to n; with randomspawn.x at 100, x falls
    // between 1 and 100, and each bound must be positive or nextInt throws.
    int x = r.nextInt(this.plugin.getConfig().getInt("randomspawn.x")) + 1;
    int y = r.nextInt(this.plugin.getConfig().getInt("randomspawn.y")) + 1;
    int z = r.nextInt(this.plugin.getConfig().getInt("randomspawn.z")) + 1;
    final Location rspawn = new Location(world, x, y, z);
    final Player p = evt.getPlayer();
    // The teleport runs 20 ticks after respawn and replaces the location the server chose.
    this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
    {
      public void run()
      {
        p.teleport(rspawn);
      }
    }, 20L);
  }
  
  @EventHandler(priority=EventPriority.NORMAL)
  public void onDrink(PlayerInteractEvent event)
  {
    Player player = event.getPlayer();
    if ((this.plugin.getConfig().getBoolean("thirst.enabled")) && (
      ((event.getAction() == Action.RIGHT_CLICK_AIR) || 
      (event.getAction() == Action.RIGHT_CLICK_BLOCK)) && 
      (player.getItemInHand().getType() == Material.POTION) && 
      (player.getItemInHand().getData().getData() == 0)))
    {
      // The level is capped at 20: with a bottle worth 8, level 15 becomes 20 (23 would exceed the
      // cap), and level 5 becomes 13.
      if (this.plugin.getConfig().getInt("thirst.bottle") + player.getLevel() > 20) {
        player.setLevel(20);
      } else {
        player.setLevel(player.getLevel() + this.plugin.getConfig().getInt("thirst.bottle"));
      }
      PlayerInventory inventory = player.getInventory();
      int itemSlot = inventory.getHeldItemSlot();
      // replace the drunk water bottle with an empty glass bottle (item id 374)
      inventory.setItem(itemSlot, new ItemStack(374));
      // Cancelling keeps the normal drinking action from also happening.
      event.setCancelled(true);
    }
  }
}
