// Stands in for the Paper server's API: only what TransferX calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

    UUID getUniqueId();

    boolean hasPlayedBefore();

    boolean isOnline();

    void closeInventory();

    /** Sends the player to another server, as Paper 1.20.5 and later do. */
    void transfer(String host, int port);
}
