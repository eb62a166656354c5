/* Stand-in for the Bukkit API (stubs/): loads a FileConfiguration from YAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	private YamlConfiguration(Map<String, Object> root) {
		super(root);
	}

	/** A missing file loads as an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		if (!file.exists()) {
			return new YamlConfiguration(new LinkedHashMap<>());
		}
		try (InputStream in = new FileInputStream(file)) {
			return loadConfiguration(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static YamlConfiguration loadConfiguration(InputStream stream) {
		return new YamlConfiguration(section(new Yaml().load(new InputStreamReader(stream, StandardCharsets.UTF_8))));
	}

	/** Keys such as 1 or 10 become the strings that a dotted path names. */
	private static Map<String, Object> section(Object data) {
		Map<String, Object> section = new LinkedHashMap<>();
		if (data instanceof Map<?, ?> map) {
			map.forEach((key, value) -> section.put(String.valueOf(key), value instanceof Map ? section(value) : value));
		}
		return section;
	}
}
