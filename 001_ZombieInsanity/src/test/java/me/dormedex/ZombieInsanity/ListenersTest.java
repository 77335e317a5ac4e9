/*
 * Drives the plug-in end to end. Each test writes a config.yml into a temporary plugins folder,
 * builds a fresh Server, registers it with Bukkit and enables the plug-in. It then fires Bukkit
 * events by hand or advances ticks, and reads the resulting player, world and event state. The
 * helpers call, use, fall and lost each wrap one event, so most tests read as short tables of
 * inputs and expected outcomes. A test that calls start twice gets a new server and a new steve
 * for its second half, but objects it took earlier stay readable.
 */
package me.dormedex.ZombieInsanity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityCombustByBlockEvent;
import org.bukkit.event.entity.EntityCombustByEntityEvent;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.entity.PigZombie;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Enables 001 as the stand-in server does, with an admin's config.yml, and plays what its PlayerListener and EntityListener do. */
class ListenersTest {
    /**
     * JUnit gives each test its own empty directory here; it serves as the server's plugins folder
     * holding ZombieInsanity/config.yml.
     */
    @TempDir
    File plugins;
    Server server;
    Player steve;

    /**
     * The steps must run in this order. The config must be on disk before enable reads it, and
     * Bukkit.setServer must come first because code that reaches the server statically, such as
     * World.spawnCreature, goes through Bukkit.getServer. A second call overwrites config.yml in
     * the same folder and swaps in a new server.
     */
    void start(String config) throws Exception {
        File folder = new File(plugins, "ZombieInsanity");
        folder.mkdirs();
        Files.writeString(new File(folder, "config.yml").toPath(), config);
        server = new Server();
        Bukkit.setServer(server);
        StandInServer.enable(getClass().getClassLoader(), plugins);
        // Server.join only puts the player in its map at the world spawn, 0 64 0, and fires no
        // PlayerJoinEvent, so tests that need join handling fire that event themselves.
        steve = server.join("steve");
    }

    <E extends Event> E call(E event) {
        // Handlers run synchronously inside callEvent, so the returned event already carries their
        // cancellation or changed drops.
        server.getPluginManager().callEvent(event);
        return event;
    }

