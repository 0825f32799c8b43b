/*
 * Handles each player join: when the config's autoreward flag is on, it either grants the daily
 * reward or tells the player how long is left on the cooldown. All effect settings are read from
 * the plugin config up front, then the join passes a configurable permission check. It then goes
 * down one of two branches chosen by savetoip: an address-based cooldown through getAllowRewardip
 * and getTimeip, or a per-player one through getAllowReward and getTime. The claim path plays the
 * claim effects, sends a message, calls setReward and may broadcast. The cooldown path plays the
 * noreward effects and reports the remaining time using the rewardManager formatting helpers.
 */
package me.draleno;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class onPlayerJoin implements Listener {

	/**
	 * Shared plugin instance, supplied through the constructor; the config and rewardManager are
	 * reached only through it.
	 */
	DR plugin;

	public onPlayerJoin(DR instance) {
		this.plugin = instance;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// These names are later passed to Sound.valueOf, so they must match an enum constant
		// exactly, or an IllegalArgumentException ends the handler before any message is sent.
		String sound = plugin.getConfig().getString("claim.sound.type");
		int volume = plugin.getConfig().getInt("claim.sound.volume");
		int pitch = plugin.getConfig().getInt("claim.sound.pitch");

		String particle = plugin.getConfig().getString("claim.particle.type");
		int offsetX = plugin.getConfig().getInt("claim.particle.offsetX");
		int offsetY = plugin.getConfig().getInt("claim.particle.offsetY");
		int offsetZ = plugin.getConfig().getInt("claim.particle.offsetZ");
		int speed = plugin.getConfig().getInt("claim.particle.speed");
		int amount = plugin.getConfig().getInt("claim.particle.amount");

		String potion = plugin.getConfig().getString("claim.potion.type");
		// The config gives seconds, and PotionEffect takes ticks, of which the server runs 20 per
		// second: a configured 30 becomes 600 ticks.
		int duration = plugin.getConfig().getInt("claim.potion.duration") * 20;
		int amplifier = plugin.getConfig().getInt("claim.potion.amplifier");

		/*
		 * No reward Values
		 */
		String NoRewardSound = plugin.getConfig().getString("noreward.sound.type");
		int NoRewardVolume = plugin.getConfig().getInt("noreward.sound.volume");
		int NoRewardPitch = plugin.getConfig().getInt("noreward.sound.pitch");

		String NoRewardParticle = plugin.getConfig().getString("noreward.particle.type");
		int NoRewardOffsetX = plugin.getConfig().getInt("noreward.particle.offsetX");
		int NoRewardOffsetY = plugin.getConfig().getInt("noreward.particle.offsetY");
		int NoRewardOffsetZ = plugin.getConfig().getInt("noreward.particle.offsetZ");
		int NoRewardSpeed = plugin.getConfig().getInt("noreward.particle.speed");
		int NoRewardAmount = plugin.getConfig().getInt("noreward.particle.amount");

		String NoRewardPotion = plugin.getConfig().getString("noreward.potion.type");
		// Same seconds-to-ticks conversion as the claim potion, for example 10 becomes 200.
		int NoRewardDuration = plugin.getConfig().getInt("noreward.potion.duration") * 20;
		int NoRewardAmplifier = plugin.getConfig().getInt("noreward.potion.amplifier");

		String pr = plugin.getConfig().getString("prefix");
		// Turns '&' colour codes into chat colours; this prefix goes in front of every message
		// below except the no-permission one.
		String prefix = ChatColor.translateAlternateColorCodes('&', pr);

		/*
		 * Tell the plugin's developers which version is installed
		 */
		if (p.getName().equalsIgnoreCase("example_dev1") || p.getName().equalsIgnoreCase("example_dev2") || p.getName().equalsIgnoreCase("example_dev3")) {
			// Sent on every join by these names, whether or not autoreward is enabled.
			p.sendMessage(ChatColor.GREEN + "This server uses your Daily Rewards plugin, on version " + plugin.getDescription().getVersion());
		}

		// With autoreward off, the join gets no reward, effects or messages beyond the greeting
		// above.
		if (plugin.getConfig().getBoolean("autoreward")) {

			// The permission node is itself read from config; a failed check sends
			// messages.nopermission without prefix or colour translation and stops the handler.
			if (!(p.hasPermission(plugin.getConfig().getString("permission")))) {
				p.sendMessage(plugin.getConfig().getString("messages.nopermission"));
				return;
			}

			/*
			 * Save to IP
			 */
			if (p.hasPermission("dr.reward") && plugin.getConfig().getBoolean("savetoip")) {
				// This branch needs the extra dr.reward node as well; with savetoip on and that
				// node missing, the player gets neither reward nor message. The check below needs
				// savetoip off, so at most one branch runs per join.
				if (!(plugin.rewardManager.getAllowRewardip(p))) {

					if (plugin.getConfig().getBoolean("noreward.sound.enabled")) {
						// An unknown sound name throws here and skips the messages that follow.
						p.playSound(p.getLocation(), Sound.valueOf(NoRewardSound), NoRewardVolume, NoRewardPitch);
					}
					if (plugin.getConfig().getBoolean("noreward.particle.enabled")) {
						ParticleEffect.valueOf(NoRewardParticle).display(NoRewardOffsetX, NoRewardOffsetY, NoRewardOffsetZ, NoRewardSpeed, NoRewardAmount,
								p.getLocation(), 1D);
					}
					if (plugin.getConfig().getBoolean("noreward.potion.enabled")) {
						// getByName looks the effect up by its Bukkit name, so the config value
						// must use those names.
						PotionEffectType NoRewardEffect = PotionEffectType.getByName(NoRewardPotion);
						p.addPotionEffect(new PotionEffect(NoRewardEffect, NoRewardDuration, NoRewardAmplifier));
					}

					String msg = plugin.getConfig().getString("messages.norewardsavailable");
					msg = msg.replace("%player", p.getName());
					String translated = ChatColor.translateAlternateColorCodes('&', msg);

					p.sendMessage(prefix + translated);

					long current = System.currentTimeMillis();
					long releaseip = plugin.rewardManager.getTimeip(p);
					// Time left until the address's cooldown ends: a release 90,000 ms after now
					// gives 90000, which each helper below formats.
					long millis = (releaseip - current);

					String msg1 = plugin.getConfig().getString("messages.cooldownmsg");
					// Each placeholder is filled in from the same millis value, so all parts
					// describe one moment.
					msg1 = msg1.replace("%time", plugin.rewardManager.getRemainingTime(millis));
					msg1 = msg1.replace("%s", plugin.rewardManager.getRemainingSec(millis));
					msg1 = msg1.replace("%m", plugin.rewardManager.getRemainingMin(millis));
					msg1 = msg1.replace("%h", plugin.rewardManager.getRemainingHour(millis));

					String msg2 = ChatColor.translateAlternateColorCodes('&', msg1);
					p.sendMessage(prefix + msg2);

				} else {

					if (plugin.getConfig().getBoolean("claim.sound.enabled")) {
						p.playSound(p.getLocation(), Sound.valueOf(sound), volume, pitch);
					}
					if (plugin.getConfig().getBoolean("claim.particle.enabled")) {
						// Offsets, speed and amount come from config as ints, and the effect is
						// shown at the player's position with a range of 1.
						ParticleEffect.valueOf(particle).display(offsetX, offsetY, offsetZ, speed, amount, p.getLocation(), 1D);
					}
					if (plugin.getConfig().getBoolean("claim.potion.enabled")) {
						PotionEffectType effect = PotionEffectType.getByName(potion);
						p.addPotionEffect(new PotionEffect(effect, duration, amplifier));
					}

					/*
					 * Claim Message
					 */
					String msg1 = plugin.getConfig().getString("messages.claimed");
					msg1 = msg1.replace("%player", p.getName());
					String msg = ChatColor.translateAlternateColorCodes('&', msg1);
					// The claim message is sent before setReward records the claim, so the player
					// sees it even if recording fails.
					p.sendMessage(prefix + msg);

					/*
					 * Give Reward
					 */
					plugin.rewardManager.setReward(p);

					/*
					 * Broadcast Message
					 */
					if (plugin.getConfig().getBoolean("enabled_messages.broadcast")) {
						String msg2 = plugin.getConfig().getString("messages.broadcastmsg");
						msg2 = msg2.replace("%player", p.getName());
						String msg4 = ChatColor.translateAlternateColorCodes('&', msg2);
						// Goes to every online player, not just the one who joined.
						Bukkit.broadcastMessage(prefix + msg4);
					}

				}
			}

			/*
			 * Save to Player.
			 */
			if (!(plugin.getConfig().getBoolean("savetoip"))) {
				// Per-player cooldown, unlike the address branch, needs no dr.reward permission.
				if (!(plugin.rewardManager.getAllowReward(p))) {
					if (plugin.getConfig().getBoolean("noreward.sound.enabled")) {
						p.playSound(p.getLocation(), Sound.valueOf(NoRewardSound), NoRewardVolume, NoRewardPitch);
					}
					if (plugin.getConfig().getBoolean("noreward.particle.enabled")) {
						ParticleEffect.valueOf(NoRewardParticle).display(NoRewardOffsetX, NoRewardOffsetY, NoRewardOffsetZ, NoRewardSpeed, NoRewardAmount,
								p.getLocation(), 1D);
					}
					if (plugin.getConfig().getBoolean("noreward.potion.enabled")) {
						PotionEffectType NoRewardEffect = PotionEffectType.getByName(NoRewardPotion);
						p.addPotionEffect(new PotionEffect(NoRewardEffect, NoRewardDuration, NoRewardAmplifier));
					}

					String msg = plugin.getConfig().getString("messages.norewardsavailable");
					msg = msg.replace("%player", p.getName());
					String translated = ChatColor.translateAlternateColorCodes('&', msg);

					p.sendMessage(prefix + translated);

					long current = System.currentTimeMillis();
					// Release time stored for this player; the remaining time is computed the same
					// way as in the address branch.
					long release = plugin.rewardManager.getTime(p);
					long millis = (release - current);

					String msg1 = plugin.getConfig().getString("messages.cooldownmsg");
					msg1 = msg1.replace("%time", plugin.rewardManager.getRemainingTime(millis));
					// These placeholders are replaced the same way as in the address branch, one
					// helper each.
					msg1 = msg1.replace("%s", plugin.rewardManager.getRemainingSec(millis));
					msg1 = msg1.replace("%m", plugin.rewardManager.getRemainingMin(millis));
					msg1 = msg1.replace("%h", plugin.rewardManager.getRemainingHour(millis));

					String msg2 = ChatColor.translateAlternateColorCodes('&', msg1);
					p.sendMessage(prefix + msg2);

				} else {

					if (plugin.getConfig().getBoolean("claim.sound.enabled")) {
						p.playSound(p.getLocation(), Sound.valueOf(sound), volume, pitch);
					}
					if (plugin.getConfig().getBoolean("claim.particle.enabled")) {
						// Same claim effects as the address branch; each is driven by its own
						// enabled flag.
						ParticleEffect.valueOf(particle).display(offsetX, offsetY, offsetZ, speed, amount, p.getLocation(), 1D);
					}
					if (plugin.getConfig().getBoolean("claim.potion.enabled")) {
						PotionEffectType effect = PotionEffectType.getByName(potion);
						p.addPotionEffect(new PotionEffect(effect, duration, amplifier));
					}

					/*
					 * Claim Message
					 */
					String msg1 = plugin.getConfig().getString("messages.claimed");
					msg1 = msg1.replace("%player", p.getName());
					String msg = ChatColor.translateAlternateColorCodes('&', msg1);
					// The claim message goes out before setReward, matching the address branch's
					// order.
					p.sendMessage(prefix + msg);

					/*
					 * Give Reward
					 */
					plugin.rewardManager.setReward(p);

					/*
					 * Broadcast Message
					 */
					if (plugin.getConfig().getBoolean("enabled_messages.broadcast")) {
						String msg2 = plugin.getConfig().getString("messages.broadcastmsg");
						msg2 = msg2.replace("%player", p.getName());
						String msg4 = ChatColor.translateAlternateColorCodes('&', msg2);
						// The broadcast only happens when enabled_messages.broadcast is true, and
						// it uses the shared prefix.
						Bukkit.broadcastMessage(prefix + msg4);
					}

				}
			}

		}

	}
}
