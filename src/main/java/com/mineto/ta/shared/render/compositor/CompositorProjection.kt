/*
 * Projection kind: fromWireName gives GLOBE only for case-insensitive "globe", else MERCATOR,
 * including null.
 */
package com.mineto.ta.shared.render.compositor

public enum class CompositorProjection {
    MERCATOR,
    GLOBE;

    public companion object {
        public fun fromWireName(value: String?): CompositorProjection =
            if (value?.lowercase() == "globe") GLOBE else MERCATOR
    }
}
