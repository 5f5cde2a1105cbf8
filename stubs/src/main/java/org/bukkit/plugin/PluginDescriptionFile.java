// Stands in for the Paper server's API: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public final class PluginDescriptionFile extends ConfigurationSection {

    public PluginDescriptionFile(Map<?, ?> yaml) {
        super(yaml);
    }

    /**
     * A missing key gives null here; Bukkit rejects a plugin.yml without name or main.
     */
    public String getName() { return getString("name"); }
    public String getVersion() { return getString("version"); }
    public String getMain() { return getString("main"); }
}
