// Stand-in for Paper's org.bukkit.configuration.file.YamlConfiguration, on SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public YamlConfigurationOptions options() { return options; }
    @Override protected boolean copyDefaults() { return options.copyDefaults; }

    @Override
    public String saveToString() {
        DumperOptions o = new DumperOptions();
        o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        o.setIndent(2);
        o.setWidth(Integer.MAX_VALUE);
        StringBuilder sb = new StringBuilder();
        if (options.header != null) for (String line : options.header.split("\n", -1)) sb.append(line.isEmpty() ? "#" : "# " + line).append('\n');
        Map<String, Object> values = plain(this);
        return sb.append(values.isEmpty() ? "" : new Yaml(o).dump(values)).toString();
    }

    private static Map<String, Object> plain(MemorySection section) {
        Map<String, Object> r = new LinkedHashMap<>();
        section.getValues(false).forEach((k, v) -> r.put(k, v instanceof MemorySection s ? plain(s) : v));
        return r;
    }

    private void load(Object data) {
        if (data instanceof Map<?, ?> m) m.forEach((k, v) -> set(String.valueOf(k), v));
        else if (data != null) throw new IllegalArgumentException("Top level is not a Map.");
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.isFile()) config.load(new Yaml().load(Files.readString(file.toPath())));
        } catch (Exception ex) {
            // Paper logs this at SEVERE through the server logger; this stub prints the stack
            // trace to standard error instead.
            new Exception("Cannot load " + file, ex).printStackTrace();
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try (reader) {
            config.load(new Yaml().load(reader));
        } catch (Exception ex) {
            // As above, this is printed here, where Paper logs it at SEVERE.
            new Exception("Cannot load configuration from stream", ex).printStackTrace();
        }
        return config;
    }
}
