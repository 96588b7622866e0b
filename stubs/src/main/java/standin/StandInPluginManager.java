// Stand-in for Paper's server internals: the event bus.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

final class StandInPluginManager implements PluginManager {
    private record Handler(Listener listener, Method method, EventHandler info, Plugin plugin) {}

    private final StandInServer server;
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    StandInPluginManager(StandInServer server) { this.server = server; }

    /**
     * Bukkit refuses a disabled plugin here with IllegalPluginAccessException; this stub makes no
     * such check.
     */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        for (Method m : methods) {
            EventHandler info = m.getAnnotation(EventHandler.class);
            if (info == null || m.isBridge() || m.isSynthetic() || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            m.setAccessible(true);
            handlers.add(new Handler(listener, m, info, plugin));
        }
    }

    /**
     * Bukkit throws IllegalStateException when a sync event is fired off the main thread or an
     * async one on it; this stub makes no such check.
     */
    @Override
    public void callEvent(Event event) {
        List<Handler> matching = new ArrayList<>();
        for (Handler h : handlers) if (h.method.getParameterTypes()[0].isInstance(event)) matching.add(h);
        matching.sort(Comparator.comparing(h -> h.info.priority()));
        for (Handler h : matching) {
            if (!h.plugin.isEnabled() || h.info.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException e) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + h.plugin.getDescription().getFullName(), e.getCause());
            } catch (ReflectiveOperationException e) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName(), e);
            }
        }
    }
}
