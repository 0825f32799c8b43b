/*
 * Handles two commands through one executor class. /dailyrewards is an admin command that prints
 * configuration values or reloads the file. /reward lets a player with the configured permission
 * claim a reward when the reward manager allows it. Every setting is read from the plugin's
 * current configuration on each call, so a reload applies at the next command. A claim plays the
 * claim sound, particles and potion, sends messages and calls setReward to start the cooldown; a
 * denial plays the noreward effects and reports the remaining wait, with savetoip choosing between
 * IP-keyed and player-keyed checks.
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

/**
 * Registered separately for reward and dailyrewards. It dispatches on cmd.getName() rather than
 * the typed label, so aliases reach the same branch.
 */
public class RewardCommand implements CommandExecutor{
  
     private DR plugin;
	
	
	public RewardCommand(DR plugin){
		this.plugin = plugin;
	}
	
    @SuppressWarnings("deprecation")
	@Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
    	
    
    	// The prefix is read and colour-translated before the console check, so the console
    	// refusal carries it too.
    	String prefix1 = this.plugin.getConfig().getString("prefix");
		String prefix = ChatColor.translateAlternateColorCodes('&', prefix1);
    	
    	// Only players go further, because every later branch needs a Player for permissions,
    	// location and effects.
    	if (!(sender instanceof Player)) {
    		sender.sendMessage(prefix + "You cannot use this command in console.");
			return true;
        }

		
		Player p = (Player)sender;
		
		//Sound and particle claimed
    	String sound = this.plugin.getConfig().getString("claim.sound.type");
    	// The effect settings for both outcomes are read on every call, whichever branch later
    	// uses them. getInt yields 0 for a key that is absent.
    	int volume =  this.plugin.getConfig().getInt("claim.sound.volume");
    	int pitch =  this.plugin.getConfig().getInt("claim.sound.pitch");
    	
    	String particle = this.plugin.getConfig().getString("claim.particle.type");
        int offsetX =  this.plugin.getConfig().getInt("claim.particle.offsetX");
        int offsetY =  this.plugin.getConfig().getInt("claim.particle.offsetY");
    	int offsetZ =  this.plugin.getConfig().getInt("claim.particle.offsetZ");
    	int speed =  this.plugin.getConfig().getInt("claim.particle.speed");
    	int amount =  this.plugin.getConfig().getInt("claim.particle.amount");
    	
    	String potion = this.plugin.getConfig().getString("claim.potion.type");
    	// Config durations are in seconds, and multiplying by 20 gives server ticks, the unit
    	// PotionEffect takes; the default 60 becomes 1200 ticks.
    	int duration = this.plugin.getConfig().getInt("claim.potion.duration") * 20;
		int amplifier = this.plugin.getConfig().getInt("claim.potion.amplifier");
		
		//Sound and effect for no reward
    	String sound2 = this.plugin.getConfig().getString("noreward.sound.type");
    	int volume2 =  this.plugin.getConfig().getInt("noreward.sound.volume");
    	int pitch2 =  this.plugin.getConfig().getInt("noreward.sound.pitch");
    	
    	String particle2 = this.plugin.getConfig().getString("noreward.particle.type");
        int offsetX2 =  this.plugin.getConfig().getInt("noreward.particle.offsetX");
        int offsetY2 =  this.plugin.getConfig().getInt("noreward.particle.offsetY");
    	int offsetZ2 =  this.plugin.getConfig().getInt("noreward.particle.offsetZ");
    	int speed2 =  this.plugin.getConfig().getInt("noreward.particle.speed");
    	int amount2 =  this.plugin.getConfig().getInt("noreward.particle.amount");
    	