    boolean use(Material material) {
        // Slot 0 is read as the item in hand, as the glass-bottle check below relies on; each call
        // overwrites whatever that slot held.
        steve.getInventory().setItem(0, new ItemStack(material));
        return call(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_AIR)).isCancelled();
    }

    boolean fall(float distance) {
        // The distance is set on the player because the FALL damage event is built with only the
        // entity and the cause.
        steve.fallDistance = distance;
        call(new EntityDamageEvent(steve, EntityDamageEvent.DamageCause.FALL));
        // A SLOW effect is taken as broken legs. Effects stay on the player, so once one fall
        // breaks the legs every later call also returns true, which is why tests put their failing
        // falls first.
        return steve.effects.containsKey(PotionEffectType.SLOW);
    }

    @Test
    void firstJoinFillsThirst() throws Exception {
        start("");
        Player old = server.join("alex");
        old.playedBefore = true;
        call(new PlayerJoinEvent(steve));
        call(new PlayerJoinEvent(old));
        // Ticking 20 lets any task the join handler scheduled run before the levels are read; the
        // player who played before keeps the starting level 0.
        server.tick(20);
        assertEquals(20, steve.getLevel());
        assertEquals(0, old.getLevel());
    }

    @Test
    void respawnFillsThirstGivesItemsAndLandsInRangeProtected() throws Exception {
        // A range of 1 on each axis leaves a single spot, so the landing point can be checked
        // exactly against the offsets 100, 70 and -5.
        start("randomspawn: {x: {range: 1, offset: 100}, y: {range: 1, offset: 70}, z: {range: 1, offset: -5}}");
        call(new PlayerRespawnEvent(steve, server.world.spawn));
        server.tick(20);
        assertEquals(20, steve.getLevel());
        assertEquals("[PAPER x1, GOLDEN_APPLE x1, BONE x1]", steve.getInventory().toString());
        assertEquals("100.0 70.0 -5.0", steve.getLocation().toString());
        // Each server tick takes one no-damage tick off, so reading 80 after 20 ticks shows that
        // protection was given on respawn and is still running.
        assertEquals(80, steve.getNoDamageTicks());
    }

    @Test
    void respawnStaysPutWhenRandomSpawnIsDisabled() throws Exception {
        start("randomspawn: {enabled: false}");
        call(new PlayerRespawnEvent(steve, server.world.spawn));
        server.tick(20);
        // Location defines no equals, so this passes only if the player is left on the very spawn
        // object the event carried.
        assertEquals(server.world.spawn, steve.getLocation());
        assertEquals(80, steve.getNoDamageTicks());
    }

    @Test
    void legsBreakOnlyOnALongUnprotectedFall() throws Exception {
        start("legbreaking: {messages: {broken: Crack!}}");
        // 9 blocks is too short and 10 is enough, so the threshold lies between them; any positive
        // no-damage count then blocks the break even at 10.
        assertFalse(fall(9));
        steve.setNoDamageTicks(5);
        assertFalse(fall(10));
        steve.setNoDamageTicks(0);
        assertTrue(fall(10));
        // The configured broken text comes back with the red colour code in front.
        assertEquals(List.of("\u00a7cCrack!"), steve.messages);
    }

    @Test
    void legsDoNotBreakWhenDisabled() throws Exception {
        start("legbreaking: {enabled: false}");
        assertFalse(fall(20));
    }

    @Test
    void boneMendsLegsAndPaperBandagesPoison() throws Exception {
        start("legbreaking: {messages: {fixed: Mended.}}");
        // The bone is expected to clear this long, strong SLOW effect, and the paper the POISON.
        steve.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 999999, 5));
        steve.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 1));
        assertTrue(use(Material.BONE));
        assertTrue(use(Material.PAPER));
        assertTrue(steve.effects.isEmpty());
        // Both uses consume the item, so the single slot ends empty.
        assertEquals("[]", steve.getInventory().toString());
        // Only the fixed text is set in the config, so the bandage line is the plug-in's own text;
        // both lines carry the green code.
        assertEquals(List.of("\u00a7aMended.", "\u00a7aYou have bandaged yourself"), steve.messages);
    }

    @Test
    void waterBottleQuenchesUpTo20AndLeavesAGlassBottle() throws Exception {
        start("");
        steve.setLevel(5);
        assertTrue(use(Material.POTION));
        // One bottle adds 10, so 5 becomes 15. The second use puts a fresh POTION into slot 0 over
        // the glass bottle, and 15 + 10 is capped at 20.
        assertEquals(15, steve.getLevel());
        assertEquals(Material.GLASS_BOTTLE, steve.getItemInHand().getType());
        use(Material.POTION);
        assertEquals(20, steve.getLevel());
    }

    @Test
    void deathDropsNoExpAndRaisesZombies() throws Exception {
        start("zombie: {spawns: {onplayerdeath: 2}}");
        // The player's 50 experience and the pig's 3 must both be zeroed by the death handlers.
        assertEquals(0, call(new PlayerDeathEvent(steve, 50)).getDroppedExp());
        assertEquals(0, call(new EntityDeathEvent(new LivingEntity(EntityType.PIG, steve.getLocation()), 3)).getDroppedExp());
        // Only ZOMBIE entries are counted, so other creatures in the world do not affect the
        // check.
        assertEquals(2, server.world.entities.stream().filter(e -> e.getType() == EntityType.ZOMBIE).count());
    }

    /**
     * Exp is used as the player's visibility. The zombie stands on the x axis at the player's
     * height, so with steve at spawn 0 64 0 the gap is exactly the distance argument. A cancelled
     * target event means the zombie lost the player. The zombie is built directly, so it fires no
     * spawn event and never enters the world.
     */
    boolean lost(float exp, double distance) {
        steve.setExp(exp);
        LivingEntity zombie = new LivingEntity(EntityType.ZOMBIE, new Location(server.world, distance, 64, 0));
        return call(new EntityTargetLivingEntityEvent(zombie, steve)).isCancelled();
    }

    @Test
    void zombiesLoseAHiddenPlayerOnlyPastTheRange() throws Exception {
        start("");
        // The cut-off moves from 16 to 32 as visibility doubles from 0.25 to 0.5. At 0.75 the
        // player is still kept at 100.
        assertFalse(lost(0.25f, 15));
        assertTrue(lost(0.25f, 16));
        assertFalse(lost(0.5f, 31));
        assertTrue(lost(0.5f, 32));
        assertFalse(lost(0.75f, 100));
        // The restart gives a new steve at spawn, so the same distances hold.
        start("visibility: {enabled: false}");
        assertFalse(lost(0.25f, 100));
    }

    @Test
    void bitesAlwaysOrNeverPoisonByChance() throws Exception {
        start("zombie: {bite: {chance: 100}}");
        // The biting zombie is built at steve's own location and never enters the world.
        call(new EntityDamageByEntityEvent(new LivingEntity(EntityType.ZOMBIE, steve.getLocation()), steve));
        // With chance 100, all three effects must land, and the string fixes their order and their
        // durations of 100, 200 and 60 ticks.
        assertEquals("[POISON 100t x1, HUNGER 200t x1, SLOW 60t x1]", steve.effects.values().toString());
        // The restart gives a new steve with no effects, so the emptiness check below sees only
        // the second bite.
        start("zombie: {bite: {chance: 0}}");
        call(new EntityDamageByEntityEvent(new LivingEntity(EntityType.ZOMBIE, steve.getLocation()), steve));
        assertTrue(steve.effects.isEmpty());
    }

    @Test
    void sunproofZombiesBurnOnlyFromBlocksAndEntities() throws Exception {
        start("");
        // The three events are built with no arguments, so only their class and the sunproof
        // setting can decide. Plain combustion is cancelled, while burning by a block or an entity
        // goes through.
        assertTrue(call(new EntityCombustEvent()).isCancelled());
        assertFalse(call(new EntityCombustByBlockEvent()).isCancelled());
        assertFalse(call(new EntityCombustByEntityEvent()).isCancelled());
        start("zombie: {sunproof: false}");
        assertFalse(call(new EntityCombustEvent()).isCancelled());
    }

    @Test
    void spawnsGiveZombiesAbilitiesBlockAndOverrideMobs() throws Exception {
        start("zombie: {spawns: {abilities: {resistance: 100, fireresistance: 100, strength: 100, waterbreathing: 100}}}");
        // spawnCreature fires a CreatureSpawnEvent, so the plug-in's spawn handler sees this
        // zombie, and at 100 each of the four abilities is applied.
        LivingEntity zombie = server.world.spawnCreature(server.world.spawn, EntityType.ZOMBIE);
        assertEquals(4, zombie.effects.size());
        assertTrue(call(new CreatureSpawnEvent(new LivingEntity(EntityType.CREEPER, server.world.spawn))).isCancelled());
        assertTrue(call(new CreatureSpawnEvent(new LivingEntity(EntityType.SKELETON, server.world.spawn))).isCancelled());
        // These spawn events are fired directly, not through spawnCreature, so none of these
        // creatures enters the world list; only their cancellation is checked.
        assertFalse(call(new CreatureSpawnEvent(new LivingEntity(EntityType.PIG, server.world.spawn))).isCancelled());
        // The world must hold exactly two zombies and nothing else: the one spawned above and one
        // more added by the plug-in's handlers.
        assertEquals(List.of(EntityType.ZOMBIE, EntityType.ZOMBIE), server.world.entities.stream().map(e -> e.getType()).toList());
    }

    @Test
    void pigZombiesSpawnAngryOnlyWhenEnabled() throws Exception {
        start("");
        // spawnCreature builds a PigZombie for this type, so the cast holds.
        PigZombie angry = (PigZombie) server.world.spawnCreature(server.world.spawn, EntityType.PIG_ZOMBIE);
        start("pigz: {angry: {enabled: false}}");
        PigZombie calm = (PigZombie) server.world.spawnCreature(server.world.spawn, EntityType.PIG_ZOMBIE);
        // The first pig zombie belongs to the replaced server but is still read here; its flag was
        // set when it spawned.
        assertTrue(angry.angry);
        assertFalse(calm.angry);
    }
}
