package com.example.transferx.util;

import org.jetbrains.annotations.NotNull;

public final class PlaceholderUtil {

    private PlaceholderUtil() {
    }

    /**
     * Replaces each key in the template by its value.
     *
     * @param replacements flat list of (%key%, value) pairs
     */
    @NotNull
    public static String replace(@NotNull String template, @NotNull String... replacements) {
        String result = template;
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            result = result.replace(replacements[i], replacements[i + 1]);
        }
        return result;
    }
}
