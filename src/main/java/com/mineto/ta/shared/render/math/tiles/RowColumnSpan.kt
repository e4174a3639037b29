/*
 * Holds one row y with an x range from firstX to lastX; being private, it is visible only inside
 * this file.
 */
package com.mineto.ta.shared.render.math.tiles

private data class RowColumnSpan(
    val y: Int,
    val firstX: Int,
    val lastX: Int
)
