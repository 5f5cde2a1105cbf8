// Stands in for the Paper server's API: only what TransferX calls.
package org.bukkit.command;

public abstract class Command {
}
