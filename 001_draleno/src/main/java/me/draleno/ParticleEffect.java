package me.draleno;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

/**
 * The particles that the config can name. Each constant shows the Bukkit particle of the same name.
 */
public enum ParticleEffect {
	FIREWORKS_SPARK, FLAME, HEART;

	/**
	 * Shows amount particles at center, with the given offsets and speed, to every online player
	 * within range blocks of it.
	 */
	public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range) {
		for (Player player : Bukkit.getOnlinePlayers()) {
			if (player.getLocation().distance(center) <= range) {
				player.spawnParticle(Particle.valueOf(name()), center, amount, offsetX, offsetY, offsetZ, speed);
			}
		}
	}
}
