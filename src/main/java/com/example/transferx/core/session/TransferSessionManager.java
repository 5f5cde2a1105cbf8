package com.example.transferx.core.session;

import com.example.transferx.core.config.MainConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * Per player: whether a transfer is in progress, and the times of the recent transfers that the
 * cooldown and the window are checked against. MainConfig is read at each check.
 */
public final class TransferSessionManager {

    private final MainConfig config;
    private final Set<UUID> transferring = new HashSet<>();
    private final Map<UUID, List<Long>> history = new HashMap<>();

    public TransferSessionManager(@NotNull MainConfig config) {
        this.config = config;
    }

    public boolean isTransferring(@NotNull UUID player) {
        return transferring.contains(player);
    }

    /** True when the last transfer was less than settings.transfer-cooldown-ms ago. */
    public boolean isOnCooldown(@NotNull UUID player) {
        List<Long> times = history.getOrDefault(player, List.of());
        return !times.isEmpty()
                && System.currentTimeMillis() - times.get(times.size() - 1) < config.getTransferCooldownMs();
    }

    /** True when settings.max-transfers-per-window transfers lie within settings.transfer-window-ms. */
    public boolean isOverWindow(@NotNull UUID player) {
        long since = System.currentTimeMillis() - config.getTransferWindowMs();
        return history.getOrDefault(player, List.of()).stream().filter(time -> time > since).count()
                >= config.getMaxTransfersPerWindow();
    }

    /** Records a transfer as started now; times older than the window are dropped. */
    public void start(@NotNull UUID player) {
        long now = System.currentTimeMillis();
        transferring.add(player);
        List<Long> times = history.computeIfAbsent(player, id -> new ArrayList<>());
        times.removeIf(time -> now - time >= config.getTransferWindowMs());
        times.add(now);
    }

    public void end(@NotNull UUID player) {
        transferring.remove(player);
    }
}
