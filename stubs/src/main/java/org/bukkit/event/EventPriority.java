// Stands in for the Paper server's API: only what TransferX calls.
package org.bukkit.event;

public enum EventPriority {
    /**
     * Only NORMAL here; Bukkit also has LOWEST, LOW, HIGH, HIGHEST and MONITOR.
     */
    NORMAL
}
