// Stand-in for the Bukkit API (see README): only what the plug-ins call.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

/** A player at the world's spawn; the server sets its address and whether it is online. */
public class Player extends CommandSender {
    /**
     * Sounds, particles and potion effects are only printed, not applied, and health is capped at
     * a fixed 20 rather than the player's maximum health as in Bukkit.
     */
    private final UUID uuid;
    public InetSocketAddress address = new InetSocketAddress("127.0.0.1", 25565);
    public boolean online;
    private double health = 20;
    private int foodLevel = 20;
    private ItemStack itemInHand = new ItemStack(Material.AIR, 0);
    public final List<PotionEffect> effects = new ArrayList<>();

    public Player(String name) {
        super(name);
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() { return uuid; }

    public InetSocketAddress getAddress() { return address; }

    public boolean isOnline() { return online; }

    /**
     * A fixed spot on every call, while Bukkit gives the player's real location.
     */
    public Location getLocation() { return new Location(0.5, 64, 0.5); }

    public double getHealth() { return health; }

    public void setHealth(double health) {
        if (health < 0 || health > 20) {
            throw new IllegalArgumentException("Health must be between 0 and 20.0");
        }
        this.health = health;
    }

    public int getFoodLevel() { return foodLevel; }

    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }

    public ItemStack getItemInHand() { return itemInHand; }

    public void setItemInHand(ItemStack item) { itemInHand = item; }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().print(getName() + " hears " + sound + " volume " + volume + " pitch " + pitch);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        Bukkit.getServer().print(getName() + " sees " + count + " " + particle + " at " + location
                + " offset " + offsetX + " " + offsetY + " " + offsetZ + " speed " + extra);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.add(effect);
        Bukkit.getServer().print(getName() + " gets " + effect.getType().getName() + " for "
                + effect.getDuration() + " ticks amplifier " + effect.getAmplifier());
        return true;
    }
}
