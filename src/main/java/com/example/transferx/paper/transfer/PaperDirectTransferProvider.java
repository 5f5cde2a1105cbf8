package com.example.transferx.paper.transfer;

import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Sends players with Player#transfer(String, int), which Paper has from 1.20.5 on. It is looked up
 * by reflection, so the plugin still loads on older servers that lack it.
 */
public final class PaperDirectTransferProvider {

    private final Logger logger;
    private final boolean debug;
    private final Method transferMethod;

    public PaperDirectTransferProvider(@NotNull Logger logger, boolean debug) {
        this.logger = logger;
        this.debug = debug;
        Method method;
        try {
            method = Player.class.getMethod("transfer", String.class, int.class);
        } catch (NoSuchMethodException e) {
            method = null;
        }
        this.transferMethod = method;
    }

    public boolean isSupported() {
        return transferMethod != null;
    }

    /**
     * @return true when Player#transfer was called, false (logged) when it is missing or throws
     */
    public boolean transfer(@NotNull Player player, @NotNull String host, int port) {
        if (transferMethod == null) {
            logger.warning("[TransferX] Cannot transfer " + player.getName() + ": Player#transfer is not available.");
            return false;
        }
        try {
            transferMethod.invoke(player, host, port);
            return true;
        } catch (Exception e) {
            // With debug on, the stack trace is logged too.
            logger.log(Level.WARNING, "[TransferX] Transfer of " + player.getName() + " to " + host + ":" + port
                + " failed: " + e, debug ? e : null);
            return false;
        }
    }
}
