// Stand-in for the Bukkit API (see README): only what the plug-ins call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import org.bukkit.configuration.ConfigurationSection;

/**
 * A configuration with defaults: a path it lacks gives the default, and with copyDefaults on a
 * default is also copied in (and so saved) where the configuration has no value of its own.
 */
public abstract class FileConfiguration extends ConfigurationSection {
    private final ConfigurationSection defaults = new ConfigurationSection(new LinkedHashMap<>());
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    protected FileConfiguration() { super(new LinkedHashMap<>()); }

    public FileConfigurationOptions options() { return options; }

    public void addDefault(String path, Object value) {
        defaults.set(path, value);
        if (options.copyDefaults() && super.get(path) == null) {
            set(path, value);
        }
    }

    @Override
    public Object get(String path) {
        Object value = super.get(path);
        return value != null ? value : defaults.get(path);
    }

    public abstract String saveToString();

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }
}
