// Stand-in for the Bukkit API (see README): only what the plug-ins call.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** A plug-in's plugin.yml: name, version, main class and commands. */
public final class PluginDescriptionFile {
    /**
     * A missing name, version or main becomes the text "null" here, while Bukkit rejects the file
     * with an InvalidDescriptionException.
     */
    private final String name, version, main;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> yml = new Yaml().load(stream);
        name = String.valueOf(yml.get("name"));
        version = String.valueOf(yml.get("version"));
        main = String.valueOf(yml.get("main"));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.get("commands");
        if (declared != null) {
            declared.forEach((command, properties) -> commands.put(command, properties == null ? Map.of() : properties));
        }
    }

    public String getName() { return name; }

    public String getVersion() { return version; }

    public String getMain() { return main; }

    public String getFullName() { return name + " v" + version; }

    public Map<String, Map<String, Object>> getCommands() { return commands; }
}
