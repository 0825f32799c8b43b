// Stand-in for the Bukkit API (see README): only what the plug-ins call.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
