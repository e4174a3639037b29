/*
 * Records path drawing steps as commands in the order they are called, one command per call, and
 * hands them out as a PlaceLabelPath from build. No step checks its arguments or the order of
 * calls, so the sequence is kept exactly as issued. The builder can keep being used after build.
 */
package com.mineto.ta.shared.render.annotations.label

internal class PlaceLabelPathBuilder {
    private val commands = mutableListOf<PlaceLabelPathCommand>()

    fun moveTo(x: Double, y: Double) {
        commands += PlaceLabelPathCommand.MoveTo(x, y)
    }

    fun lineTo(x: Double, y: Double) {
        commands += PlaceLabelPathCommand.LineTo(x, y)
    }

    fun arcTo(
        left: Double,
        top: Double,
        right: Double,
        bottom: Double,
        startDegrees: Double,
        sweepDegrees: Double,
        forceMoveTo: Boolean,
    ) {
        // The four edge values are packed into a PlaceLabelRect exactly as given, with no check
        // that left is at most right or top is at most bottom.
        commands += PlaceLabelPathCommand.ArcTo(
            bounds = PlaceLabelRect(left, top, right, bottom),
            startDegrees = startDegrees,
            sweepDegrees = sweepDegrees,
            forceMoveTo = forceMoveTo,
        )
    }

    fun quadTo(
        controlX: Double,
        controlY: Double,
        endX: Double,
        endY: Double,
    ) {
        commands += PlaceLabelPathCommand.QuadTo(controlX, controlY, endX, endY)
    }

    fun cubicTo(
        control1X: Double,
        control1Y: Double,
        control2X: Double,
        control2Y: Double,
        endX: Double,
        endY: Double,
    ) {
        commands += PlaceLabelPathCommand.CubicTo(
            control1X = control1X,
            control1Y = control1Y,
            control2X = control2X,
            control2Y = control2Y,
            endX = endX,
            endY = endY,
        )
    }

    fun close() {
        commands += PlaceLabelPathCommand.Close
    }

    /**
     * toList copies the list, so a returned path stays unchanged even if more commands are added
     * afterwards.
     */
    fun build(): PlaceLabelPath = PlaceLabelPath(commands = commands.toList())
}
