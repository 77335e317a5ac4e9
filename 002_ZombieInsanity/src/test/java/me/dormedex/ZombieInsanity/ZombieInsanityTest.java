/*
 * Plays the plug-in through a temporary config.yml and a fresh Server built on each start.
 * Hand-fired events cover join, item use, death, respawn and falls, and ticks cover the scheduled
 * visibility and thirst work. Results are read from the player's level, exp, health, effects,
 * messages and inventory, and from the config file the plug-in rewrites.
 */
package me.dormedex.ZombieInsanity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Biome;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Enables 002 as the stand-in server does, with an admin's config.yml, and plays what its PlayerListener and ZombieInsanity do. */
class ZombieInsanityTest {
    @TempDir
    File plugins;
    Server server;
    Player steve;

    /**
     * The config goes on disk and the server into Bukkit before enable, because the plug-in reads
     * both while enabling. steve joins last, and no PlayerJoinEvent fires for him.
     */
    void start(String config) throws Exception {
        File folder = new File(plugins, "ZombieInsanity");
        folder.mkdirs();
        Files.writeString(new File(folder, "config.yml").toPath(), config);
        server = new Server();
        Bukkit.setServer(server);
        StandInServer.enable(getClass().getClassLoader(), plugins);
        steve = server.join("steve");
    }

    <E extends Event> E call(E event) {
        // Handlers run inside callEvent, so the returned event already shows their changes.
        server.getPluginManager().callEvent(event);
        return event;
    }

    boolean use(Material material) {
        // Slot 0 is read as the item in hand; each call replaces what it held.
        steve.getInventory().setItem(0, new ItemStack(material));
        return call(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_AIR)).isCancelled();
    }

    boolean fall(float distance) {
        steve.fallDistance = distance;
        call(new EntityDamageEvent(steve, EntityDamageEvent.DamageCause.FALL));
        // A SLOW effect is taken as broken legs, and it stays on, so later calls would also return
        // true.
        return steve.effects.containsKey(PotionEffectType.SLOW);
    }

    /**
     * Enabling rewrites the file with the defaults merged under the admin's values: bottle keeps
     * its 5, and the missing sunproof is filled in as true, all dumped in block style.
     */
    @Test


    void enableWritesTheConfigWithItsDefaults() throws Exception {
        start("thirst: {bottle: 5}");
        String written = Files.readString(new File(plugins, "ZombieInsanity/config.yml").toPath());
        assertTrue(written.contains("bottle: 5"));
        assertTrue(written.contains("sunproof: true"));
    }

    @Test
    void visibilityComesFromMovementGrassHealthThunderAndBiome() throws Exception {
        start("");
        steve.sneaking = true;
        steve.getLocation().getBlock().type = Material.LONG_GRASS;
        steve.getLocation().getBlock().biome = Biome.FOREST;
        server.world.thundering = true;
        Player alex = server.join("alex");
        // The teleport must come before the block edits below. Blocks are keyed by floored
        // position, so alex's block at 10 64 0 is separate from steve's at spawn. Thunder is set
        // on the world and applies to both players.
        alex.teleport(new Location(server.world, 10, 64, 0));
        alex.sprinting = true;
        alex.health = 5;
        alex.getLocation().getBlock().biome = Biome.DESERT;
        // After 40 ticks the sneaking steve in forest grass must read 0, and the sprinting, hurt
        // alex in the desert must read 6/8.
        server.tick(40);
        assertEquals(0f, steve.getExp());
        assertEquals(6 / 8f, alex.getExp());
    }

    @Test
    void thirstDropsInSurvivalWithItsThreeMessages() throws Exception {
        start("");
        Player creative = server.join("alex");
        creative.gameMode = GameMode.CREATIVE;
        creative.setLevel(11);
        // Each pass resets steve's level and then runs 600 ticks, which gives one message per
        // starting level. The last pass ends at 1, so it lowered the level from 2 by exactly one.
        for (int level : new int[] {11, 6, 2}) {
            steve.setLevel(level);
            server.tick(600);
        }
        assertEquals(List.of("\u00a7eYou are thirsty.", "\u00a7eYou are parched!", "\u00a7eYou are dehydrated, drink now!"), steve.messages);
        assertEquals(1, steve.getLevel());
        // The creative player's level is left at 11.
        assertEquals(11, creative.getLevel());
    }

    @Test
    void emptyThirstHurts() throws Exception {
        start("");
        // With no join event, thirst stays at its starting 0, and within 40 ticks that costs one
        // health point, leaving 19.
        server.tick(40);
        assertEquals(19, steve.getHealth());
    }

    @Test
    void firstJoinFillsThirst() throws Exception {
        start("");
        Player old = server.join("alex");
        old.playedBefore = true;
        call(new PlayerJoinEvent(steve));
        call(new PlayerJoinEvent(old));
        // The ticks let any delayed fill run; alex, who played before, keeps 0.
        server.tick(20);
        assertEquals(20, steve.getLevel());
        assertEquals(0, old.getLevel());
    }

    @Test
    void boneMendsLegsAndPaperBandagesPoison() throws Exception {
        start("");
        steve.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 999999, 5));
        steve.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 1));
        assertTrue(use(Material.BONE));
        assertTrue(use(Material.PAPER));
        assertTrue(steve.effects.isEmpty());
        assertEquals("[]", steve.getInventory().toString());
        // Both lines are the plug-in's default texts with the green code in front.
        assertEquals(List.of("\u00a7aYour legs are fixed", "\u00a7aYou have bandaged yourself"), steve.messages);
    }

    @Test
    void waterBottleQuenchesUpTo20AndLeavesAGlassBottle() throws Exception {
        start("");
        steve.setLevel(5);
        assertTrue(use(Material.POTION));
        // One bottle takes 5 to 15. The next use puts a new POTION over the glass bottle in slot
        // 0, and 15 + 10 is held at 20.
        assertEquals(15, steve.getLevel());
        assertEquals(Material.GLASS_BOTTLE, steve.getItemInHand().getType());
        use(Material.POTION);
        assertEquals(20, steve.getLevel());
    }

    @Test
    void deathDropsNoExpAndRaisesZombies() throws Exception {
        start("zombie: {spawns: {onplayerdeath: 2}}");
        assertEquals(0, call(new PlayerDeathEvent(steve, 50)).getDroppedExp());
        // Only ZOMBIE entries are counted.
        assertEquals(2, server.world.entities.stream().filter(e -> e.getType() == EntityType.ZOMBIE).count());
    }

    @Test
    void respawnFillsThirstGivesItemsAndLandsInRandomSpawnRange() throws Exception {
        start("randomspawn: {x: 1, y: 1, z: 1}");
        call(new PlayerRespawnEvent(steve, server.world.spawn));
        server.tick(20);
        assertEquals(20, steve.getLevel());
        assertEquals("[PAPER x1, GOLDEN_APPLE x1]", steve.getInventory().toString());
        // With 1 on each axis the player lands exactly at 1.0 1.0 1.0, and no bone is handed out.
        assertEquals("1.0 1.0 1.0", steve.getLocation().toString());
    }

    @Test
    void legsBreakWithTenDamageOnlyFromSixBlocks() throws Exception {
        start("");
        // 5.9 falls just short of six blocks. Health ends at 10 after both falls.
        assertFalse(fall(5.9f));
        assertTrue(fall(6));
        assertEquals(10, steve.getHealth());
        assertEquals(List.of("\u00a7cYour legs are broken!"), steve.messages);
    }
}
