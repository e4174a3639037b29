/*
 * Lays out and animates flag overlays: sizes scale with the viewport's short side, and a
 * ScreenPosition splits into horizontal and vertical anchors that place a row or column of equal
 * rects. Easing functions turn elapsed time into progress, which can then interpolate or shrink
 * those rects. Color helpers blend packed RGB channels into an opaque result to derive a pale
 * background and a darker ink from one selected color.
 */
package com.mineto.ta.shared.render.overlay.flags

import com.mineto.ta.shared.render.math.EXPORT_PX_PER_LOGICAL
import com.mineto.ta.shared.render.overlay.OverlayPresentationBounds
import com.obtarix.routemap.Flag
import com.obtarix.routemap.ScreenPosition
import org.jetbrains.skia.Rect
import kotlin.math.cos
import kotlin.math.exp

/**
 * The shorter side is floored at 1 so a zero-size viewport still gives a positive scale; for
 * example, 1080x1920 uses 1080 / REFERENCE_SHORT_SIDE.
 */
internal fun resolutionScale(
    width: Int,
    height: Int,
): Double = maxOf(minOf(width, height), 1) / REFERENCE_SHORT_SIDE

/**
 * Converts logical dp to export pixels, then multiplies by the short-side scale so that sizes grow
 * with the smaller viewport dimension.
 */
internal fun dpPx(
    dp: Double,
    width: Int,
    height: Int,
): Double = dp * EXPORT_PX_PER_LOGICAL * resolutionScale(width, height)

/**
 * Any position not listed, such as CENTER_RIGHT, falls through to RIGHT.
 */
internal fun horizontalAnchor(position: ScreenPosition): HAnchor =
    when (position) {
        ScreenPosition.TOP_LEFT,
        ScreenPosition.CENTER_LEFT,
        ScreenPosition.BOTTOM_LEFT,
            -> HAnchor.LEFT
        ScreenPosition.TOP_CENTER,
        ScreenPosition.BOTTOM_CENTER,
            -> HAnchor.CENTER
        else -> HAnchor.RIGHT
    }

/**
 * Any position not listed, including the bottom ones, falls through to BOTTOM.
 */
internal fun verticalAnchor(position: ScreenPosition): VAnchor =
    when (position) {
        ScreenPosition.TOP_LEFT,
        ScreenPosition.TOP_CENTER,
        ScreenPosition.TOP_RIGHT,
            -> VAnchor.TOP
        ScreenPosition.CENTER_LEFT,
        ScreenPosition.CENTER_RIGHT,
            -> VAnchor.CENTER
        else -> VAnchor.BOTTOM
    }

/**
 * True only for the two middle-edge positions, which suit a column rather than a row.
 */
internal fun isVerticalOrientation(position: ScreenPosition): Boolean =
    position == ScreenPosition.CENTER_LEFT || position == ScreenPosition.CENTER_RIGHT

/**
 * Returns the content's left x; unlike alignedMinY's BOTTOM case, no anchor here is clamped to 0.
 */
private fun alignedMinX(
    anchor: HAnchor,
    viewportWidth: Double,
    contentWidth: Double,
    edgeInset: Double,
): Double =
    when (anchor) {
        HAnchor.LEFT -> edgeInset
        HAnchor.CENTER -> (viewportWidth - contentWidth) / 2.0
        HAnchor.RIGHT -> viewportWidth - edgeInset - contentWidth
    }

private fun alignedMinY(
    anchor: VAnchor,
    viewportHeight: Double,
    contentHeight: Double,
    edgeInset: Double,
): Double =
    when (anchor) {
        VAnchor.TOP -> edgeInset
        VAnchor.CENTER -> (viewportHeight - contentHeight) / 2.0
        // The result is clamped at 0, so tall content stays at the top edge; for height 100, inset
        // 10 and content 120, the value is max(-30, 0) = 0.
        VAnchor.BOTTOM -> maxOf(viewportHeight - edgeInset - contentHeight, 0.0)
    }

/**
 * Its signature matches the anchorFn parameter, and it returns the content box's top-left corner
 * as (minX, minY).
 */
