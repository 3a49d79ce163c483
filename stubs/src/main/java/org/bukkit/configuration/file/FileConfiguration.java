// Stand-in for the Bukkit API: top-level keys of a YAML file, read and written through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** An empty configuration when the file does not exist. */
    public static FileConfiguration load(Path file) throws IOException {
        FileConfiguration config = new FileConfiguration();
        if (Files.exists(file)) {
            try (Reader in = Files.newBufferedReader(file)) {
                Map<String, Object> read = new Yaml().load(in);
                if (read != null) config.values.putAll(read);
            }
        }
        return config;
    }

    public void save(Path file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.createDirectories(file.getParent());
        Files.writeString(file, new Yaml(options).dump(values));
    }

    /**
     * A dotted path stays one flat key here, unlike Bukkit, which nests sections at each dot.
     */
    public void set(String path, Object value) {
        if (value == null) values.remove(path);
        else values.put(path, value);
    }

    public String getString(String path, String def) {
        Object value = values.get(path);
        return value != null ? value.toString() : def;
    }

    public double getDouble(String path, double def) { return values.get(path) instanceof Number n ? n.doubleValue() : def; }

    public boolean getBoolean(String path, boolean def) { return values.get(path) instanceof Boolean b ? b : def; }

    /** The list's entries as strings; empty when the key holds no list. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        // Turns every non-null entry into text, unlike Bukkit, which keeps only strings and
        // primitive wrappers.
        if (values.get(path) instanceof List<?> entries) entries.stream().filter(e -> e != null).forEach(e -> list.add(e.toString()));
        return list;
    }
}
