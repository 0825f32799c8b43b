// Stand-in for the Bukkit API (see README): only what the plug-ins call.
package org.bukkit.command;

public class ConsoleCommandSender extends CommandSender {
    public ConsoleCommandSender() {
        super("CONSOLE");
        op = true;
    }
}
