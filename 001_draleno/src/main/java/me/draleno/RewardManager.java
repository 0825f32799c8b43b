package me.draleno;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Keeps the release time of each player's next claim in config.yml, under the player's UUID and
 * under the IP address with dots as dashes, and runs the reward commands.
 */
public class RewardManager {

	private Random r = new Random();

	private DR instance;

	public RewardManager(DR instance) {
		this.instance = instance;
	}

	public boolean getAllowRewardip(Player p) {
		return System.currentTimeMillis() > getTimeip(p);
	}

	public boolean getAllowReward(Player p) {
		return System.currentTimeMillis() > getTime(p);
	}

	/**
	 * Stores now + cooldown under both keys, then runs as the console each reward whose permission
	 * the player holds: one command picked at random when randomrewards is on, else all in order.
	 */
	public void setReward(Player player) {
		long toSet = System.currentTimeMillis() + instance.getConfig().getLong("cooldown");
		instance.getConfig().set(player.getUniqueId().toString(), toSet);
		instance.getConfig().set(getIp(player), toSet);
		instance.saveConfig();

		for (String prize : instance.getConfig().getConfigurationSection("rewards").getKeys(false)) {
			if (player.hasPermission(instance.getConfig().getString("rewards." + prize + ".permission"))) {
				List<String> commands = instance.getConfig().getStringList("rewards." + prize + ".commands");
				if (instance.getConfig().getBoolean("randomrewards")) {
					commands = List.of(commands.get(r.nextInt(commands.size())));
				}
				for (String command : commands) {
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player", player.getName()));
				}
			}
		}
	}

	public long getTime(Player player) {
		return instance.getConfig().getLong(player.getUniqueId().toString());
	}

	public long getTimeip(Player player) {
		return instance.getConfig().getLong(getIp(player));
	}

	private String getIp(Player player) {
		return player.getAddress().getAddress().getHostAddress().replace(".", "-");
	}

	public String getRemainingTime(long millis) {
		return getRemainingHour(millis) + " Hour(s) " + getRemainingMin(millis) + " Minute(s) " + getRemainingSec(millis) + " Second(s)";
	}

	public String getRemainingHour(long millis) {
		return millis / 3600000 + "";
	}

	public String getRemainingMin(long millis) {
		return millis / 60000 % 60 + "";
	}

	public String getRemainingSec(long millis) {
		return millis / 1000 % 60 + "";
	}
}
