package com.example.transferx.core.config;

import com.example.transferx.core.route.Route;
import com.example.transferx.core.route.RouteCondition;
import com.example.transferx.core.route.RouteTrigger;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.jetbrains.annotations.NotNull;

/**
 * The join routes from routes.yml, by trigger in file order.
 */
public final class RouteRegistry {

    private final Map<RouteTrigger, List<Route>> routes = new EnumMap<>(RouteTrigger.class);

    /**
     * Replaces all routes with those under {@code routes:}. An entry with an unknown trigger or
     * without target is skipped.
     */
    public void load(@NotNull FileConfiguration config, @NotNull Logger logger) {
        routes.clear();
        ConfigurationSection section = config.getConfigurationSection("routes");
        if (section == null) return;
        for (String id : section.getKeys(false)) {
            ConfigurationSection route = section.getConfigurationSection(id);
            RouteTrigger trigger = null;
            for (RouteTrigger value : RouteTrigger.values()) {
                if (route != null && value.name().equalsIgnoreCase(route.getString("trigger"))) trigger = value;
            }
            if (trigger == null || route.getString("target") == null) {
                logger.warning("[TransferX] Route '" + id + "' has an unknown trigger or no target and is skipped.");
                continue;
            }
            List<RouteCondition> conditions = new ArrayList<>();
            for (Map<?, ?> condition : route.getMapList("conditions")) {
                Object permission = condition.get("permission");
                if (permission != null) conditions.add(new RouteCondition(permission.toString()));
            }
            routes.computeIfAbsent(trigger, t -> new ArrayList<>()).add(new Route(id, route.getString("target"),
                    route.getInt("delay-ticks", 0), route.getString("message"), conditions));
        }
    }

    @NotNull
    public List<Route> getRoutesForTrigger(@NotNull RouteTrigger trigger) {
        return routes.getOrDefault(trigger, List.of());
    }
}
