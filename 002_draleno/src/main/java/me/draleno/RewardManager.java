/*
 * Decides whether a player may claim, and performs the claim. Availability checks compare the
 * current time with a release time read from the data file, stored under the player's UUID or
 * under their address with dots turned into hyphens; a missing entry reads as zero and so counts
 * as available. setReward writes the next release time under both keys and the streak under the
 * UUID. It then saves, plays the claim effects, sends the claim and broadcast messages, and runs
 * each reward's console commands. Helpers split a millisecond count into hours, minutes and
 * seconds.
 */
package me.draleno;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class RewardManager {
    
    /**
     * One generator shared by all random reward picks.
     */
    private Random r = new Random();
    
    private DR instance;
  
    public RewardManager(DR instance){
        this.instance = instance;
    }
    
    //IP controller
    public boolean getAllowRewardip(Player p){
    	// The test is strictly after: a release time equal to now still blocks the claim.
    	long current = System.currentTimeMillis();
        long millis = getTimeip(p);
        if (current > millis)
            return true;
        else
           return false; 
    }

    //UUID Controller
    public boolean getAllowReward(Player p){
        long current = System.currentTimeMillis();
        long millis = getTime(p);
        if (current > millis)
            return true;
        else
           return false; 
    }
    
    /**
     * Same test against the UUID .reset time, which setReward places one cooldown after the
     * release time.
     */
    public boolean getAllowStreakUUID(Player p){
    	long current = System.currentTimeMillis();
        long millis = getStreakUUID(p);
        if (current > millis)
            return true;
        else
           return false; 
    }
	public boolean getAllowStreakIP(Player p) {
		long current = System.currentTimeMillis();
        long millis = getStreakIP(p);
        if (current > millis)
            return true;
        else
           return false;
	}
    

    
    //store the cooldown, play the claim effects and run the reward commands
    public void setReward(Player player) {
    	
    	String sound = instance.settings.getConfig().getString("claim.sound.type");
    	int volume = instance.settings.getConfig().getInt("claim.sound.volume");
    	int pitch = instance.settings.getConfig().getInt("claim.sound.pitch");
    	
        String potion = instance.settings.getConfig().getString("claim.potion.type");
        int duration = instance.settings.getConfig().getInt("claim.potion.duration")*20;
        int amplifier = instance.settings.getConfig().getInt("claim.potion.amplifier");

		// Dots become hyphens so the address stays a single data key instead of nested sections.
		String ip = player.getAddress().getAddress().getHostAddress();
		ip = ip.replace(".", "-");
		
	    // The cooldown setting is in milliseconds; 86400000 puts the release one day after now.
	    long toSet = System.currentTimeMillis() + instance.settings.getConfig().getInt("cooldown");
	    // The streak count is the stored value (or zero when absent) plus one on each claim.
	    long streakUUID = instance.settings.getData().getLong(player.getUniqueId() + ".streak")+1;	
        
	    instance.settings.getData().set(player.getUniqueId() + ".millis", toSet);
	    // The .reset time sits a second cooldown after release; with an 86400000 cooldown, that is
	    // two days after the claim.
	    instance.settings.getData().set(player.getUniqueId() + ".reset", toSet + instance.settings.getConfig().getInt("cooldown"));
	    instance.settings.getData().set(player.getUniqueId() + ".streak", streakUUID);
	    
	    // Overwrites the address entry before millis is written under it, so older values under
	    // that address are not kept.
	    instance.settings.getData().set(ip, ""); //IP doesnt support streaks
	    instance.settings.getData().set(ip + ".millis", toSet);
	  
		// Saved before any effect, message or command runs, so the claim is on disk even if one of
		// those throws.
		instance.settings.saveData();
	              
		if (instance.settings.getConfig().getBoolean("claim.sound.enabled")) {
			player.playSound(player.getLocation(), Sound.valueOf(sound), volume, pitch);		
		}
		
	    if (instance.settings.getConfig().getBoolean("claim.potion.enabled")) {
	        PotionEffectType effect = PotionEffectType.getByName(potion);
	        player.addPotionEffect(new PotionEffect(effect, duration, amplifier));	
		}
		
		String msg3 = instance.settings.getMsg().getString("claimed");
		msg3 = msg3.replace("%player", player.getName());
		// An empty text disables the personal message; the broadcast below follows the same rule.
		if (!msg3.equalsIgnoreCase("")){
		String translated3 = ChatColor.translateAlternateColorCodes('&', msg3); 			
		player.sendMessage(translated3);
		}
		
		String msg4 = instance.settings.getMsg().getString("broadcastmsg");
		msg4 = msg4.replace("%player", player.getName());
		if (!msg4.equalsIgnoreCase("")){
		String translated4 = ChatColor.translateAlternateColorCodes('&', msg4); 			
		Bukkit.broadcastMessage(translated4);
		}

        
		// Each top-level key under rewards is one reward; its random flag chooses between running
		// one command and running all of them.
		for (String prize : instance.settings.getConfig().getConfigurationSection("rewards").getKeys(false)) {
	
			if (instance.settings.getConfig().getBoolean("rewards." + prize + ".random")){
				// When permissions are enabled, players without the configured permission get
				// nothing from this reward.
				if (instance.settings.getConfig().getBoolean("rewards." + prize + ".permissions.enabled")){
					if (player.hasPermission(instance.settings.getConfig().getString("rewards." + prize + ".permissions.permission"))){
						
					    List<String> commandList = instance.settings.getConfig().getStringList("rewards." + prize + ".commands");
					    // Picks one command uniformly; with three commands the index is 0, 1 or 2,
					    // and an empty list makes nextInt throw.
					    int index = r.nextInt(commandList.size());
					    String selectedCommand = commandList.get(index);
					    selectedCommand = selectedCommand.replace("%player", player.getName());
						// Commands run as the console, with %player replaced by the claimer's
						// name.
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), selectedCommand);
					
					}
				}
				else{
				    List<String> commandList = instance.settings.getConfig().getStringList("rewards." + prize + ".commands");
				    int index = r.nextInt(commandList.size());
				    String selectedCommand = commandList.get(index);
				    selectedCommand = selectedCommand.replace("%player", player.getName());
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), selectedCommand);
				}
			}
			// Non-random rewards run every listed command in order, under the same permission
			// rule.
			if (!instance.settings.getConfig().getBoolean("rewards." + prize + ".random")){
				if (instance.settings.getConfig().getBoolean("rewards." + prize + ".permissions.enabled")){
					if (player.hasPermission(instance.settings.getConfig().getString("rewards." + prize + ".permissions.permission"))){
					    for (String cmd : instance.settings.getConfig().getStringList("rewards." + prize + ".commands")){
						    cmd = cmd.replace("%player", player.getName());
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
						}
					}
				}
				else{
				    for (String cmd : instance.settings.getConfig().getStringList("rewards." + prize + ".commands")){
					    cmd = cmd.replace("%player", player.getName());
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
					}
				}
			
			}
	    }
    }
    
    public long getStreakUUID(Player player){
        return this.instance.settings.getData().getLong(player.getUniqueId() + ".reset");
    }
    
    public long getStreakIP(Player player){
		String ip = player.getAddress().getAddress().getHostAddress();
		ip = ip.replace(".", "-");
        return this.instance.settings.getData().getLong(ip + ".reset");
    }

    
    public long getTime(Player player){
        return this.instance.settings.getData().getLong(player.getUniqueId() + ".millis");
    }
    

    public long getTimeip(Player player) {
		String ip = player.getAddress().getAddress().getHostAddress();
		ip = ip.replace(".", "-");
        return this.instance.settings.getData().getLong(ip + ".millis");
	}

	/**
	 * Truncates to whole seconds, then carries whole minutes and hours upward: 3725000 ms gives
	 * 3725 s, then 62 min 5 s, then "1 Hour(s) 2 Minute(s) 5 Second(s)". A negative count skips
	 * both loops and shows negative seconds.
	 */
	public String getRemainingTime(long millis){
        long seconds = millis / 1000;
            long minutes = 0;
            while (seconds >= 60){
                seconds -= 60;
                minutes += 1;
            }
            long hours = 0;
            while (minutes >= 60){
                minutes -= 60;
                hours += 1;
            }
            return hours + " Hour(s) " + minutes + " Minute(s) " + seconds + " Second(s)";
    }
    
    /**
     * Only the seconds part of that split: 3725000 ms gives "5".
     */
    public String getRemainingSec(long millis){
    	long seconds = millis / 1000;
        long minutes = 0;
        while (seconds >= 60){
            seconds -= 60;
            minutes += 1;
        }

        while (minutes >= 60){
            minutes -= 60;
        }
        return seconds + "";
    }
    
    /**
     * Minutes left after whole hours are removed: 3725000 ms gives "2".
     */
    public String getRemainingMin(long millis){
        long seconds = millis / 1000;
        long minutes = 0;
        while (seconds >= 60){
            seconds -= 60;
            minutes += 1;
        }
        while (minutes >= 60){
            minutes -= 60;
        }
        return minutes + "";
    }
    
    /**
     * Whole hours only, with no larger unit above them: 3725000 ms gives "1", and 90000000 ms
     * gives "25".
     */
    public String getRemainingHour(long millis){
        long seconds = millis / 1000;
            long minutes = 0;
            while (seconds >= 60){
                seconds -= 60;
                minutes += 1;
            }
            long hours = 0;
            while (minutes >= 60){
                minutes -= 60;
                hours += 1;
            }
            return hours + "";
    }

}
