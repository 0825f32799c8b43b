// Stand-in for the Bukkit API (see README): only what the plug-ins call.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Values under dotted paths, held as nested maps; a section is a view of one of them. */
public class ConfigurationSection {
    /**
     * A section is a live view of a plain map; getKeys ignores deep and gives only top-level keys,
     * while Bukkit with deep also lists nested dotted paths.
     */
    protected final Map<String, Object> map;

    public ConfigurationSection(Map<String, Object> map) { this.map = map; }

    /**
     * An empty path gives null here, while Bukkit returns the section itself.
     */
    public Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    /** Sets the value, turning any plain value met on the way into a section. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = map;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.get(keys[i]);
            if (!(child instanceof Map)) {
                section.put(keys[i], child = new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) child;
        }
        section.put(keys[keys.length - 1], value);
    }

    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : 0; }

    public long getLong(String path) { return get(path) instanceof Number n ? n.longValue() : 0; }

    public boolean getBoolean(String path) { return get(path) instanceof Boolean b && b; }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            for (Object value : values) {
                if (value != null && !(value instanceof Map || value instanceof List)) {
                    list.add(value.toString());
                }
            }
        }
        return list;
    }
}
