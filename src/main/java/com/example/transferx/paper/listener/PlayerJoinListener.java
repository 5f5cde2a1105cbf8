/*
 * Sends joining players to other servers according to configured routes. On join, routes for the
 * first-join trigger (only for players who have never played here) run before those for the plain
 * join trigger. A route matches when all its conditions pass, and it then schedules a delayed task
 * that shows its message and calls the transfer service. On quit, the player's transfer session
 * ends.
 */
package com.example.transferx.paper.listener;

import com.example.transferx.api.TransferService;
import com.example.transferx.core.config.MainConfig;
import com.example.transferx.core.config.RouteRegistry;
import com.example.transferx.core.route.Route;
import com.example.transferx.core.route.RouteTrigger;

import java.util.List;
import java.util.logging.Logger;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public final class PlayerJoinListener implements Listener {

    private final JavaPlugin plugin;
    private final RouteRegistry routeRegistry;
    private final TransferService transferService;
    private final MainConfig config;
    private final Logger logger;
    private final MiniMessage miniMessage = MiniMessage.miniMessage();

    public PlayerJoinListener(
        @NotNull JavaPlugin plugin,
        @NotNull RouteRegistry routeRegistry,
        @NotNull TransferService transferService,
        @NotNull MainConfig config
    ) {
        this.plugin = plugin;
        this.routeRegistry = routeRegistry;
        this.transferService = transferService;
        this.config = config;
        this.logger = plugin.getLogger();
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerJoin(@NotNull PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // This is read during the join event, while a newcomer still counts as not having played
        // before.
        boolean isFirstJoin = !player.hasPlayedBefore();

        // With loop prevention on, the break stops only the current trigger's loop, so a first
        // join can still schedule one first-join and one join transfer.
        if (isFirstJoin) {
            processRoutes(player, RouteTrigger.FIRST_JOIN);
        }
        processRoutes(player, RouteTrigger.JOIN);
    }

    @EventHandler
    public void onPlayerQuit(@NotNull PlayerQuitEvent event) {
        // The transfer in progress ends with the connection; the cooldown and window stay.
        transferService.endSession(event.getPlayer());
    }

    private void processRoutes(@NotNull Player player, @NotNull RouteTrigger trigger) {
        List<Route> routes = routeRegistry.getRoutesForTrigger(trigger);

        for (Route route : routes) {
            // A route with no conditions always matches, since allMatch on an empty stream is
            // true.
            boolean allMet = route.getConditions().stream()
                .allMatch(c -> c.evaluate(player));

            if (!allMet) continue;

            if (config.isDebug()) {
                logger.info("[TransferX] [DEBUG] Route '" + route.getId()
                    + "' matches player " + player.getName());
            }

            // A route delay of zero or less falls back to the configured default.
            int delay = route.getDelayTicks() > 0
                ? route.getDelayTicks()
                : config.getDefaultDelayTicks();

            String routeMessage = route.getMessage();
            String targetId = route.getTargetId();

            // The delay is clamped to at least one tick, so a default of 0 still runs on the next
            // tick.
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                // The player may have left during the delay.
                if (!player.isOnline()) return;

                if (routeMessage != null && !routeMessage.isBlank()) {
                    // If parsing as MiniMessage throws, the raw text is sent instead.
                    try {
                        player.sendMessage(miniMessage.deserialize(routeMessage));
                    } catch (Exception e) {
                        player.sendMessage(routeMessage);
                    }
                }

                transferService.transfer(player, targetId);
            }, Math.max(1, delay));

            // Only the first matching route in the list is used.
            if (config.isPreventTransferLoop()) break;
        }
    }
}
