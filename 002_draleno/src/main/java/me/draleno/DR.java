/*
 * Starts the plugin: keeps a static handle to itself, loads and saves the settings, creates the
 * shared reward manager, routes both commands to command handlers and registers the join listener.
 */
package me.draleno;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class DR extends JavaPlugin implements Listener{
	
	public SettingsManager settings = SettingsManager.getInstance();
	
	public static DR instance;
	
	public RewardManager rewardManager;
	
	@Override
	public void onEnable() {
		instance = this;
		settings.setup(this);
		settings.saveData();
		
		// Handlers read this field at run time, not when they are constructed.
		rewardManager = new RewardManager(this);
		
		getCommand("reward").setExecutor(new RewardCommand(this));
		getCommand("dailyrewards").setExecutor(new RewardCommand(this));
		
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new onPlayerJoin(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		
	}
	
	
	public static DR getInstance() {
        return instance;
    }
	
	

}
