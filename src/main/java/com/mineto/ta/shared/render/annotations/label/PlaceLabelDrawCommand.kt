/*
 * Describes each place-label drawing step as an immutable data value that a consumer can read back
 * and draw. Every variant carries its own geometry, and all except Image also carry a paint.
 * Transform and clip are shared across the variants and default to null when omitted.
 */
package com.mineto.ta.shared.render.annotations.label

/**
 * Being sealed, every implementation is one of the nested classes below, so a `when` over a
 * command can be exhaustive without an else branch.
 */
internal sealed interface PlaceLabelDrawCommand {
    val transform: PlaceLabelTransform?
    val clip: PlaceLabelClip?

    data class Path(
        val path: PlaceLabelPath,
        val paint: PlaceLabelProgramPaint,
        override val transform: PlaceLabelTransform? = null,
        override val clip: PlaceLabelClip? = null,
    ) : PlaceLabelDrawCommand

    /**
     * Rect and RoundRect share the same bounds type and differ only by the single Double radius.
     */
    data class Rect(
        val bounds: PlaceLabelRect,
        val paint: PlaceLabelProgramPaint,
        override val transform: PlaceLabelTransform? = null,
        override val clip: PlaceLabelClip? = null,
    ) : PlaceLabelDrawCommand

    data class RoundRect(
        val bounds: PlaceLabelRect,
        val radius: Double,
        val paint: PlaceLabelProgramPaint,
        override val transform: PlaceLabelTransform? = null,
        override val clip: PlaceLabelClip? = null,
    ) : PlaceLabelDrawCommand

    /**
     * A line is given by its two endpoints rather than by bounds.
     */
    data class Line(
        val startX: Double,
        val startY: Double,
        val endX: Double,
        val endY: Double,
        val paint: PlaceLabelProgramPaint,
        override val transform: PlaceLabelTransform? = null,
        override val clip: PlaceLabelClip? = null,
    ) : PlaceLabelDrawCommand

    data class Circle(
        val centerX: Double,
        val centerY: Double,
        val radius: Double,
        val paint: PlaceLabelProgramPaint,
        override val transform: PlaceLabelTransform? = null,
        override val clip: PlaceLabelClip? = null,
    ) : PlaceLabelDrawCommand

    /**
     * Text is placed by an anchor x and a baseline y rather than a rectangle, with size, advance
     * width, alignment and raster mode carried alongside.
     */
    data class Text(
        val text: String,
        val anchorX: Double,
        val baselineY: Double,
        val size: Double,
        val advanceWidth: Double,
        val align: PlaceLabelTextAlign,
        val rasterMode: PlaceLabelTextRasterMode,
        val paint: PlaceLabelProgramPaint,
        override val transform: PlaceLabelTransform? = null,
        override val clip: PlaceLabelClip? = null,
    ) : PlaceLabelDrawCommand

    /**
     * Image is the only variant without a paint, and its source uses integer bounds while its
     * target uses Double bounds.
     */
    data class Image(
        val source: PlaceLabelIntRect,
        val target: PlaceLabelRect,
        override val transform: PlaceLabelTransform? = null,
        override val clip: PlaceLabelClip? = null,
    ) : PlaceLabelDrawCommand
}
