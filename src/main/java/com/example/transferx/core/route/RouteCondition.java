package com.example.transferx.core.route;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * A route condition from routes.yml, {@code permission: <node>}: the player has that permission.
 */
public final class RouteCondition {

    private final String permission;

    public RouteCondition(@NotNull String permission) {
        this.permission = permission;
    }

    public boolean evaluate(@NotNull Player player) {
        return player.hasPermission(permission);
    }
}
