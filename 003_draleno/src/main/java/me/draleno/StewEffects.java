/*
 * Acts as the plugin's entry point. On enable it announces itself on the console and attaches the
 * interaction listener and the steweffects command executor to this instance. It then fills in and
 * saves the configuration defaults. The listener and executor fetch values through getConfig() on
 * each call, so settings reloaded by the command apply on their next use.
 */
package me.draleno;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StewEffects extends JavaPlugin implements Listener {
	
	 	/**
	 	 * Holds the object returned by getConfig() during onEnable; reloadConfig later loads a new
	 	 * object, so the other classes read plugin.getConfig() instead of this field.
	 	 */
	 	FileConfiguration config;
	    File cfile;
	
	public void onEnable() {
		Bukkit.getConsoleSender().sendMessage((ChatColor.GREEN + "SE: Stew Effects Version: " + getDescription().getVersion() + ChatColor.GREEN + " By Marlo Enabled!"));
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new StewEffectsListener(this), this);
		// getCommand returns null unless steweffects is declared in plugin.yml, so that
		// declaration must exist for enabling to succeed.
		getCommand("steweffects").setExecutor(new StewEffectsCommandExecutor(this));
		 config = getConfig();
		    // With copyDefaults on, the saveConfig call below writes each default missing from
		    // config.yml into the file and keeps values already set there.
		    config.options().copyDefaults(true);
		    config.addDefault("nopermission", "&cYou do not have permission to use this command.");
		    config.addDefault("healamount", 4);
		    config.addDefault("feedamount", 6);
		    config.addDefault("feedafterhealed", false);
		    config.addDefault("click.left", true);
		    config.addDefault("click.right", true);
		    config.addDefault("items.type", "MUSHROOM_SOUP");
		    config.addDefault("items.changeto", "BOWL");
		    config.addDefault("items.ctamount", 1);
		   
		    config.addDefault("sounds.enabled", true);
		    config.addDefault("sounds.type", "ENTITY_PLAYER_BURP");
		    config.addDefault("sounds.volume", 1);
		    config.addDefault("sounds.pitch", 2);
		    
		    config.addDefault("particles.enabled", true);
		    config.addDefault("particles.type", "HEART");
		    config.addDefault("particles.amount", 7);
		    config.addDefault("particles.offsetX", 1);
		    config.addDefault("particles.offsetY", 1);
		    config.addDefault("particles.offsetZ", 1);
		    config.addDefault("particles.speed", 1);
		    
		    config.addDefault("potions.enabled", true);
		    config.addDefault("potions.type", "REGENERATION");
		    // Given in seconds; the listener multiplies it by 20 to get ticks.
		    config.addDefault("potions.duration", 3);
		    config.addDefault("potions.amplifier", 0);
		    
		    List<String> command = new ArrayList<String>();
		    command.add("");
		    config.addDefault("command", command);
		    
		    // Saving here means config.yml holds every key above, so reloadConfig, which reads the
		    // file afresh, still finds them.
		    saveConfig();
		    cfile = new File(getDataFolder(), "config.yml");
			  Bukkit.getServer().getPluginManager().registerEvents(this, this);
		
	}

}
