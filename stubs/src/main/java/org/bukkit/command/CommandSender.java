// Stand-in for the Bukkit API (see README): only what the plug-ins call.
package org.bukkit.command;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;

/** Someone who can type commands: what it is told is printed, led by its name. */
public class CommandSender {
    private final String name;
    public final Set<String> permissions = new HashSet<>();
    public boolean op;

    public CommandSender(String name) { this.name = name; }

    public String getName() { return name; }

    public void sendMessage(String message) { Bukkit.getServer().print(name + ": " + message); }

    /** Granted nodes; an operator holds every node, as Bukkit gives undeclared nodes to operators. */
    public boolean hasPermission(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Permission name cannot be null");
        }
        return op || permissions.contains(name.toLowerCase());
    }

    public boolean isOp() { return op; }
}
