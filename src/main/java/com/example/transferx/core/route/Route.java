package com.example.transferx.core.route;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One entry under {@code routes:} in routes.yml: sends matching players to a target after a delay.
 */
public final class Route {

    private final String id;
    private final String targetId;
    private final int delayTicks;
    private final String message;
    private final List<RouteCondition> conditions;

    public Route(@NotNull String id, @NotNull String targetId, int delayTicks,
                 @Nullable String message, @NotNull List<RouteCondition> conditions) {
        this.id = id;
        this.targetId = targetId;
        this.delayTicks = delayTicks;
        this.message = message;
        this.conditions = conditions;
    }

    public String getId()                       { return id; }
    public String getTargetId()                 { return targetId; }
    /** Zero when routes.yml sets none, so settings.default-delay-ticks applies. */
    public int getDelayTicks()                  { return delayTicks; }
    public @Nullable String getMessage()        { return message; }
    public List<RouteCondition> getConditions() { return conditions; }
}
