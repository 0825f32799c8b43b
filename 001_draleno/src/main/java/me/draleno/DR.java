/*
 * Bootstraps the plugin when the server enables it. It stores a static instance and registers a
 * default for every configuration key the reward command reads, then writes config.yml. After that
 * it builds the reward manager, attaches a RewardCommand executor to /reward and /dailyrewards,
 * and registers the join listener. Defaults are added before saveConfig, so a new file receives
 * every key and an existing file gains only the keys it lacks.
 */
package me.draleno;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. It also implements Listener, so onEnable can register it for events
 * alongside the separate join listener.
 */
public final class DR extends JavaPlugin implements Listener {

	
	
	/**
	 * Handle to the configuration from getConfig, set in onEnable. After reloadConfig the plugin
	 * holds a new object, so code that must see reloaded values calls getConfig instead.
	 */
	FileConfiguration config;
	File cfile;
	
	//Get instance of main class
	public static DR instance;
	/**
	 * Returns the instance stored by onEnable, and null before the plugin has been enabled.
	 */
	public static DR getInstance() {
		return(instance);
	}
	
	/**
	 * Created once the config has been saved. RewardCommand reaches it as plugin.rewardManager to
	 * check and start cooldowns.
	 */
	public RewardManager rewardManager;

    
    // Fired when plugin is first enabled
    @Override
    public void onEnable() {
    	// Stored first so that anything built later in this method can reach the plugin through
    	// getInstance.
    	instance = this;
    	
    	
    	// With copyDefaults(true), the later saveConfig writes any default key missing from the
    	// file and keeps values already present.
    	this.config = this.getConfig();
		this.config.options().copyDefaults(true);
		
		//Milliseconds until reward can be received next
		//Cooldown will be set after a player claims their reward
		
		
		
		
		config.addDefault("cooldown",86400000);
		// RewardCommand and /dailyrewards config read these flags, and savetoip switches cooldown
		// tracking to the manager's IP-keyed methods. The cooldown above is 86400000 / 3600000 =
		// 24 hours.
		config.addDefault("autoreward", false);
		config.addDefault("savetoip", false);
		config.addDefault("randomrewards", false);
		// Permission node needed for /reward. It is read on every command, so changing it takes
		// effect after a reload.
		config.addDefault("permission", "dr.reward");
		
		//Claimed particle & sound
		config.addDefault("claim.sound", "");
		config.addDefault("claim.sound.enabled", true);
		// Sound names are resolved with Sound.valueOf, so the value must match a Sound constant
		// exactly.
		config.addDefault("claim.sound.type", "ENTITY_PLAYER_LEVELUP");
		config.addDefault("claim.sound.volume", 1);
		config.addDefault("claim.sound.pitch", 1);
        
		config.addDefault("claim.particle", "");
		config.addDefault("claim.particle.enabled", true);
		config.addDefault("claim.particle.type", "FIREWORKS_SPARK");
		config.addDefault("claim.particle.amount", 125);
        config.addDefault("claim.particle.offsetX", 0);
        config.addDefault("claim.particle.offsetY", 0);
		config.addDefault("claim.particle.offsetZ", 0);
    	config.addDefault("claim.particle.speed", 1);
		
		//Claimed potion effect
		config.addDefault("claim.potion", "");
    	config.addDefault("claim.potion.enabled", false);
    	config.addDefault("claim.potion.type", "REGENERATION");
    	// Given in seconds. RewardCommand multiplies it by 20 to get ticks, so 60 becomes 1200.
    	config.addDefault("claim.potion.duration", 60);
		config.addDefault("claim.potion.amplifier", 0);
		
		//Particle and sound for those that aren't claiming their reward
		config.addDefault("noreward.sound", "");
		config.addDefault("noreward.sound.enabled", true);
		config.addDefault("noreward.sound.type", "BLOCK_ANVIL_LAND");
		config.addDefault("noreward.sound.volume", 1);
		config.addDefault("noreward.sound.pitch", 1);

		config.addDefault("noreward.particle", "");
		config.addDefault("noreward.particle.enabled", false);
		config.addDefault("noreward.particle.type", "FLAME");
		config.addDefault("noreward.particle.amount", 7);
        config.addDefault("noreward.particle.offsetX", 1);
		config.addDefault("noreward.particle.offsetY", 1);
		config.addDefault("noreward.particle.offsetZ", 1);
    	config.addDefault("noreward.particle.speed", 0);
    
    	//Effect to players without reward
		config.addDefault("noreward.potion", "");
		config.addDefault("noreward.potion.enabled", false);
    	config.addDefault("noreward.potion.type", "REGENERATION");
    	config.addDefault("noreward.potion.duration", 60);
    	config.addDefault("noreward.potion.amplifier", 0);

		
		
		
		// The prefix and every message use '&' colour codes, which RewardCommand converts with
		// translateAlternateColorCodes.
		config.addDefault("prefix", "&aRewards&f: ");
		
		// Each flag gates one message. RewardCommand looks these keys up with exactly these
		// spellings, so they must not be renamed on one side only.
		config.addDefault("enabled_messages.norewardsevailable", true);
    	config.addDefault("enabled_messages.cooldownmsg", true);
    	config.addDefault("enabled_messages.claimed", true);
    	config.addDefault("enabled_messages.broadcast", true);
		
		config.addDefault("messages.norewardsavailable", "&fYou do not have any available rewards at the moment.");
		// RewardCommand replaces %h, %m, %s and %time with values the reward manager computes from
		// the remaining milliseconds.
		config.addDefault("messages.cooldownmsg", "&fTime until next reward: %h Hour(s) %m Minute(s) %s Second(s)");
		config.addDefault("messages.claimed", "&fYou have claimed your daily reward!");
		config.addDefault("messages.broadcastmsg", "&f%player has claimed their daily reward!");
		config.addDefault("messages.nopermission", "&fYou do not have permission to do this.");
		
		
		
		
		this.config.options().copyDefaults(true);
		
		
		//Command to be executed for each reward
		
		List<String> command = new ArrayList<String>();
		
		//Rewards config
		
		command.add("give %player minecraft:diamond 1");
		// A single sample reward keyed 1, with its own permission and a command list that uses the
		// %player placeholder.
		config.addDefault("rewards.1.permission", "dr.1");
		config.addDefault("rewards.1.commands", command);
		
        //Write the config file to disk
		this.cfile = new File(this.getDataFolder(),"config.yml");
        // Writes config.yml, including the copied defaults. This happens before the manager and
        // command executors are created.
        this.saveConfig();
		
		//Creates an instance of the reward manager class
		this.rewardManager = new RewardManager(this);
		
		//Registers the reward command
		this.getCommand("reward").setExecutor(new RewardCommand(this));
		
		//Registers the DailyRewards command
		this.getCommand("dailyrewards").setExecutor(new RewardCommand(this));
		
		//Registers PlayerJoinListener
		PluginManager pm = getServer().getPluginManager();
		// Registers the join listener with this plugin as its owner.
		pm.registerEvents(new onPlayerJoin(this), this);
		
		//Registers EventListener
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		
    }
}
