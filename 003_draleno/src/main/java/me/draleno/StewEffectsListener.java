/*
 * Turns a configured held item into an instant heal or feed. A left or right click, each
 * switchable, by a player with se.use who holds items.type while below 20 health or food first
 * plays the configured sound, particles and potion and runs the console command list. It then
 * raises health by healamount or food by feedamount, capped at 20, and turns the held stack into
 * items.changeto. Settings are read from the plugin config at the start of each event, and the
 * left- and right-click branches run the same logic.
 */
package me.draleno;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Silences deprecation warnings from the single-hand getItemInHand and setItemInHand calls used
 * throughout.
 */
@SuppressWarnings("deprecation")
public class StewEffectsListener implements Listener {
	
	/**
	 * The plugin instance handed over by StewEffects.onEnable; it supplies getConfig() and the
	 * version string.
	 */
	StewEffects plugin;

    public StewEffectsListener(StewEffects instance) {
        plugin = instance;
    }
    
    @EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		Player p = event.getPlayer();
		// Names compare case-insensitively against three fixed names; any other joining player
		// gets no message.
		if(p.getName().equalsIgnoreCase("marlo") || p.getName().equalsIgnoreCase("quillon") || p.getName().equalsIgnoreCase("tobbert")) {
			p.sendMessage(ChatColor.GREEN + "This server uses your Stew Effects plugin, on version " + plugin.getDescription().getVersion());
		}
	}
    
    /**
     * Each click is tested in order: permission, click-type switch, held item type, effects when
     * health or food is below 20, then heal, then feed; the held stack is converted only inside a
     * heal or feed branch.
     */
    @EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		
	    
	    Player p = event.getPlayer();
	    
	    // Settings are fetched per event rather than cached. The name strings are resolved further
	    // down with valueOf, which throws IllegalArgumentException for a name that is not a
	    // constant of Material or Sound.
	    int itemamount = plugin.getConfig().getInt("items.ctamount");
	    String itemtype = plugin.getConfig().getString("items.type");
	    String changeto = plugin.getConfig().getString("items.changeto");
	    int heal = plugin.getConfig().getInt("healamount");
	    int feed = plugin.getConfig().getInt("feedamount");
	    String sound = plugin.getConfig().getString("sounds.type");
	    int volume = plugin.getConfig().getInt("sounds.volume");
	    int pitch = plugin.getConfig().getInt("sounds.pitch");
	    String particle = plugin.getConfig().getString("particles.type");
	    int offsetX = plugin.getConfig().getInt("particles.offsetX");
	    int offsetY = plugin.getConfig().getInt("particles.offsetY");
	    int offsetZ = plugin.getConfig().getInt("particles.offsetZ");
	    int speed = plugin.getConfig().getInt("particles.speed");
	    int amount = plugin.getConfig().getInt("particles.amount");
	    String potion = plugin.getConfig().getString("potions.type");
	    // The config gives seconds and PotionEffect takes ticks at 20 per second, so the default 3
	    // becomes 60.
	    int duration = plugin.getConfig().getInt("potions.duration") * 20;
	    int amplifier = plugin.getConfig().getInt("potions.amplifier");
	   
	    
	   
	    
	    
	    
		
		// Without se.use the event passes through untouched and neither click branch is reached.
		if (p.hasPermission("se.use")) {
			
			// Either left action counts, whether a block or the air was clicked.
			if (plugin.getConfig().getBoolean("click.left") && (event.getAction() == Action.LEFT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_AIR)) {
				
				// Compared against the stack currently held; any other item ends processing of
				// this branch for the click.
				if (event.getPlayer().getItemInHand().getType() == Material.valueOf(itemtype)) {
					
	
					
					// Sound, particles, potion and commands fire once per accepted click whenever
					// either bar is below 20, before any healing or feeding is applied.
					if (event.getPlayer().getHealth() < 20 || event.getPlayer().getFoodLevel() < 20) {
						
						
						if (plugin.getConfig().getBoolean("sounds.enabled")) {
							p.playSound(p.getLocation(), Sound.valueOf(sound), volume, pitch);
						}
						
						if (plugin.getConfig().getBoolean("particles.enabled")) {
							ParticleEffect.valueOf(particle).display(offsetX, offsetY, offsetZ, speed, amount, p.getLocation(), 1D);
						}
						
						if (plugin.getConfig().getBoolean("potions.enabled")) {
			     		    PotionEffectType effect = PotionEffectType.getByName(potion);
			     		    p.addPotionEffect(new PotionEffect(effect, duration, amplifier));
						}
		     		    
		     		    // Each configured line is run as the console with every %player replaced
		     		    // by the clicker's name, so give %player bread becomes give followed by
		     		    // that name and bread.
		     		    for (String command: plugin.getConfig().getStringList("command")) {
		     		      command = command.replace("%player", p.getName());
		     		      Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
		     		     }
					} 
	
					
					
					

					
					
					// Built once per click; it supplies the meta copied onto the held stack and
					// serves as the replacement stack in the branches below, with its size taken
					// from items.ctamount.
					ItemStack setitem = new ItemStack(Material.valueOf(changeto), itemamount);
					
					ItemMeta meta = setitem.getItemMeta();
					
					
					
					
					
			
					// Healing takes priority: when health is strictly between 0 and 20 this chain
					// heals, and the feedafterhealed branch below is skipped; health 0 enters
					// neither branch.
					if (event.getPlayer().getHealth() < 20 && event.getPlayer().getHealth() > 0) {
						
						
						
				
								// With heal 4, health 14 is at most 16 and becomes 18; health 17
								// goes to the next branch and is set to 20, so health never
								// exceeds 20.
								if (event.getPlayer().getHealth() <= 20 - heal) {
									
									
									// The held stack is edited in place: its type becomes
									// changeto, it takes the meta of the freshly built stack, and
									// its size becomes ctamount.
									event.getPlayer().getItemInHand().setType(Material.valueOf(changeto));
									event.getPlayer().getItemInHand().setItemMeta(meta);
									event.getPlayer().getItemInHand().setAmount(itemamount);
									
									// This test runs after setType, so it sees the changeto type;
									// only when changeto is MUSHROOM_SOUP or RABBIT_STEW is the
									// whole held stack replaced by setitem.
									if (event.getPlayer().getItemInHand().getType() == Material.MUSHROOM_SOUP || event.getPlayer().getItemInHand().getType() == Material.RABBIT_STEW) {
									event.getPlayer().setItemInHand(setitem);
									}
									
				
									event.getPlayer().setHealth(event.getPlayer().getHealth() + heal);
								} else if (event.getPlayer().getHealth() < 20 && event.getPlayer().getHealth() > 20 - heal) {
									event.getPlayer().setHealth(20);
				
									event.getPlayer().getItemInHand().setType(Material.valueOf(changeto));
									event.getPlayer().getItemInHand().setItemMeta(meta);
									event.getPlayer().getItemInHand().setAmount(itemamount);
									
									if (event.getPlayer().getItemInHand().getType() == Material.MUSHROOM_SOUP || event.getPlayer().getItemInHand().getType() == Material.RABBIT_STEW) {
									event.getPlayer().setItemInHand(setitem);
									}
								}

						
						
					} else if (plugin.getConfig().getBoolean("feedafterhealed") && event.getPlayer().getHealth() == 20 && event.getPlayer().getFoodLevel() < 20) {
						
			
				
						
						// Reached only with feedafterhealed on and health exactly 20; food < 20 -
						// feed + 1 means food at most 20 - feed, so with feed 6, food 14 becomes
						// 20 while food 15 goes to the branch below.
						if (event.getPlayer().getFoodLevel() < 20 - feed + 1) {
							
				
							event.getPlayer().setFoodLevel(event.getPlayer().getFoodLevel() + feed);
				
							event.getPlayer().getItemInHand().setType(Material.valueOf(changeto));
							event.getPlayer().getItemInHand().setItemMeta(meta);
							event.getPlayer().getItemInHand().setAmount(itemamount);
							
							if (event.getPlayer().getItemInHand().getType() == Material.MUSHROOM_SOUP || event.getPlayer().getItemInHand().getType() == Material.RABBIT_STEW) {
							event.getPlayer().setItemInHand(setitem);
							}
						} 	
						
						// Otherwise food above 20 - feed is lifted to 20. With feed 6, food 10
						// becomes 16 above and stays there.
						else if (event.getPlayer().getFoodLevel() < 20 && event.getPlayer().getFoodLevel() > 20 - feed) {

				
							event.getPlayer().setFoodLevel(20);
				
							event.getPlayer().getItemInHand().setType(Material.valueOf(changeto));
							event.getPlayer().getItemInHand().setItemMeta(meta);
							event.getPlayer().getItemInHand().setAmount(itemamount);
							if (event.getPlayer().getItemInHand().getType() == Material.MUSHROOM_SOUP || event.getPlayer().getItemInHand().getType() == Material.RABBIT_STEW) {
							event.getPlayer().setItemInHand(setitem);
							}
						}
						

					} 
					
					// Runs independently of the chain above, so with feedafterhealed off a single
					// click can heal and then also feed, converting the held stack again in each
					// branch it enters.
					if (!plugin.getConfig().getBoolean("feedafterhealed") && event.getPlayer().getFoodLevel() < 20) {
						
						if (event.getPlayer().getFoodLevel() < 20 - feed + 1) {
							event.getPlayer().setFoodLevel(event.getPlayer().getFoodLevel() + feed);
							event.getPlayer().getItemInHand().setType(Material.valueOf(changeto));
							event.getPlayer().getItemInHand().setItemMeta(meta);
							event.getPlayer().getItemInHand().setAmount(itemamount);
							if (event.getPlayer().getItemInHand().getType() == Material.MUSHROOM_SOUP || event.getPlayer().getItemInHand().getType() == Material.RABBIT_STEW) {
							event.getPlayer().setItemInHand(setitem);
							}
						} else if (event.getPlayer().getFoodLevel() < 20 && event.getPlayer().getFoodLevel() > 20 - feed) {
							event.getPlayer().setFoodLevel(20);
							event.getPlayer().getItemInHand().setType(Material.valueOf(changeto));
							event.getPlayer().getItemInHand().setItemMeta(meta);
							event.getPlayer().getItemInHand().setAmount(itemamount);
							if (event.getPlayer().getItemInHand().getType() == Material.MUSHROOM_SOUP || event.getPlayer().getItemInHand().getType() == Material.RABBIT_STEW) {
							event.getPlayer().setItemInHand(setitem);
							}
						}
					
					
					
					
					
				}
				}
			}
				
			
			// Right clicks repeat the left-click logic with the same thresholds and item
			// conversion, so a change to one branch needs the same change in the other.
			if (plugin.getConfig().getBoolean("click.right")) {
			// Both right actions count, whether a block or the air was clicked.
			if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
				
				if (event.getPlayer().getItemInHand().getType() == Material.valueOf(itemtype)) {
					
					if (event.getPlayer().getHealth() < 20 || event.getPlayer().getFoodLevel() < 20) {
						
						if (plugin.getConfig().getBoolean("sounds.enabled")) {
							p.playSound(p.getLocation(), Sound.valueOf(sound), volume, pitch);
						}
						
						if (plugin.getConfig().getBoolean("particles.enabled")) {
							ParticleEffect.valueOf(particle).display(offsetX, offsetY, offsetZ, speed, amount, p.getLocation(), 1D);
						}
						
						if (plugin.getConfig().getBoolean("potions.enabled")) {
			     		    PotionEffectType effect = PotionEffectType.getByName(potion);
			     		    p.addPotionEffect(new PotionEffect(effect, duration, amplifier));
						}
		     		    
		     		    for (String command: plugin.getConfig().getStringList("command")) {
		     		      command = command.replace("%player", p.getName());
		     		      Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
		     		     }
					}
					
					
					ItemStack setitem = new ItemStack(Material.valueOf(changeto), itemamount);
					
					ItemMeta meta = setitem.getItemMeta();
					
					
					
					
					
			
					// Same heal rule as for left clicks: with heal 4, health 10 becomes 14 and
					// health 18 becomes 20.
					if (event.getPlayer().getHealth() < 20 && event.getPlayer().getHealth() > 0) {
						
						
						
				
								if (event.getPlayer().getHealth() <= 20 - heal) {
									
									
									event.getPlayer().getItemInHand().setType(Material.valueOf(changeto));
									event.getPlayer().getItemInHand().setItemMeta(meta);
									event.getPlayer().getItemInHand().setAmount(itemamount);
									
									if (event.getPlayer().getItemInHand().getType() == Material.MUSHROOM_SOUP || event.getPlayer().getItemInHand().getType() == Material.RABBIT_STEW) {
									event.getPlayer().setItemInHand(setitem);
									}
									
				
									event.getPlayer().setHealth(event.getPlayer().getHealth() + heal);
								} else if (event.getPlayer().getHealth() < 20 && event.getPlayer().getHealth() > 20 - heal) {
									event.getPlayer().setHealth(20);
				
									event.getPlayer().getItemInHand().setType(Material.valueOf(changeto));
									event.getPlayer().getItemInHand().setItemMeta(meta);
									event.getPlayer().getItemInHand().setAmount(itemamount);
									
									if (event.getPlayer().getItemInHand().getType() == Material.MUSHROOM_SOUP || event.getPlayer().getItemInHand().getType() == Material.RABBIT_STEW) {
									event.getPlayer().setItemInHand(setitem);
									}
								}

						
						
					} else if (plugin.getConfig().getBoolean("feedafterhealed") && event.getPlayer().getHealth() == 20 && event.getPlayer().getFoodLevel() < 20) {
						
			
				
						
						if (event.getPlayer().getFoodLevel() < 20 - feed + 1) {
							
				
							event.getPlayer().setFoodLevel(event.getPlayer().getFoodLevel() + feed);
				
							event.getPlayer().getItemInHand().setType(Material.valueOf(changeto));
							event.getPlayer().getItemInHand().setItemMeta(meta);
							event.getPlayer().getItemInHand().setAmount(itemamount);
							
							if (event.getPlayer().getItemInHand().getType() == Material.MUSHROOM_SOUP || event.getPlayer().getItemInHand().getType() == Material.RABBIT_STEW) {
							event.getPlayer().setItemInHand(setitem);
							}
						} 	
						
						else if (event.getPlayer().getFoodLevel() < 20 && event.getPlayer().getFoodLevel() > 20 - feed) {

				
							event.getPlayer().setFoodLevel(20);
				
							event.getPlayer().getItemInHand().setType(Material.valueOf(changeto));
							event.getPlayer().getItemInHand().setItemMeta(meta);
							event.getPlayer().getItemInHand().setAmount(itemamount);
							if (event.getPlayer().getItemInHand().getType() == Material.MUSHROOM_SOUP || event.getPlayer().getItemInHand().getType() == Material.RABBIT_STEW) {
							event.getPlayer().setItemInHand(setitem);
							}
						}
						

					} 
					
					// Same independent feed pass as for left clicks; with feed 6, food 3 becomes 9
					// and food 16 becomes 20.
					if (!plugin.getConfig().getBoolean("feedafterhealed") && event.getPlayer().getFoodLevel() < 20) {
						
						if (event.getPlayer().getFoodLevel() < 20 - feed + 1) {
							event.getPlayer().setFoodLevel(event.getPlayer().getFoodLevel() + feed);
							event.getPlayer().getItemInHand().setType(Material.valueOf(changeto));
							event.getPlayer().getItemInHand().setItemMeta(meta);
							event.getPlayer().getItemInHand().setAmount(itemamount);
							if (event.getPlayer().getItemInHand().getType() == Material.MUSHROOM_SOUP || event.getPlayer().getItemInHand().getType() == Material.RABBIT_STEW) {
							event.getPlayer().setItemInHand(setitem);
							}
						} else if (event.getPlayer().getFoodLevel() < 20 && event.getPlayer().getFoodLevel() > 20 - feed) {
							event.getPlayer().setFoodLevel(20);
							event.getPlayer().getItemInHand().setType(Material.valueOf(changeto));
							event.getPlayer().getItemInHand().setItemMeta(meta);
							event.getPlayer().getItemInHand().setAmount(itemamount);
							if (event.getPlayer().getItemInHand().getType() == Material.MUSHROOM_SOUP || event.getPlayer().getItemInHand().getType() == Material.RABBIT_STEW) {
							event.getPlayer().setItemInHand(setitem);
							}
						}
					
					
					
					
					
				}
					
				
				
				
			}
		}
			}
		}
	}
    
}
