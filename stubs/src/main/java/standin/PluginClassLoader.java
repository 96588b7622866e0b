// Stand-in for Paper's plug-in class loader: a plug-in's jar or classes folder, its plugin.yml, and the classes of the other plug-ins.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

final class PluginClassLoader extends URLClassLoader {
    static {
        registerAsParallelCapable();
    }

    final File file;
    final Map<?, ?> yml;
    private final List<PluginClassLoader> pluginClassLoaders;

    // pluginClassLoaders: every plug-in's class loader of this server, this one too once its plug-in is loaded
    PluginClassLoader(File jarOrDirectory, List<PluginClassLoader> pluginClassLoaders) throws IOException {
        super(new URL[] {jarOrDirectory.toURI().toURL()}, PluginClassLoader.class.getClassLoader());
        file = jarOrDirectory;
        this.pluginClassLoaders = pluginClassLoaders;
        URL url = findResource("plugin.yml");
        if (url == null) throw new IllegalArgumentException("no plugin.yml");
        try (InputStream in = url.openStream()) {
            yml = new Yaml().load(in);
        }
    }

    String name() { return String.valueOf(yml.get("name")); }

    // The server's classes come first (the parent), then this plug-in's own, then those of the other plug-ins
    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        try {
            return ownClass(name);
        } catch (ClassNotFoundException e) {
            for (PluginClassLoader other : pluginClassLoaders) {
                if (other == this) continue;
                try {
                    return other.ownClass(name);
                } catch (ClassNotFoundException ignored) {
                }
            }
            throw e;
        }
    }

    private Class<?> ownClass(String name) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            return c != null ? c : super.findClass(name);
        }
    }
}
