// Stand-in for the Bukkit API (see README): only what the plug-ins call.
package org.bukkit;

public enum Material { AIR, BOWL, MUSHROOM_SOUP, RABBIT_STEW }
