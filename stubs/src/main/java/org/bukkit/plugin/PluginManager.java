// Stand-in for the Bukkit API (see README): only what the plug-ins call.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/** Calls the @EventHandler methods of the registered listeners whose parameter takes the event. */
public class PluginManager {
    /**
     * Handlers run in registration order with no priorities or skipping of cancelled events, and
     * the plugin argument is ignored, while Bukkit orders handlers by EventPriority.
     */
    private record Handler(Listener listener, Method method) { }

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    Bukkit.getServer().print("Could not pass event " + event.getClass().getSimpleName() + ": "
                            + (e.getCause() != null ? e.getCause() : e));
                }
            }
        }
    }
}
