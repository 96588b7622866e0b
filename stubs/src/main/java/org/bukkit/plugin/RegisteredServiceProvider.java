// Stand-in for Paper's org.bukkit.plugin.RegisteredServiceProvider.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
    private final Plugin plugin;
    private final T provider;

    /**
     * Unlike Bukkit's constructor, no service class or priority is taken.
     */
    public RegisteredServiceProvider(T provider, Plugin plugin) {
        this.plugin = plugin;
        this.provider = provider;
    }

    public Plugin getPlugin() { return plugin; }
    public T getProvider() { return provider; }
}
