/*
 * Holds the three vertical and three horizontal snap lines for drawing a guide.
 */
package com.mineto.ta.shared.preview.ui

internal data class DistanceSnapGuide(
    val leftX: Float,
    val centerX: Float,
    val rightX: Float,
    val topY: Float,
    val centerY: Float,
    val bottomY: Float,
)
