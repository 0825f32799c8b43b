/*
 * Runs the claim flow automatically when a player joins and autoreward is on. It uses the same
 * savetoip choice, checks and messages as the claim command, and either claims through the reward
 * manager or plays the no-reward sound and potion and reports the time left. Three specific player
 * names also get a message with the plugin's version on each join.
 */
package me.draleno;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class onPlayerJoin implements Listener{
    
    /**
     * Plugin handle that gives access to the settings and the shared reward manager.
     */
    DR plugin;

    
    public onPlayerJoin(DR instance){
        plugin = instance;

    }
    
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
    	Player p = e.getPlayer();
    	
        // The no-reward settings are read on every join, even when autoreward is off.
        String sound2 = plugin.settings.getConfig().getString("noreward.sound.type");
        int volume2 = plugin.settings.getConfig().getInt("noreward.sound.volume");
        int pitch2 = plugin.settings.getConfig().getInt("noreward.sound.pitch");
        
        String potion2 = plugin.settings.getConfig().getString("noreward.potion.type");
        // Seconds are converted to ticks at 20 per second, so 10 becomes 200.
        int duration2 = plugin.settings.getConfig().getInt("noreward.potion.duration")*20;
        int amplifier2 = plugin.settings.getConfig().getInt("noreward.potion.amplifier");
    	
    	// Names are compared ignoring case.
    	if (p.getName().equalsIgnoreCase("plugin_dev_a") || p.getName().equalsIgnoreCase("plugin_dev_b") || p.getName().equalsIgnoreCase("plugin_dev_c")){
    		// The version comes from the plugin's description file.
    		p.sendMessage(ChatColor.GREEN + "This server uses your Daily Rewards plugin, on version " + plugin.getDescription().getVersion());
    	}
    	    	
    	// With autoreward off, joining only triggers the version message above.
    	if (plugin.settings.getConfig().getBoolean("autoreward")){
    		plugin.rewardManager.getAllowStreakUUID(p);
    		// When savetoip is true, the address-keyed release time is checked; when false, the
    		// UUID-keyed one. Because the setting is a boolean, exactly one of the two blocks
    		// runs.
    		if (plugin.settings.getConfig().getBoolean("savetoip") == true){
    	    	// Still cooling down: play the no-reward effects and send both messages, skipping
    	    	// any whose text is empty.
    	    	if (!plugin.rewardManager.getAllowRewardip(p)){
    	    		
    	    		if (plugin.settings.getConfig().getBoolean("noreward.sound.enabled")){
	    	    		p.playSound(p.getLocation(), Sound.valueOf(sound2), volume2, pitch2);
    	    		}
    	    		if (plugin.settings.getConfig().getBoolean("noreward.potion.enabled")){
    		            PotionEffectType effect2 = PotionEffectType.getByName(potion2);
    		            p.addPotionEffect(new PotionEffect(effect2, duration2, amplifier2));	
    	    		}
    	    		
    	    		String msg = plugin.settings.getMsg().getString("norewardsavailable");
    	    		msg = msg.replace("%player", p.getName());
    	    		if (!msg.equalsIgnoreCase("")){
    	            String translated = ChatColor.translateAlternateColorCodes('&', msg); 			
    	            p.sendMessage(translated);
    	    		}
    	    		
    	            long current = System.currentTimeMillis();	
    	            long releaseip = plugin.rewardManager.getTimeip(p);	   	
    	            // Milliseconds still to wait; for example, 60000 gives %time as 0 Hour(s) 1
    	            // Minute(s) 0 Second(s).
    	            long millis = releaseip - current;
    	    		
    	    		// Same placeholders as the claim command: %time takes the full text, while %s,
    	    		// %m and %h take single parts.
    	    		String msg2 = plugin.settings.getMsg().getString("cooldownmsg");
    	    		msg2 = msg2.replace("%time", plugin.rewardManager.getRemainingTime(millis));
    	    		msg2 = msg2.replace("%s", plugin.rewardManager.getRemainingSec(millis));
    	    		msg2 = msg2.replace("%m", plugin.rewardManager.getRemainingMin(millis));
    	    		msg2 = msg2.replace("%h", plugin.rewardManager.getRemainingHour(millis));
    	    		if (!msg2.equalsIgnoreCase("")){
    	            String translated2 = ChatColor.translateAlternateColorCodes('&', msg2); 			
    	            p.sendMessage(translated2);
    	    		}  
    	    		
    	                             
    	    	}
    	    	else {
    	    		// The cooldown is over, so joining claims the reward with no command needed,
    	    		// just as /reward would.
    	    		plugin.rewardManager.setReward(p);
    	    	}
    	    }
    		
    	    
    	    // UUID-keyed twin of the block above.
    	    if (plugin.settings.getConfig().getBoolean("savetoip") == false) {
    	    	if (!plugin.rewardManager.getAllowReward(p)){ 		
    	    		
    	    		if (plugin.settings.getConfig().getBoolean("noreward.sound.enabled")){
	    	    		p.playSound(p.getLocation(), Sound.valueOf(sound2), volume2, pitch2);
    	    		}
    	    		if (plugin.settings.getConfig().getBoolean("noreward.potion.enabled")){
    		            PotionEffectType effect2 = PotionEffectType.getByName(potion2);
    		            p.addPotionEffect(new PotionEffect(effect2, duration2, amplifier2));	
    	    		}
    	    		
    	    		String msg = plugin.settings.getMsg().getString("norewardsavailable");
    	    		msg = msg.replace("%player", p.getName());
    	    		if (!msg.equalsIgnoreCase("")){
    	            String translated = ChatColor.translateAlternateColorCodes('&', msg); 			
    	            p.sendMessage(translated);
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
    	            p.sendMessage(translated2);
    	    		} 
    	    	}
    	    	else {
    	    		// Claims on join; setReward writes both the UUID and the address entries,
    	    		// whichever key was checked.
    	    		plugin.rewardManager.setReward(p);
    	    	}
    	    }	    
    	}
    }
    
}
