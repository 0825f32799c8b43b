// Stand-in for the Bukkit API (see README): only what the plug-ins call.
package org.bukkit;

public enum Sound { BLOCK_ANVIL_LAND, ENTITY_PLAYER_BURP, ENTITY_PLAYER_LEVELUP }