internal val defaultAnchor: (ScreenPosition, Int, Int, Double, Double, Double) -> Pair<Double, Double> =
    { position, width, height, contentWidth, contentHeight, edgeInset ->
        alignedMinX(horizontalAnchor(position), width.toDouble(), contentWidth, edgeInset) to
            alignedMinY(verticalAnchor(position), height.toDouble(), contentHeight, edgeInset)
    }

internal fun FRect.toPresentationBounds(): OverlayPresentationBounds =
    OverlayPresentationBounds(
        left = left.toFloat(),
        top = top.toFloat(),
        right = right.toFloat(),
        bottom = bottom.toFloat(),
    )

internal fun FRect.toSkiaRect(): Rect =
    Rect.makeLTRB(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())

internal fun singleRowRects(
    countries: List<String>,
    width: Int,
    height: Int,
    position: ScreenPosition,
    itemWidth: Double,
    itemHeight: Double,
    spacing: Double,
    edgeInset: Double,
    anchorFn: (ScreenPosition, Int, Int, Double, Double, Double) -> Pair<Double, Double>,
): Map<String, FRect> {
    if (countries.isEmpty()) return emptyMap()
    // The width is n items plus n-1 gaps; for 3 items of width 40 with spacing 8, it is 136, and
    // the items then start at x0, x0+48 and x0+96, all sharing one y.
    val rowWidth = countries.size * itemWidth + maxOf(0, countries.size - 1) * spacing
    val (x0, y) = anchorFn(position, width, height, rowWidth, itemHeight, edgeInset)
    return countries.mapIndexed { index, code ->
        val x = x0 + index * (itemWidth + spacing)
        code to FRect(x, y, x + itemWidth, y + itemHeight)
    }.associate { it.first to it.second }
}

/**
 * This mirrors singleRowRects along y, so every item shares one x; with duplicate codes, associate
 * keeps the last rect.
 */
internal fun singleColumnRects(
    countries: List<String>,
    width: Int,
    height: Int,
    position: ScreenPosition,
    itemWidth: Double,
    itemHeight: Double,
    spacing: Double,
    edgeInset: Double,
    anchorFn: (ScreenPosition, Int, Int, Double, Double, Double) -> Pair<Double, Double>,
): Map<String, FRect> {
    if (countries.isEmpty()) return emptyMap()
    val columnHeight = countries.size * itemHeight + maxOf(0, countries.size - 1) * spacing
    val (x, y0) = anchorFn(position, width, height, itemWidth, columnHeight, edgeInset)
    return countries.mapIndexed { index, code ->
        val y = y0 + index * (itemHeight + spacing)
        code to FRect(x, y, x + itemWidth, y + itemHeight)
    }.associate { it.first to it.second }
}

/**
 * This is not clamped, so 0 gives 0, 1 gives 1 and 0.5 gives 0.875.
 */
internal fun easeOutCubic(t: Double): Double {
    val inv = 1.0 - t
    return 1.0 - inv * inv * inv
}

/**
 * Input is clamped first, so 0.5 gives 0.5 and 0.25 gives 0.0625 * 2.5 = 0.15625.
 */
internal fun smoothStepClamped(t: Double): Double {
    val c = t.coerceIn(0.0, 1.0)
    return c * c * (3.0 - 2.0 * c)
}

// Damped oscillation easing that settles at 1.0.
internal fun springOut(progress: Double): Double {
    val p = progress.coerceIn(0.0, 1.0)
    // The endpoints are returned exactly so that the curve starts at 0 and finishes at 1, and
    // interior overshoot is clamped to 1.
    if (p <= 0.0 || p >= 1.0) return p
    return (1.0 - exp(-SPRING_DAMPING * p) * cos(SPRING_OSCILLATION * p))
        .coerceIn(0.0, 1.0)
}

/**
 * Times are nanoseconds, converted to ms. Returns eased progress, whether the animation runs, and
 * the start to keep; a negative start or a finished run gives 1.0 with the -1 sentinel. For
 * example, 150 ms of 300 gives raw 0.5 and then springOut(0.5).
 */
