/* Stand-in for the Bukkit server API: the plug-in's plugin.yml. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> values;

	public PluginDescriptionFile(InputStream in) {
		values = new Yaml().load(in);
	}

	public String getName() {
		return (String) values.get("name");
	}

	public String getVersion() {
		return String.valueOf(values.get("version"));
	}

	public String getMain() {
		return (String) values.get("main");
	}

	/** The author, then the authors list. */
	public List<String> getAuthors() {
		List<String> authors = new ArrayList<>();
		if (values.get("author") != null) {
			authors.add(values.get("author").toString());
		}
		if (values.get("authors") instanceof List) {
			for (Object author : (List<?>) values.get("authors")) {
				authors.add(author.toString());
			}
		}
		return authors;
	}

	/** Each command's name with its settings, such as its aliases. */
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		return (Map<String, Map<String, Object>>) values.getOrDefault("commands", Map.of());
	}
}
