package com.example.transferx.api;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Public API of TransferX, handed to other plugins by {@code TransferXPlugin.getApi()}.
 */
public interface TransferService {

    /**
     * Sends the player to the target with this id from servers.yml.
     *
     * @return false when the target is unknown or disabled, the player is already transferring or
     *         on cooldown, or the transfer failed
     */
    boolean transfer(@NotNull Player player, @NotNull String targetId);

    /**
     * Ends the player's transfer in progress, as when the player leaves. The cooldown stays.
     */
    void endSession(@NotNull Player player);
}
