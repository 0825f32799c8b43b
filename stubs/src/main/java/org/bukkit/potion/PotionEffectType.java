// Stand-in for the Bukkit API (see README): only what the plug-ins call.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

public class PotionEffectType {
    private static final Map<String, PotionEffectType> byName = new HashMap<>();
    public static final PotionEffectType REGENERATION = new PotionEffectType("REGENERATION");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
        byName.put(name, this);
    }

    public String getName() { return name; }

    /** The type of that name, in any case; null for an unknown name. */
    public static PotionEffectType getByName(String name) { return byName.get(name.toUpperCase()); }
}