internal fun flagAnimationProgress(
    animStart: Long,
    animMs: Double,
    now: Long,
): Triple<Double, Boolean, Long> =
    if (animStart < 0L) {
        Triple(1.0, false, -1L)
    } else {
        val elapsedMs = (now - animStart) / 1_000_000.0
        val raw = (elapsedMs / animMs).coerceIn(0.0, 1.0)
        if (raw >= 1.0) Triple(1.0, false, -1L) else
            Triple(springOut(raw), true, animStart)
    }

internal fun lerpRect(a: FRect, b: FRect, progress: Double): FRect {
    val t = progress.coerceIn(0.0, 1.0)
    return FRect(
        a.left + (b.left - a.left) * t,
        a.top + (b.top - a.top) * t,
        a.right + (b.right - a.right) * t,
        a.bottom + (b.bottom - a.bottom) * t,
    )
}

internal fun scaleRect(rect: FRect, scale: Double): FRect {
    // Scales at or above 1 return the rect unchanged, so it never grows; otherwise it shrinks
    // about its centre, and 0..100 at 0.5 becomes 25..75.
    if (scale >= 1.0) return rect
    val cx = (rect.left + rect.right) / 2.0
    val cy = (rect.top + rect.bottom) / 2.0
    val halfW = (rect.right - rect.left) * scale / 2.0
    val halfH = (rect.bottom - rect.top) * scale / 2.0
    return FRect(cx - halfW, cy - halfH, cx + halfW, cy + halfH)
}

/**
 * A null accumulator starts the union with b, which allows folding over rects.
 */
internal fun unionRect(a: FRect?, b: FRect): FRect =
    if (a == null) b else FRect(
        minOf(a.left, b.left),
        minOf(a.top, b.top),
        maxOf(a.right, b.right),
        maxOf(a.bottom, b.bottom),
    )

internal fun flagCornerRadius(
    shape: Flag.Shape,
    width: Double,
    height: Double,
): Double =
    when (shape) {
        // Half the shorter side makes a full circle; square and rectangle use 8% of height, so
        // height 30 gives 2.4.
        Flag.Shape.CIRCLE -> minOf(width, height) / 2.0
        Flag.Shape.SQUARE,
        Flag.Shape.RECTANGLE,
            -> height * 0.08
        else -> height * ROUNDED_FLAG_CORNER_RATIO
    }

/**
 * ushr avoids sign extension from the alpha byte.
 */
private fun colorChannel(color: Int, shift: Int): Int = (color ushr shift) and 0xFF

/**
 * Input alpha is ignored, the output is always opaque, and each channel truncates; for example, 0
 * to 255 at 0.5 gives 127.
 */
internal fun blendColors(fromColor: Int, toColor: Int, amount: Double): Int {
    val t = amount.coerceIn(0.0, 1.0)
    var out = 0
    for (shift in intArrayOf(16, 8, 0)) {
        val a = colorChannel(fromColor, shift).toDouble()
        val b = colorChannel(toColor, shift).toDouble()
        out = out or ((a + (b - a) * t).toInt() shl shift)
    }
    return out or (0xFF shl 24)
}

/**
 * Moves 85% toward white, so a channel of 0 becomes 216.
 */
internal fun passportBackgroundColor(selected: Int): Int =
    blendColors(selected, 0xFFFFFFFF.toInt(), 0.85)

internal fun resolveInkColor(selected: Int): Int {
    val maxBrightness = 0.52

    fun channel(shift: Int) = colorChannel(selected, shift).toDouble()

    // Uses Rec. 601 luma weights.
    val luminance = channel(16) * 0.299 + channel(8) * 0.587 + channel(0) * 0.114
    val brightness = luminance / 255.0
    // Colors this dark are returned as given, alpha included; brighter ones are blended into an
    // opaque color toward black.
    if (brightness <= maxBrightness) return selected

    // For white, brightness 1 gives darken 0.48, so each channel becomes 255 - 122.4, truncated to
    // 132.
    val darken = (brightness - maxBrightness) / brightness
    return blendColors(selected, 0xFF000000.toInt(), darken)
}

// Same algorithm as java.lang.String.hashCode.
internal fun javaHash(text: String): Int {
    var h = 0
    for (ch in text) {
        // Int overflow wraps as in Java, and empty text gives 0.
        h = 31 * h + ch.code
    }
    return h
}
