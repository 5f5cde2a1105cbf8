// Stands in for the Paper server's API: the static calls that find online players.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;

public final class Bukkit {

    static Server server;

    private Bukkit() {
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(server.players.values());
    }

    public static Player getPlayerExact(String name) {
        return server.players.get(name);
    }
}
