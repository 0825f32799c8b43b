// Stand-in for the Bukkit API (see README): only what the plug-ins call.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends PlayerEvent {
    private final Action action;

    public PlayerInteractEvent(Player who, Action action) {
        super(who);
        this.action = action;
    }

    public Action getAction() { return action; }
}
