// Stand-in for Bukkit's API (no registry serves it): a player; the host sets the public fields.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity {
    public final String name;
    public boolean playedBefore, sneaking, sprinting;
    public int health = 20;
    public float fallDistance;
    public GameMode gameMode = GameMode.SURVIVAL;
    public final List<String> messages = new ArrayList<>();
    private int level, noDamageTicks;
    private float exp;
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public int getHealth() {
        return health;
    }

    /**
     * Health only drops here, floored at 0: no event fires and health 0 does not kill the player,
     * unlike a Bukkit server.
     */
    public void damage(int amount) {
        health = Math.max(0, health - amount);
    }

    public World getWorld() {
        return location.getWorld();
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getExp() {
        return exp;
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(name + " <- " + message);
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        ItemStack item = inventory.getItem(inventory.getHeldItemSlot());
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    /** The stand-in world has no lines of sight: the player looks at the block at his feet. */
    public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
        return location.getBlock();
    }

    /**
     * This stub always moves the player and returns true, and no teleport event fires, unlike
     * Bukkit.
     */
    public boolean teleport(Location to) {
        location = to;
        return true;
    }

    public int getNoDamageTicks() {
        return noDamageTicks;
    }

    /**
     * Nothing counts these ticks down in this stub, unlike a ticking Bukkit server.
     */
    public void setNoDamageTicks(int ticks) {
        noDamageTicks = ticks;
    }

    public float getFallDistance() {
        return fallDistance;
    }

    @Override
    public String toString() {
        return name + ": level " + level + ", exp " + exp + ", health " + health + ", " + gameMode + ", at " + location
                + ", no-damage ticks " + noDamageTicks + ", effects " + effects.values() + ", inventory " + inventory;
    }
}
