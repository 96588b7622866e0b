// Stand-in for Paper's org.bukkit.configuration.MemorySection (with MemoryConfiguration's defaults).
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    protected MemorySection defaults; // on the root only
    private final MemorySection root;
    private final String fullPath;

    protected MemorySection() {
        root = this;
        fullPath = "";
    }

    private MemorySection(MemorySection parent, String key) {
        root = parent.root;
        fullPath = parent.fullPath.isEmpty() ? key : parent.fullPath + "." + key;
    }

    protected boolean copyDefaults() { return false; }

    private Object getDefault(String path) { return root.defaults == null ? null : root.defaults.get(fullPath.isEmpty() ? path : fullPath + "." + path); }

    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> r = new LinkedHashMap<>();
        if (root.copyDefaults() && root.defaults != null && root.defaults.get(fullPath, null) instanceof MemorySection d) r.putAll(d.getValues(false));
        r.putAll(map);
        if (deep) {
            for (Map.Entry<String, Object> e : new ArrayList<>(r.entrySet())) {
                if (e.getValue() instanceof MemorySection s) s.getValues(true).forEach((k, v) -> r.put(e.getKey() + "." + k, v));
            }
        }
        return r;
    }

    @Override public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(getValues(deep).keySet()); }
    @Override public Object get(String path) { return get(path, getDefault(path)); }
    public boolean isSet(String path) { return (root.copyDefaults() ? get(path) : get(path, null)) != null; }

    private Object get(String path, Object def) {
        if (path.isEmpty()) return this;
        int i = path.indexOf('.');
        Object v = map.get(i < 0 ? path : path.substring(0, i));
        if (i < 0) return v != null ? v : def;
        return v instanceof MemorySection s ? s.get(path.substring(i + 1), def) : def;
    }

    @Override
    public void set(String path, Object value) {
        int i = path.indexOf('.');
        if (i >= 0) {
            Object s = map.get(path.substring(0, i));
            if (!(s instanceof MemorySection)) {
                if (value == null) return;
                s = createSection(path.substring(0, i));
            }
            ((MemorySection) s).set(path.substring(i + 1), value);
        } else if (value == null) map.remove(path);
        else if (value instanceof Map<?, ?> m) {
            MemorySection s = createSection(path);
            m.forEach((k, v) -> s.set(String.valueOf(k), v));
        } else map.put(path, value);
    }

    private MemorySection createSection(String key) {
        MemorySection s = new MemorySection(this, key);
        map.put(key, s);
        return s;
    }

    private Number getNumber(String path) { return get(path) instanceof Number n ? n : getDefault(path) instanceof Number d ? d : 0; }

    @Override public String getString(String path) { Object v = get(path); return v == null ? null : v.toString(); }
    @Override public int getInt(String path) { return getNumber(path).intValue(); }
    public long getLong(String path) { return getNumber(path).longValue(); }
    public boolean getBoolean(String path) { return get(path) instanceof Boolean b ? b : getDefault(path) instanceof Boolean d && d; }
    public boolean getBoolean(String path, boolean def) { return get(path, null) instanceof Boolean b ? b : def; }
    /**
     * When only the defaults hold a section at path, this stub returns the defaults' own section.
     * Paper instead creates an empty section at path in this configuration and returns that.
     */
    @Override public ConfigurationSection getConfigurationSection(String path) { return get(path) instanceof ConfigurationSection s ? s : null; }

    @Override
    public List<String> getStringList(String path) {
        List<String> r = new ArrayList<>();
        List<?> list = get(path) instanceof List<?> l ? l : getDefault(path) instanceof List<?> d ? d : List.of();
        for (Object o : list) {
            if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) r.add(o.toString());
        }
        return r;
    }

    @Override public String toString() { return getClass().getSimpleName() + "[path='" + fullPath + "']"; }
}