    	String potion2 = this.plugin.getConfig().getString("noreward.potion.type");
    	int duration2 = this.plugin.getConfig().getInt("noreward.potion.duration") * 20;
		int amplifier2 = this.plugin.getConfig().getInt("noreward.potion.amplifier");
    	
    	
		// Admin branch: it requires dr.admin or operator status. Without either, the player gets
		// the nopermission message and control falls through to the final return.
		if(cmd.getName().equalsIgnoreCase("dailyrewards")){
			
			if (p.hasPermission("dr.admin") == false && p.isOp() == false){
    			
    			String msg5 = plugin.getConfig().getString("messages.nopermission");
    			// Placeholders are substituted before '&' codes are translated, and every message
    			// below follows the same order.
    			msg5 = msg5.replace("%player", sender.getName());
    			String translated5 = ChatColor.translateAlternateColorCodes('&', msg5);
    			p.sendMessage(prefix + translated5);
    		}
    		else {
			
			// With no argument the usage text is shown and the method returns, which also keeps
			// the args[0] checks below from throwing.
			if (args.length == 0) {
				
				//Sends a message to the player if they're using the command incorrectly
					p.sendMessage(net.md_5.bungee.api.ChatColor.RED + "Invalid Arguments.");
					p.sendMessage(net.md_5.bungee.api.ChatColor.GRAY + "/dailyrewards reload - Reloads config.yml");
					p.sendMessage(net.md_5.bungee.api.ChatColor.GRAY + "/dailyrewards config - Shows current config settings");
					return true;
				}	
			
			//If the player used DR config correctly
			
			//Sends the player a message with some basic info related to the plugin
			if (args[0].equalsIgnoreCase("config")) {
				// The config and reload checks are independent, so any other argument produces no
				// output.
				p.sendMessage(net.md_5.bungee.api.ChatColor.GREEN + "Current Configuration Settings:");
				sender.sendMessage(net.md_5.bungee.api.ChatColor.GRAY + "NRA Msg: " + this.plugin.getConfig().getBoolean("enabled_messages.norewardsevailable"));
				
				sender.sendMessage(net.md_5.bungee.api.ChatColor.GRAY + "Cooldown Msg: " + this.plugin.getConfig().getBoolean("enabled_messages.cooldownmsg"));
				
				sender.sendMessage(net.md_5.bungee.api.ChatColor.GRAY + "Claimed Msg: " + this.plugin.getConfig().getBoolean("enabled_messages.claimed"));
				
				sender.sendMessage(net.md_5.bungee.api.ChatColor.GRAY + "Broadcast Msg: " + this.plugin.getConfig().getBoolean("enabled_messages.broadcast"));
				
				sender.sendMessage(net.md_5.bungee.api.ChatColor.GRAY + "Auto Reward: " + this.plugin.getConfig().getBoolean("autoreward"));				
				
				sender.sendMessage(net.md_5.bungee.api.ChatColor.GRAY + "Save Cldwn To IP: " + this.plugin.getConfig().getBoolean("savetoip"));
								
				sender.sendMessage(net.md_5.bungee.api.ChatColor.GRAY + "Random Rewards: " + this.plugin.getConfig().getBoolean("randomrewards"));

				sender.sendMessage(net.md_5.bungee.api.ChatColor.GRAY + "Cooldown (Millis): " + this.plugin.getConfig().getInt("cooldown"));

				}
			
				if (args[0].equalsIgnoreCase("reload")) {
					
					// reloadConfig reads the file from disk again. This class calls getConfig on
					// every use, so later commands see the new values.
					this.plugin.reloadConfig();
					sender.sendMessage(net.md_5.bungee.api.ChatColor.GREEN + "Configuration file reloaded.");
				}			
			}
		}
			
		// Read for every command but used only by the reward branch. After a dailyrewards command
		// the name check below fails, and control reaches the final return.
		String perm = this.plugin.getConfig().getString("permission");
		
