// Stand-in for the Bukkit API (see README): only what the plug-ins call.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/**
 * With no executor set, execute throws here, while Bukkit makes the owning plugin the default
 * executor.
 */
public final class PluginCommand extends Command {
    private final Plugin owningPlugin;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        owningPlugin = owner;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public Plugin getPlugin() { return owningPlugin; }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        return executor.onCommand(sender, this, commandLabel, args);
    }
}
