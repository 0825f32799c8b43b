// Stand-in for a Minecraft server (see README): loads the plug-in jars named on its command line,
// as Bukkit does, and takes the lines of a console on standard input. Everything that a player,
// the broadcast or the console receives is printed on standard output, a line each.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    /** Every line printed so far. */
    public final List<String> output = new ArrayList<>();

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        for (String jar : args) {
            server.load(new File(jar));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            server.handle(line);
        }
    }

    /** Loads a plug-in jar (or classes folder): reads its plugin.yml, builds the main class, enables it. */
    public JavaPlugin load(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getName()), loader);
        description.getCommands().forEach((name, properties) -> {
            PluginCommand command = new PluginCommand(name, plugin);
            commands.put(name.toLowerCase(), command);
            Object aliases = properties.get("aliases");
            for (Object alias : aliases instanceof List<?> list ? list : aliases == null ? List.of() : List.of(aliases)) {
                commands.put(alias.toString().toLowerCase(), command);
            }
        });
        print("[" + description.getName() + "] Enabling " + description.getFullName());
        plugin.onEnable();
        return plugin;
    }

    /**
     * One console line: join NAME [IP], quit NAME, op NAME, perm NAME NODE, NAME /COMMAND ARGS,
     * /COMMAND ARGS, hand NAME MATERIAL [AMOUNT], health NAME N, food NAME N, click NAME ACTION,
     * status NAME.
     */
    public void handle(String line) {
        String[] w = line.trim().split(" +");
        try {
            if (w[0].startsWith("/")) {
                dispatchCommand(console, line.trim().substring(1));
            } else if (w.length > 1 && w[1].startsWith("/")) {
                dispatchCommand(online(w[0]), line.substring(line.indexOf('/') + 1));
            } else if (w[0].equals("join")) {
                Player player = player(w[1]);
                player.address = new InetSocketAddress(w.length > 2 ? w[2] : "127.0.0.1", 25565);
                player.online = true;
                print(player.getName() + " joined the game");
                pluginManager.callEvent(new PlayerJoinEvent(player));
            } else if (w[0].equals("quit")) {
                online(w[1]).online = false;
                print(w[1] + " left the game");
            } else if (w[0].equals("op")) {
                player(w[1]).op = true;
            } else if (w[0].equals("perm")) {
                player(w[1]).permissions.add(w[2].toLowerCase());
            } else if (w[0].equals("hand")) {
                online(w[1]).setItemInHand(new ItemStack(Material.valueOf(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1));
            } else if (w[0].equals("health")) {
                online(w[1]).setHealth(Double.parseDouble(w[2]));
            } else if (w[0].equals("food")) {
                online(w[1]).setFoodLevel(Integer.parseInt(w[2]));
            } else if (w[0].equals("click")) {
                pluginManager.callEvent(new PlayerInteractEvent(online(w[1]), Action.valueOf(w[2])));
            } else if (w[0].equals("status")) {
                Player p = online(w[1]);
                print(p.getName() + " status: health " + p.getHealth() + " food " + p.getFoodLevel() + " hand "
                        + p.getItemInHand().getType() + " x" + p.getItemInHand().getAmount() + " effects "
                        + p.effects.stream().map(e -> e.getType().getName()).toList());
            } else if (!line.isBlank()) {
                print("unknown line: " + line);
            }
        } catch (RuntimeException e) {
            print("error: " + e);
        }
    }

    private Player player(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> new Player(name));
    }

    private Player online(String name) {
        Player player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public ConsoleCommandSender getConsoleSender() { return console; }

    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    /** The online player of that name, in any case; else null. */
    public Player getPlayer(String name) {
        // Exact names only, in any case; Bukkit's getPlayer also matches an online name by prefix
        // when no exact match exists.
        Player player = players.get(name.toLowerCase());
        return player != null && player.isOnline() ? player : null;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toList();
    }

    public int broadcastMessage(String message) {
        print("[broadcast] " + message);
        return getOnlinePlayers().size();
    }

    /** Runs a plug-in's command; one that no plug-in registered is printed as run by the sender. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        if (words[0].isEmpty()) {
            return false;
        }
        PluginCommand command = getPluginCommand(words[0]);
        // Bukkit reports an unknown command to the sender and returns false; this stub prints it
        // as run by the sender and returns true, which is how reward commands show up as lines.
        if (command == null) {
            print(sender.getName() + " ran: " + commandLine);
            return true;
        }
        try {
            return command.execute(sender, words[0].toLowerCase(), Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            print("error: " + e);
            return false;
        }
    }
}
