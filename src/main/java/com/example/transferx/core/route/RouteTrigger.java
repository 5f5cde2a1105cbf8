package com.example.transferx.core.route;

/**
 * When a route of routes.yml runs: on a player's first join, or on every join.
 */
public enum RouteTrigger {
    FIRST_JOIN,
    JOIN
}
