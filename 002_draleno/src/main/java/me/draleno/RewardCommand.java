/*
 * Handles two player-only commands. The admin command either resets a player's cooldown, by
 * setting both their UUID entry and their address entry in the data file to zero, or reloads the
 * config, data and message files. The claim command picks a cooldown store from the savetoip
 * setting. When the stored release time has passed it claims through the reward manager; otherwise
 * it plays the configured no-reward sound and potion and sends the no-reward and remaining-time
 * messages. Message texts come from the message file, with %player and time placeholders filled in
 * and & colour codes translated.
 */
package me.draleno;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class RewardCommand implements CommandExecutor {
    
    private DR plugin;

    public RewardCommand(DR plugin){
        this.plugin = plugin;
    }

    /**
     * Always returns true, so the server never prints the command's usage text, even on bad
     * arguments.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){

        // Everything below casts the sender to Player, so console senders are turned away first.
        if (!(sender instanceof Player)){
            sender.sendMessage("You cannot use this command in console.");
            return true;
        }
        Player p = (Player) sender;
        
        // The no-reward sound and potion settings are read on every call, whichever command ran.
        String sound2 = plugin.settings.getConfig().getString("noreward.sound.type");
        int volume2 = plugin.settings.getConfig().getInt("noreward.sound.volume");
        int pitch2 = plugin.settings.getConfig().getInt("noreward.sound.pitch");
        
        String potion2 = plugin.settings.getConfig().getString("noreward.potion.type");
        // The config gives seconds, but potion effects take ticks at 20 per second, so 5 becomes
        // 100.
        int duration2 = plugin.settings.getConfig().getInt("noreward.potion.duration")*20;
        int amplifier2 = plugin.settings.getConfig().getInt("noreward.potion.amplifier");
        
        if (cmd.getName().equalsIgnoreCase("dailyrewards")){
        	if (sender.hasPermission("dr.admin") || sender.isOp()){
        		
        		if (args.length == 0){
        			sender.sendMessage(ChatColor.RED + "Invalid Arguments.");
        			sender.sendMessage(ChatColor.GRAY + "/dailyrewards reload - Reloads yml files");
        			sender.sendMessage(ChatColor.GRAY + "/dailyrewards reset [player] - Reset a player's cooldown");
        			return true;
        		}
        		if (args[0].equalsIgnoreCase("reset")){
        			
        			// With no name given, the sender resets their own entries; the instanceof test
        			// always holds here because console senders were rejected above.
        			if (args.length == 1 && sender instanceof Player){
        				// Data keys use '.' as a path separator, so every dot in the address
        				// becomes a hyphen to keep the address a single key.
        				String ip = p.getAddress().getAddress().getHostAddress();
        				ip = ip.replace(".", "-");
        				
        				// Zero is before any current time, so the next availability check (current
        				// > millis) passes at once.
        				plugin.settings.getData().set(p.getUniqueId()+".millis", 0);
        				plugin.settings.getData().set(ip+".millis", 0);
        				plugin.settings.saveData();
        				p.sendMessage(ChatColor.GREEN + "Successfully reset your cooldown.");
     	
        			}
        			if (args.length == 2){
        				// Only players who are online now are found; otherwise the sender is told
        				// the player is offline.
        				Player target = Bukkit.getServer().getPlayer(args[1]);
        				if (target == null){
        					sender.sendMessage(ChatColor.RED + "The specified player is offline.");
        					return true;
        				}
        				String ip = target.getAddress().getAddress().getHostAddress();
        				ip = ip.replace(".", "-");
        				plugin.settings.getData().set(target.getUniqueId()+".millis", 0);
        				plugin.settings.getData().set(ip+".millis", 0);
        				plugin.settings.saveData();
        				sender.sendMessage(ChatColor.GREEN + "Successfully reset " + args[1] + "'s cooldown.");
        			}
        			if (args.length > 2){
        				sender.sendMessage(ChatColor.RED + "Invalid perameters");
        				sender.sendMessage(ChatColor.GRAY + "/dr reset [player]");
        			}				
        		}
        	
        		// This is checked separately from reset, so an argument matches at most one of the
        		// two branches and anything else does nothing.
        		if (args[0].equalsIgnoreCase("reload")){
        			plugin.settings.reloadConfig();
        			plugin.settings.reloadData();
        			plugin.settings.reloadMsg();
        			sender.sendMessage(ChatColor.GREEN + "Configuration files reloaded.");
        		}
                

        	}
	            else{
	        	// Non-admins get the nopermission message with %player set to their name.
	        	String msg5 = plugin.settings.getMsg().getString("nopermission");
	        	msg5 = msg5.replace("%player", sender.getName());
	            String translated5 = ChatColor.translateAlternateColorCodes('&', msg5); 			
	            sender.sendMessage(translated5);
	            }
	        
    		
    		
        	
        	
        }
        
        if (cmd.getName().equalsIgnoreCase("reward")){
		
			// Both savetoip branches return, so the loop body runs at most once, only for the
			// first reward key; with no keys, /reward sends nothing.
			for (String prize : plugin.settings.getConfig().getConfigurationSection("rewards").getKeys(false)) {
					// When savetoip is true, the cooldown is keyed by the player's address, so
					// everyone sharing an address shares one cooldown; when false, it is keyed by
					// UUID.
					if (plugin.settings.getConfig().getBoolean("savetoip") == true){
				    	
				    	// The claim is allowed once the stored release time has passed; setReward
				    	// then stores the new release time and hands out the rewards.
				    	if (plugin.rewardManager.getAllowRewardip(p)){	
				    		plugin.rewardManager.setReward(p);
				    		return true;
				    	}
				    	if (!plugin.rewardManager.getAllowRewardip(p)){
				    		
				    		if (plugin.settings.getConfig().getBoolean("noreward.sound.enabled")){
					    		// The configured name must match a Sound constant, or valueOf
					    		// throws.
					    		p.playSound(p.getLocation(), Sound.valueOf(sound2), volume2, pitch2);
				    		}
				    		if (plugin.settings.getConfig().getBoolean("noreward.potion.enabled")){
					            PotionEffectType effect2 = PotionEffectType.getByName(potion2);
					            p.addPotionEffect(new PotionEffect(effect2, duration2, amplifier2));	
				    		}
				    		
				    		String msg = plugin.settings.getMsg().getString("norewardsavailable");
				    		msg = msg.replace("%player", sender.getName());
				    		// An empty message text disables that message.
				    		if (!msg.equalsIgnoreCase("")){
				            String translated = ChatColor.translateAlternateColorCodes('&', msg); 			
				            sender.sendMessage(translated);
				    		}
				    		
				            long current = System.currentTimeMillis();	
				            long releaseip = plugin.rewardManager.getTimeip(p);	   	
				            // This is the time left until release, which the formatter splits; for
				            // example, 3725000 ms gives 1 h 2 min 5 s.
				            long millis = releaseip - current;
				    		
				    		String msg2 = plugin.settings.getMsg().getString("cooldownmsg");
				    		// %time takes the full text, while %s, %m and %h each take a single
				    		// part of the same split.
				    		msg2 = msg2.replace("%time", plugin.rewardManager.getRemainingTime(millis));
				    		msg2 = msg2.replace("%s", plugin.rewardManager.getRemainingSec(millis));
				    		msg2 = msg2.replace("%m", plugin.rewardManager.getRemainingMin(millis));
				    		msg2 = msg2.replace("%h", plugin.rewardManager.getRemainingHour(millis));
				    		if (!msg2.equalsIgnoreCase("")){
				            String translated2 = ChatColor.translateAlternateColorCodes('&', msg2); 			
				            sender.sendMessage(translated2);
				    		}				        
				    		return true;
				            
				    	}
				    }
				    
				    // Same flow as above, using the UUID-keyed release time in place of the
				    // address-keyed one.
				    if (plugin.settings.getConfig().getBoolean("savetoip") == false) {
				    	if (plugin.rewardManager.getAllowReward(p)){	
				    		plugin.rewardManager.setReward(p);
				    	    return true;
				    	}
				    	if (!plugin.rewardManager.getAllowReward(p)) {
				    		
				    		if (plugin.settings.getConfig().getBoolean("noreward.sound.enabled")){
					    		p.playSound(p.getLocation(), Sound.valueOf(sound2), volume2, pitch2);
				    		}
				    		if (plugin.settings.getConfig().getBoolean("noreward.potion.enabled")){
					            PotionEffectType effect2 = PotionEffectType.getByName(potion2);
					            p.addPotionEffect(new PotionEffect(effect2, duration2, amplifier2));	
				    		}
				    		
				            String msg = plugin.settings.getMsg().getString("norewardsavailable");
				    		msg = msg.replace("%player", sender.getName());
				    		if (!msg.equalsIgnoreCase("")){
				    			String translated = ChatColor.translateAlternateColorCodes('&', msg); 			
				    			sender.sendMessage(translated);
				    		}
				            
				            
				            long current = System.currentTimeMillis();	
				            long release = plugin.rewardManager.getTime(p);	   	
				            long millis = release - current;
				    		
				            String msg2 = plugin.settings.getMsg().getString("cooldownmsg");
				    		msg2 = msg2.replace("%time", plugin.rewardManager.getRemainingTime(millis));
				    		msg2 = msg2.replace("%s", plugin.rewardManager.getRemainingSec(millis));
				    		msg2 = msg2.replace("%m", plugin.rewardManager.getRemainingMin(millis));
				    		msg2 = msg2.replace("%h", plugin.rewardManager.getRemainingHour(millis));
				    		if (!msg2.equalsIgnoreCase("")){
				            String translated2 = ChatColor.translateAlternateColorCodes('&', msg2); 			
				            sender.sendMessage(translated2);
				    		}
				        
				            return true;
				            
				    	}
				    }
			
			}
			
        }
        
        
        return true;
    }

}
