package com.mineto.ta.shared.render.annotations.label

import com.obtarix.routemap.PlaceLabelStyle
import org.jetbrains.skia.Color4f
import org.jetbrains.skia.FilterBlurMode
import org.jetbrains.skia.MaskFilter
import org.jetbrains.skia.Paint
import org.jetbrains.skia.PaintMode
import org.jetbrains.skia.PaintStrokeCap
import org.jetbrains.skia.PaintStrokeJoin
import org.jetbrains.skia.Path
import org.jetbrains.skia.PathBuilder
import org.jetbrains.skia.Rect

/**
 * Sets every paint field from the spec. Stroke width, cap and join are written even in fill mode,
 * where Skia ignores them.
 */
internal fun Paint.configure(spec: PlaceLabelProgramPaint) {
    isAntiAlias = true
    color4f = Color4f(spec.argb)
    mode = when (spec.mode) {
        PlaceLabelPaintMode.FILL -> PaintMode.FILL
        PlaceLabelPaintMode.STROKE -> PaintMode.STROKE
    }
    strokeWidth = spec.strokeWidth.toFloat()
    strokeCap = when (spec.cap) {
        PlaceLabelStrokeCap.BUTT -> PaintStrokeCap.BUTT
        PlaceLabelStrokeCap.ROUND -> PaintStrokeCap.ROUND
    }
    strokeJoin = when (spec.join) {
        PlaceLabelStrokeJoin.MITER -> PaintStrokeJoin.MITER
        PlaceLabelStrokeJoin.ROUND -> PaintStrokeJoin.ROUND
    }
}

/**
 * Replays the commands in order, narrowing each Double coordinate to Float.
 */
internal fun PlaceLabelPath.toSkiaPath(): Path =
    PathBuilder().use { builder ->
        commands.forEach { command ->
            when (command) {
                is PlaceLabelPathCommand.MoveTo -> builder.moveTo(command.x.toFloat(), command.y.toFloat())
                is PlaceLabelPathCommand.LineTo -> builder.lineTo(command.x.toFloat(), command.y.toFloat())
                is PlaceLabelPathCommand.ArcTo -> builder.arcTo(
                    command.bounds.left.toFloat(),
                    command.bounds.top.toFloat(),
                    command.bounds.right.toFloat(),
                    command.bounds.bottom.toFloat(),
                    command.startDegrees.toFloat(),
                    command.sweepDegrees.toFloat(),
                    command.forceMoveTo,
                )
                is PlaceLabelPathCommand.QuadTo -> builder.quadTo(
                    command.controlX.toFloat(),
                    command.controlY.toFloat(),
                    command.endX.toFloat(),
                    command.endY.toFloat(),
                )
                is PlaceLabelPathCommand.CubicTo -> builder.cubicTo(
                    command.control1X.toFloat(),
                    command.control1Y.toFloat(),
                    command.control2X.toFloat(),
                    command.control2Y.toFloat(),
                    command.endX.toFloat(),
                    command.endY.toFloat(),
                )
                PlaceLabelPathCommand.Close -> builder.closePath()
            }
        }
        // Detach hands out the finished path before use closes the builder.
        builder.detach()
    }

/**
 * Edges are passed as given; makeLTRB does not sort them.
 */
internal fun PlaceLabelRect.toSkiaRect(): Rect =
    Rect.makeLTRB(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())

/**
 * The when is exhaustive, so a new style fails to compile until it gets a typeface.
 */
internal fun PlaceLabelStyle.typefaceName(): PlaceLabelTypefaceName = when (this) {
    PlaceLabelStyle.PLACE_LABEL_STYLE_SLANTED,
    PlaceLabelStyle.PLACE_LABEL_STYLE_ROUNDED,
    PlaceLabelStyle.PLACE_LABEL_STYLE_MARKER -> PlaceLabelTypefaceName.ANDROID_DEFAULT_BOLD_ITALIC
    PlaceLabelStyle.PLACE_LABEL_STYLE_STICKER -> PlaceLabelTypefaceName.GOCHI_HAND_REGULAR
    PlaceLabelStyle.PLACE_LABEL_STYLE_PIN,
    PlaceLabelStyle.PLACE_LABEL_STYLE_CHAT -> PlaceLabelTypefaceName.ANDROID_DEFAULT_BOLD
}

// Builds a configured paint (with a blur mask filter when the spec has a blur radius),
// hands it to [draw] and releases the native resources afterwards.
private inline fun withProgramPaint(spec: PlaceLabelProgramPaint, draw: (Paint) -> Unit) {
    val radius = spec.blurRadius
    // A null radius means no blur, and no mask filter is created.
    if (radius == null) {
        Paint().use { paint ->
            paint.configure(spec)
            draw(paint)
        }
        return
    }
    // Skia's blur takes a sigma, so the radius is converted first.
    val sigma = MaskFilter.convertRadiusToSigma(radius.toFloat())
    // The filter is opened outside the paint, so it stays alive until the paint is closed.
    MaskFilter.makeBlur(FilterBlurMode.NORMAL, sigma).use { filter ->
        Paint().use { paint ->
            paint.configure(spec)
            paint.maskFilter = filter
            draw(paint)
        }
    }
}