		if(cmd.getName().equalsIgnoreCase("reward")) {	
			
			if (p.hasPermission(perm)) {

				
				// savetoip selects the manager's IP-keyed methods, getAllowRewardip and getTimeip;
				// otherwise the player-keyed block below runs. Apart from those calls, the two
				// blocks perform the same steps.
				if (this.plugin.getConfig().getBoolean("savetoip") == true) {
						
						if (plugin.rewardManager.getAllowRewardip(p)) {
						
						
						//Particle and sound checks
						if(this.plugin.getConfig().getBoolean("claim.sound.enabled")) {
							// Sound.valueOf needs the exact constant name and throws
							// IllegalArgumentException for anything else.
							p.playSound(p.getLocation(), Sound.valueOf(sound), volume, pitch);
						}
						
						if(this.plugin.getConfig().getBoolean("claim.particle.enabled")) {
							ParticleEffect.valueOf(particle).display(offsetX, offsetY, offsetZ, speed, amount, p.getLocation(), 1.0);
						}
						
						if(this.plugin.getConfig().getBoolean("claim.potion.enabled")) {
							
							// Looks the effect up by its Bukkit name, such as the default
							// REGENERATION.
							PotionEffectType effect = PotionEffectType.getByName(potion);
							p.addPotionEffect(new PotionEffect(effect, duration, amplifier));
						}
						
						// The claimed message is built even when it is disabled; only the sending
						// is gated by its flag.
						String msg = this.plugin.getConfig().getString("messages.claimed");
		    			msg = msg.replace("%player", sender.getName());
		    			String translated = ChatColor.translateAlternateColorCodes('&', msg);
						if (this.plugin.getConfig().getBoolean("enabled_messages.claimed") == true) {	
						sender.sendMessage(prefix + translated);
						}
						
						
						//Allows the player to be rewarded, sets the time until which they can be rewarded again
						this.plugin.rewardManager.setReward(p);
						
						// setReward runs after the effects and claim message. An exception from an
						// effect lookup above therefore ends the method before the cooldown is
						// set.
						if (this.plugin.getConfig().getBoolean("enabled_messages.broadcast") == true) {
							//If the option is enabled to broadcast the message to the server, do so                     
							String msg2 = this.plugin.getConfig().getString("messages.broadcastmsg");
			    			msg2 = msg2.replace("%player", sender.getName());
			    			String translated2 = ChatColor.translateAlternateColorCodes('&', msg2);
			    			Bukkit.broadcastMessage(prefix + translated2);
							
						}
						
						}
						else {
							
							//Particle and sound checks
							if(this.plugin.getConfig().getBoolean("noreward.sound.enabled")) {
								p.playSound(p.getLocation(), Sound.valueOf(sound2), volume2, pitch2);
							}
							
							if(this.plugin.getConfig().getBoolean("noreward.particle.enabled")) {
								ParticleEffect.valueOf(particle2).display(offsetX2, offsetY2, offsetZ2, speed2, amount2, p.getLocation(), 1.0);
							}
							
							if(this.plugin.getConfig().getBoolean("noreward.potion.enabled")) {
								
								PotionEffectType effect2 = PotionEffectType.getByName(potion2);
								p.addPotionEffect(new PotionEffect(effect2, duration2, amplifier2));
							}
								
						    String msg = this.plugin.getConfig().getString("messages.norewardsavailable");
					        msg = msg.replace("%player", sender.getName());
					        String translated = ChatColor.translateAlternateColorCodes('&', msg);
							if (this.plugin.getConfig().getBoolean("enabled_messages.norewardsevailable") == true) {
							
							sender.sendMessage(prefix + translated);
							}
							
							//Gets the approximate amount of time left until the play can be rewarded again
							long current = System.currentTimeMillis();
								
							// Treated as an epoch-millisecond release time, and subtracting the
							// current time gives the wait. For example, a release 5,400,000 ms
							// ahead yields millis of 5,400,000.
							long releaseip = plugin.rewardManager.getTimeip(p);
							
							long millis = releaseip - current;
							
					        String msg2 = this.plugin.getConfig().getString("messages.cooldownmsg");
			    			// %time is replaced first, then %s, %m and %h, each from the manager's
			    			// helper for the same millis. A placeholder absent from the template
			    			// leaves the text unchanged.
			    			msg2 = msg2.replace("%time", plugin.rewardManager.getRemainingTime(millis));
			    			msg2 = msg2.replace("%s", plugin.rewardManager.getRemainingSec(millis));
			    			msg2 = msg2.replace("%m", plugin.rewardManager.getRemainingMin(millis));
			    			msg2 = msg2.replace("%h", plugin.rewardManager.getRemainingHour(millis));
			    			String translated2 = ChatColor.translateAlternateColorCodes('&', msg2);
							if (this.plugin.getConfig().getBoolean("enabled_messages.cooldownmsg") == true) {
							
							sender.sendMessage(prefix + translated2);
							}
							
								//Kills the method all together
						        return true;
							
												
						}
				}
				
				//If savetoip is false
				
				if (this.plugin.getConfig().getBoolean("savetoip") == false) {
					// A denied IP claim has already returned, and a successful IP claim sees this
					// check as false, so this player-keyed block runs only when savetoip is off.
					if (plugin.rewardManager.getAllowReward(p)){
						
						
						//Particle and sound checks
						if(this.plugin.getConfig().getBoolean("claim.sound.enabled")) {
							p.playSound(p.getLocation(), Sound.valueOf(sound), volume, pitch);
						}
						
						if(this.plugin.getConfig().getBoolean("claim.particle.enabled")) {
							ParticleEffect.valueOf(particle).display(offsetX, offsetY, offsetZ, speed, amount, p.getLocation(), 1.0);
						}
						
						if(this.plugin.getConfig().getBoolean("claim.potion.enabled")) {
							
							PotionEffectType effect = PotionEffectType.getByName(potion);
							p.addPotionEffect(new PotionEffect(effect, duration, amplifier));
						}
						
						String msg = this.plugin.getConfig().getString("messages.claimed");
		    			msg = msg.replace("%player", sender.getName());
		    			String translated = ChatColor.translateAlternateColorCodes('&', msg);
						if (this.plugin.getConfig().getBoolean("enabled_messages.claimed") == true) {	
						sender.sendMessage(prefix + translated);
						}
						
						
						//Allows the player to be rewarded, sets the time until which they can be rewarded again
						this.plugin.rewardManager.setReward(p);
						
						if (this.plugin.getConfig().getBoolean("enabled_messages.broadcast") == true) {
							//If the option is enabled to broadcast the message to the server, do so
							String msg2 = this.plugin.getConfig().getString("messages.broadcastmsg");
			    			msg2 = msg2.replace("%player", sender.getName());
			    			String translated2 = ChatColor.translateAlternateColorCodes('&', msg2);
			    			Bukkit.broadcastMessage(prefix + translated2);
							
						}
						
					}
					else {
						
						//Particle and sound checks
						if(this.plugin.getConfig().getBoolean("noreward.sound.enabled")) {
							p.playSound(p.getLocation(), Sound.valueOf(sound2), volume2, pitch2);
						}
						
						if(this.plugin.getConfig().getBoolean("noreward.particle.enabled")) {
							ParticleEffect.valueOf(particle2).display(offsetX2, offsetY2, offsetZ2, speed2, amount2, p.getLocation(), 1.0);
						}
						
						if(this.plugin.getConfig().getBoolean("noreward.potion.enabled")) {
							
							PotionEffectType effect2 = PotionEffectType.getByName(potion2);
							p.addPotionEffect(new PotionEffect(effect2, duration2, amplifier2));
						}
							
					    String msg = this.plugin.getConfig().getString("messages.norewardsavailable");
				        msg = msg.replace("%player", sender.getName());
				        String translated = ChatColor.translateAlternateColorCodes('&', msg);
						if (this.plugin.getConfig().getBoolean("enabled_messages.norewardsevailable") == true) {
						
						sender.sendMessage(prefix + translated);
						}
						
						//Gets the approximate amount of time left until the play can be rewarded again
						long current = System.currentTimeMillis();
							
						// Player-keyed release time. The remaining wait is computed the same way
						// as in the IP branch.
						long release = plugin.rewardManager.getTime(p);
						
						long millis = release - current;
							
				        String msg2 = this.plugin.getConfig().getString("messages.cooldownmsg");
		    			msg2 = msg2.replace("%time", plugin.rewardManager.getRemainingTime(millis));
		    			msg2 = msg2.replace("%s", plugin.rewardManager.getRemainingSec(millis));
		    			msg2 = msg2.replace("%m", plugin.rewardManager.getRemainingMin(millis));
		    			msg2 = msg2.replace("%h", plugin.rewardManager.getRemainingHour(millis));
		    			String translated2 = ChatColor.translateAlternateColorCodes('&', msg2);
						if (this.plugin.getConfig().getBoolean("enabled_messages.cooldownmsg") == true) {
						
						sender.sendMessage(prefix + translated2);
						}
						
							//Kills the method all together
					        return true;
					}
				}
			
		}//End of (has permission)
			else {	
				// Sent when the player lacks the configured permission. The reward manager is not
				// consulted.
				String msg = this.plugin.getConfig().getString("messages.nopermission");
    			msg = msg.replace("%player", sender.getName());
    			String translated = ChatColor.translateAlternateColorCodes('&', msg);
				p.sendMessage(prefix + translated);
			}
			
			}//End of get labled command
			// Every path returns true, so Bukkit never prints the usage line from the plugin
			// descriptor.
			return true;
    }
}
