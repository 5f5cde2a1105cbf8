package com.example.transferx.core.target;

import org.jetbrains.annotations.NotNull;

/**
 * A server players can be sent to, as one entry under {@code servers:} in servers.yml.
 */
public final class TransferTarget {

    private final String id;
    private final String host;
    private final int port;
    private final String displayName;
    private final boolean enabled;

    public TransferTarget(@NotNull String id, @NotNull String host, int port,
                          @NotNull String displayName, boolean enabled) {
        this.id = id;
        this.host = host;
        this.port = port;
        this.displayName = displayName;
        this.enabled = enabled;
    }

    public String getId()          { return id; }
    public String getHost()        { return host; }
    public int getPort()           { return port; }
    public String getDisplayName() { return displayName; }
    public boolean isEnabled()     { return enabled; }
}
