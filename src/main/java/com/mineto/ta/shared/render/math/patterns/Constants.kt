package com.mineto.ta.shared.render.math.patterns

/**
 * Pattern tile dimensions in dp, as `(width, height)`, keyed by the uppercase
 * line type name (SOLID/STRIPED/DASHED/DOTTED). `PatternTile.width`/`.height`
 * are these values multiplied by the caller's scale.
 */
val PATTERN_DIMENSIONS_DP: Map<String, Pair<Int, Int>> = mapOf(
    "SOLID" to (16 to 6),
    "STRIPED" to (16 to 6),
    "DASHED" to (16 to 6),
    "DOTTED" to (8 to 8),
)

/**
 * Opaque white RGBA written to every filled cell of every pattern tile.
 */
val PATTERN_FILL_RGBA: IntArray = intArrayOf(255, 255, 255, 255)
