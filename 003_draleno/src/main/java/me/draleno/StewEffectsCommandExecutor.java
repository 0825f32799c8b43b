/*
 * Handles /steweffects for senders holding se.admin. With no arguments it prints usage, reload
 * re-reads config.yml through the plugin, and config echoes the settings the listener uses.
 * Senders without the permission get the configurable nopermission text with & colour codes
 * translated. The method returns true on every path, so Bukkit never falls back to printing the
 * plugin.yml usage string for this command.
 */
package me.draleno;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class StewEffectsCommandExecutor implements CommandExecutor {
	  
    /**
     * The plugin instance supplied at enable time; every setting is read through its getConfig(),
     * so output after a reload shows the freshly loaded values.
     */
    private StewEffects plugin;
    public StewEffectsCommandExecutor(StewEffects plugin) { this.plugin = plugin; }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	// Guards against this executor being bound to another command; any other name falls
    	// straight through to return true without a reply.
    	if (cmd.getName().equalsIgnoreCase("steweffects")) {
    		if (sender.hasPermission("se.admin")) {
    			// Checked before args[0] is read, so an empty argument list never indexes out of
    			// bounds.
    			if (args.length == 0) {
            		sender.sendMessage(ChatColor.RED + "Invalid arguments.");
            		sender.sendMessage(ChatColor.GRAY + "/steweffects reload - Reload the configuration file.");
            		sender.sendMessage(ChatColor.GRAY + "/steweffects config - View your current config settings.");
            		return true;
            	}
    			
    			// Subcommands match case-insensitively; an unrecognised word matches neither if
    			// and gets no reply at all.
    			if (args[0].equalsIgnoreCase("reload")) {
    				
    				// Only the configuration is reloaded; the registered listener and this
    				// executor keep running and see new values on their next getConfig() call.
    				plugin.reloadConfig();
    				sender.sendMessage(ChatColor.GREEN + "Configuration file reloaded.");
    			}
            	if (args[0].equalsIgnoreCase("config")) {
            		sender.sendMessage(ChatColor.GREEN + "Current Configuration Settings");
            		// Numbers are read with getInt, the same way the listener reads them, so a
            		// fractional value in the file such as 0.5 for sounds.volume shows here as 0,
            		// which is also the value actually used.
            		sender.sendMessage(ChatColor.GRAY + "Heal Amount: " + plugin.getConfig().getInt("healamount"));
            		sender.sendMessage(ChatColor.GRAY + "Feed Amount: " + plugin.getConfig().getInt("feedamount"));
            		sender.sendMessage(ChatColor.GRAY + "Feed After Healed: " + plugin.getConfig().getBoolean("feedafterhealed"));
            		sender.sendMessage(ChatColor.GRAY + "Left Click: " + plugin.getConfig().getBoolean("click.left"));
            		sender.sendMessage(ChatColor.GRAY + "Right Click: " + plugin.getConfig().getBoolean("click.right"));
            		sender.sendMessage(ChatColor.GRAY + "Item Type: " + plugin.getConfig().getString("items.type"));
            		sender.sendMessage(ChatColor.GRAY + "Item Change To: " + plugin.getConfig().getString("items.changeto"));
            		sender.sendMessage(ChatColor.GRAY + "Item CT Amount: " + plugin.getConfig().getInt("items.ctamount"));
            		
            		
            		sender.sendMessage(ChatColor.GRAY + "Sound: " + plugin.getConfig().getBoolean("sounds.enabled"));
            		sender.sendMessage(ChatColor.GRAY + "Sound Type: " + plugin.getConfig().getString("sounds.type"));
            		sender.sendMessage(ChatColor.GRAY + "Sound Volume: " + plugin.getConfig().getInt("sounds.volume"));
            		sender.sendMessage(ChatColor.GRAY + "Sound Pitch: " + plugin.getConfig().getInt("sounds.pitch"));
            		
            		sender.sendMessage(ChatColor.GRAY + "Particle: " + plugin.getConfig().getBoolean("particles.enabled"));
            		sender.sendMessage(ChatColor.GRAY + "Particle Type: " + plugin.getConfig().getString("particles.type"));
            		sender.sendMessage(ChatColor.GRAY + "Particle Amount: " + plugin.getConfig().getInt("particles.amount"));
            		sender.sendMessage(ChatColor.GRAY + "Particle X Offset: " + plugin.getConfig().getInt("particles.offsetX"));
            		sender.sendMessage(ChatColor.GRAY + "Particle Y Offset: " + plugin.getConfig().getInt("particles.offsetY"));
            		sender.sendMessage(ChatColor.GRAY + "Particle Z Offset: " + plugin.getConfig().getInt("particles.offsetZ"));
            		sender.sendMessage(ChatColor.GRAY + "Particle Speed: " + plugin.getConfig().getInt("particles.speed"));
            		
            		sender.sendMessage(ChatColor.GRAY + "Potion: " + plugin.getConfig().getBoolean("potions.enabled"));
            		sender.sendMessage(ChatColor.GRAY + "Potion Type: " + plugin.getConfig().getString("potions.type"));
            		sender.sendMessage(ChatColor.GRAY + "Potion Duration: " + plugin.getConfig().getInt("potions.duration"));
            		sender.sendMessage(ChatColor.GRAY + "Potion Amplifier: " + plugin.getConfig().getInt("potions.amplifier"));
            		
            	}
    		}else if (!sender.hasPermission("se.admin")) {
    			// The & prefix marks colour codes for translateAlternateColorCodes, so the default
    			// text starting with &c is shown in red.
    			String translated = ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("nopermission"));
    			sender.sendMessage(translated);
    		}
    	}

    	return true;
    }
    
}
