package com.example.transferx.core.service;

import com.example.transferx.api.TransferService;
import com.example.transferx.core.config.MainConfig;
import com.example.transferx.core.config.ServerRegistry;
import com.example.transferx.core.message.MessageService;
import com.example.transferx.core.session.TransferSessionManager;
import com.example.transferx.core.target.TransferTarget;
import com.example.transferx.paper.transfer.PaperDirectTransferProvider;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

/**
 * Checks a transfer against the target and the player's session, tells the player, and hands the
 * target's address to the Paper provider.
 */
public final class TransferServiceImpl implements TransferService {

    private final JavaPlugin plugin;
    private final MainConfig config;
    private final ServerRegistry serverRegistry;
    private final TransferSessionManager sessionManager;
    private final MessageService messageService;
    private final PaperDirectTransferProvider transferProvider;

    public TransferServiceImpl(
        @NotNull JavaPlugin plugin,
        @NotNull MainConfig config,
        @NotNull ServerRegistry serverRegistry,
        @NotNull TransferSessionManager sessionManager,
        @NotNull MessageService messageService,
        @NotNull PaperDirectTransferProvider transferProvider
    ) {
        this.plugin = plugin;
        this.config = config;
        this.serverRegistry = serverRegistry;
        this.sessionManager = sessionManager;
        this.messageService = messageService;
        this.transferProvider = transferProvider;
    }

    @Override
    public boolean transfer(@NotNull Player player, @NotNull String targetId) {
        TransferTarget target = serverRegistry.getTarget(targetId);
        if (target == null) {
            messageService.sendTargetNotFound(player, targetId);
            return false;
        }
        if (!target.isEnabled()) {
            messageService.sendTargetDisabled(player);
            return false;
        }
        UUID id = player.getUniqueId();
        if (sessionManager.isTransferring(id)) {
            messageService.sendAlreadyTransferring(player);
            return false;
        }
        if (sessionManager.isOnCooldown(id) || sessionManager.isOverWindow(id)) {
            messageService.sendCooldownActive(player);
            return false;
        }

        sessionManager.start(id);
        if (config.isCloseInventoryBeforeTransfer()) {
            player.closeInventory();
        }
        messageService.sendTransferring(player, target.getDisplayName());
        if (config.isDebug()) {
            plugin.getLogger().info("[TransferX] [DEBUG] Transferring " + player.getName() + " to '"
                + target.getId() + "' (" + target.getHost() + ":" + target.getPort() + ")");
        }
        if (!transferProvider.transfer(player, target.getHost(), target.getPort())) {
            sessionManager.end(id);
            messageService.sendTransferFailed(player);
            return false;
        }
        return true;
    }

    @Override
    public void endSession(@NotNull Player player) {
        sessionManager.end(player.getUniqueId());
    }
}
