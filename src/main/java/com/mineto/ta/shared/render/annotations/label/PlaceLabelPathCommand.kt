/*
 * Defines a closed set of path steps, so code that switches over a command with when can cover
 * every case without an else branch.
 */
package com.mineto.ta.shared.render.annotations.label

internal sealed interface PlaceLabelPathCommand {
    data class MoveTo(val x: Double, val y: Double) : PlaceLabelPathCommand
    data class LineTo(val x: Double, val y: Double) : PlaceLabelPathCommand
    /**
     * Angles are kept in degrees, and the bounds stay grouped as one rect.
     */
    data class ArcTo(
        val bounds: PlaceLabelRect,
        val startDegrees: Double,
        val sweepDegrees: Double,
        val forceMoveTo: Boolean,
    ) : PlaceLabelPathCommand
    data class QuadTo(
        val controlX: Double,
        val controlY: Double,
        val endX: Double,
        val endY: Double,
    ) : PlaceLabelPathCommand
    data class CubicTo(
        val control1X: Double,
        val control1Y: Double,
        val control2X: Double,
        val control2Y: Double,
        val endX: Double,
        val endY: Double,
    ) : PlaceLabelPathCommand
    /**
     * Close carries no data, so one shared object serves every path.
     */
    data object Close : PlaceLabelPathCommand
}
