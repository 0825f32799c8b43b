// Stand-in for the Bukkit API (see README): only what the plug-ins call.
package org.bukkit.event;

public abstract class Event {
}
