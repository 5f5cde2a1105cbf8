package com.example.transferx.core.config;

import com.example.transferx.core.target.TransferTarget;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The transfer targets from servers.yml, by id in file order.
 */
public final class ServerRegistry {

    private final Map<String, TransferTarget> targets = new LinkedHashMap<>();

    /**
     * Replaces all targets with those under {@code servers:}. An entry without host is skipped.
     */
    public void load(@NotNull FileConfiguration config, @NotNull Logger logger) {
        targets.clear();
        ConfigurationSection servers = config.getConfigurationSection("servers");
        if (servers == null) return;
        for (String id : servers.getKeys(false)) {
            ConfigurationSection server = servers.getConfigurationSection(id);
            String host = server == null ? null : server.getString("host");
            if (host == null) {
                logger.warning("[TransferX] Server '" + id + "' has no host and is skipped.");
                continue;
            }
            targets.put(id, new TransferTarget(id, host, server.getInt("port", 25565),
                    server.getString("display-name", id), server.getBoolean("enabled", true)));
        }
    }

    @Nullable
    public TransferTarget getTarget(@NotNull String id) {
        return targets.get(id);
    }

    @NotNull
    public Collection<TransferTarget> getAllTargets() {
        return targets.values();
    }
}
