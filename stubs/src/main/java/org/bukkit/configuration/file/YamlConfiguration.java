// Stand-in for the Bukkit API (see README): only what the plug-ins call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A configuration read from and written to YAML by SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {
    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String dump = new Yaml(options).dump(map);
        return dump.equals("{}\n") ? "" : dump;
    }

    /** The file's values; none when the file does not exist. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            Object values = new Yaml().load(Files.readString(file.toPath()));
            if (values instanceof Map<?, ?> m) {
                config.map.putAll(withStringKeys(m));
            }
        } catch (IOException e) {
            // A missing file gives an empty configuration.
        }
        return config;
    }

    // YAML reads a key such as 1 as a number; paths are strings.
    private static Map<String, Object> withStringKeys(Map<?, ?> values) {
        Map<String, Object> result = new LinkedHashMap<>();
        values.forEach((key, value) -> result.put(String.valueOf(key), value instanceof Map<?, ?> m ? withStringKeys(m) : value));
        return result;
    }
}
