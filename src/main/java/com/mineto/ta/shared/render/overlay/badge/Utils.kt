/*
 * Holds the shared geometry, colour and drawing helpers for the overlay badges. Positioning
 * helpers turn a ScreenPosition and an inset into a top-left corner, and resolutionScale with
 * dpToPx scales sizes to the frame. The text and round-rect drawers both get a black two-layer
 * shadow from shadowLayers, draw it through withManagedShadowPaint, and then draw the content on
 * top. Paints and mask filters made here are closed after each use, but a Paint passed in by the
 * caller is not.
 */
package com.mineto.ta.shared.render.overlay.badge

import com.mineto.ta.shared.render.math.EXPORT_PX_PER_LOGICAL
import com.mineto.ta.shared.render.overlay.OverlayPresentationBounds
import com.mineto.ta.shared.render.overlay.OverlayWatermarkSizing
import com.mineto.ta.shared.render.overlay.advanceWidth
import com.obtarix.routemap.ScreenPosition
import org.jetbrains.skia.BlendMode
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.Color4f
import org.jetbrains.skia.FilterBlurMode
import org.jetbrains.skia.Font
import org.jetbrains.skia.MaskFilter
import org.jetbrains.skia.Paint
import org.jetbrains.skia.RRect
import org.jetbrains.skia.Rect
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/**
 * The short side is clamped to at least 1, so a zero-sized frame still gives a positive scale.
 */
fun resolutionScale(width: Int, height: Int): Double = max(min(width, height), 1) / REFERENCE_SHORT_SIDE_PX

fun dpToPx(dp: Double, scale: Double): Double = EXPORT_PX_PER_LOGICAL * dp * scale

val DENSITY: Double = EXPORT_PX_PER_LOGICAL

private val LEFT = setOf(ScreenPosition.TOP_LEFT, ScreenPosition.CENTER_LEFT, ScreenPosition.BOTTOM_LEFT)
private val RIGHT = setOf(ScreenPosition.TOP_RIGHT, ScreenPosition.CENTER_RIGHT, ScreenPosition.BOTTOM_RIGHT)
private val TOP = setOf(ScreenPosition.TOP_LEFT, ScreenPosition.TOP_CENTER, ScreenPosition.TOP_RIGHT)
private val BOTTOM = setOf(ScreenPosition.BOTTOM_LEFT, ScreenPosition.BOTTOM_CENTER, ScreenPosition.BOTTOM_RIGHT)

fun anchorRect(
    width: Int,
    height: Int,
    contentW: Double,
    contentH: Double,
    position: ScreenPosition,
    inset: Double,
): Pair<Double, Double> {
    // Left and right positions sit inset pixels from that edge, and every other position is
    // centred. For example, width 1000, contentW 200 and inset 20 give a left of 780 for TOP_RIGHT
    // and 400 for TOP_CENTER or CENTER.
    val left = when (position) {
        in LEFT -> inset
        in RIGHT -> width - inset - contentW
        else -> width / 2.0 - contentW / 2.0
    }
    val top = when (position) {
        in TOP -> inset
        in BOTTOM -> height - inset - contentH
        else -> height / 2.0 - contentH / 2.0
    }
    return left to top
}

internal fun horizontalSnap(position: ScreenPosition): HorizontalSnap = when (position) {
    in LEFT -> HorizontalSnap.LEFT
    in RIGHT -> HorizontalSnap.RIGHT
    else -> HorizontalSnap.CENTER
}

val Rect.centerX: Float get() = (left + right) / 2f

val Rect.centerY: Float get() = (top + bottom) / 2f

/**
 * Halves round toward positive infinity, so 2.5 gives 3 and -2.5 gives -2.
 */
fun roundToIntHalfUp(value: Double): Int = floor(value + 0.5).toInt()

/**
 * Keeps the colour's RGB and swaps in the low 8 bits of alpha, so an alpha of 256 becomes 0.
 */
fun argbWithAlpha(color: Int, alpha: Int): Int = ((alpha and 0xFF) shl 24) or (color and 0x00FFFFFF)

fun fillPaint(color: Int): Paint = Paint().apply {
    isAntiAlias = true
    color4f = Color4f(color)
}

/**
 * The input is not clamped; for example 0.25 gives 0.15625 and 0.5 gives 0.5.
 */
fun smoothstep(t: Double): Double = t * t * (3.0 - 2.0 * t)

internal fun watermarkRenderedWidth(
    intrinsicWidth: Int,
    standardWidth: Int,
    sizing: OverlayWatermarkSizing,
): Int {
    require(intrinsicWidth > 0) { "Watermark intrinsic width must be positive" }
    require(standardWidth > 0) { "Watermark standard width must be positive" }
    // For example, IntrinsicScaled with intrinsic 400, standard 100, scale 1.0 and referenceWidth
    // 200 gives 400*100*1.0/200 = 200. The result is truncated and floored at 1.
    return when (sizing) {
        OverlayWatermarkSizing.Standard -> standardWidth
        is OverlayWatermarkSizing.IntrinsicScaled -> {
            (intrinsicWidth * standardWidth * sizing.scale / sizing.referenceWidth)
                .toInt()
                .coerceAtLeast(1)
        }
    }
}

private fun shadowLayers(
    baseAlpha: Int,
    blur: Double,
    lift: Double,
    primaryOpacity: Double,
    secondaryOpacity: Double,
    secondaryBlurScale: Double,
): List<Triple<Int, Float, Double>> {
    // Shadow alpha follows the content's own alpha, so a translucent fill gets a fainter shadow.
    // For example, baseAlpha 255 × 0.36 = 91.8 rounds to 92. Both layers are black, and the second
    // is wider and dropped 1.45 times further.
    val primary = roundToIntHalfUp(baseAlpha * primaryOpacity)
    val secondary = roundToIntHalfUp(baseAlpha * secondaryOpacity)
    return listOf(
        Triple(argbWithAlpha(0, primary), MaskFilter.convertRadiusToSigma(blur.toFloat()), lift),
        Triple(
            argbWithAlpha(0, secondary),
            MaskFilter.convertRadiusToSigma((blur * secondaryBlurScale).toFloat()),
            lift * 1.45,
        ),
    )
}

private inline fun withManagedShadowPaint(
    argb: Int,
    sigma: Float,
    draw: (Paint) -> Unit,
) {
    // A zero or negative sigma draws without a mask filter, so no blur is created for it.
    // Otherwise both the filter and the paint are closed once draw returns.
    if (sigma <= 0f) {
        Paint().use { paint ->
            paint.isAntiAlias = true
            paint.color4f = Color4f(argb)
            draw(paint)
        }
        return
    }

    MaskFilter.makeBlur(FilterBlurMode.NORMAL, sigma).use { maskFilter ->
        Paint().use { paint ->
            paint.isAntiAlias = true
            paint.color4f = Color4f(argb)
            paint.maskFilter = maskFilter
            draw(paint)
        }
    }
}

fun drawSoftShadowedText(
    canvas: Canvas,
    text: String,
    x: Double,
    baseline: Double,
    font: Font,
    color: Int,
    size: Double,
    shadowOpacity: Double = 1.0,
) {
    if (text.isEmpty()) return

    // The shadow alpha comes from the text colour, so fully transparent text casts no shadow. For
    // example, size 50 gives a blur radius of 8 and lifts of 2.25 and about 3.26.
    val baseAlpha = (color ushr 24) and 0xFF
    shadowLayers(
        baseAlpha = baseAlpha,
        blur = size * 0.16,
        lift = size * 0.045,
        primaryOpacity = 0.36 * shadowOpacity,
        secondaryOpacity = 0.22 * shadowOpacity,
        secondaryBlurScale = 2.1,
    ).forEach { (argb, sigma, dy) ->
        withManagedShadowPaint(argb, sigma) { paint ->
            canvas.drawString(text, x.toFloat(), (baseline + dy).toFloat(), font, paint)
        }
    }

    // The text is drawn after the shadows so that it sits on top of them.
    drawTextRespectingColor(canvas, text, x, baseline, font, color)

}

fun isColorFont(font: Font): Boolean {
    // A font without a typeface, or whose family name lacks the "Bitcount" prefix, is drawn the
    // plain way.
    val tf = font.typeface ?: return false
    return tf.familyName.startsWith("Bitcount")
}

fun drawTextRespectingColor(
    canvas: Canvas,
    text: String,
    x: Double,
    baseline: Double,
    font: Font,
    color: Int,
) {
    if (text.isEmpty()) return

    if (!isColorFont(font)) {
        Paint().apply {
            isAntiAlias = true
            color4f = Color4f(color)
        }.use { paint ->
            canvas.drawString(text, x.toFloat(), baseline.toFloat(), font, paint)
        }
        return
    }

    val metrics = font.metrics
    val textWidth = font.advanceWidth(text)
    if (textWidth <= 0f) return

    // The 8% padding widens the layer so anti-aliased glyph edges past the ascent, descent or
    // advance are not cut off.
    val pad = font.size * 0.08f
    val bounds = Rect.makeLTRB(
        x.toFloat() - pad,
        baseline.toFloat() + metrics.ascent - pad,
        x.toFloat() + textWidth + pad,
        baseline.toFloat() + metrics.descent + pad,
    )

    // Draws the glyphs into an isolated layer, then fills the bounds with SRC_IN. Only the glyph
    // coverage is kept, and it is painted in the requested colour in place of the font's own
    // colours. restore() then composites the layer onto the canvas.
    canvas.saveLayer(bounds, null)
    Paint().apply {
        isAntiAlias = true
        color4f = Color4f(color)
    }.use { paint ->
        canvas.drawString(text, x.toFloat(), baseline.toFloat(), font, paint)
    }
    Paint().apply {
        color4f = Color4f(color)
        blendMode = BlendMode.SRC_IN
    }.use { mask ->
        canvas.drawRect(bounds, mask)
    }
    canvas.restore()
}

fun drawShadowedRoundRect(
    canvas: Canvas,
    rect: Rect,
    radius: Float,
    shadowSize: Double,
    fillPaint: Paint,
) {
    val rr = RRect.makeLTRB(rect.left, rect.top, rect.right, rect.bottom, radius, radius)
    // The shadow strength follows the fill's alpha. Each layer is the same rect shifted down by
    // its lift, and the fill is drawn last so it covers the shadows. fillPaint stays owned by the
    // caller and is not closed here.
    val baseAlpha = fillPaint.alpha
    shadowLayers(
        baseAlpha = baseAlpha,
        blur = shadowSize * 0.18,
        lift = shadowSize * 0.055,
        primaryOpacity = 0.30,
        secondaryOpacity = 0.18,
        secondaryBlurScale = 2.2,
    ).forEach { (argb, sigma, dy) ->
        val shadowRect = Rect.makeLTRB(rect.left, rect.top + dy.toFloat(), rect.right, rect.bottom + dy.toFloat())
        withManagedShadowPaint(argb, sigma) { paint ->
            canvas.drawRRect(
                RRect.makeLTRB(shadowRect.left, shadowRect.top, shadowRect.right, shadowRect.bottom, radius, radius),
                paint,
            )
        }
    }

    canvas.drawRRect(rr, fillPaint)
}

internal fun Rect.toPresentationBounds(): OverlayPresentationBounds = OverlayPresentationBounds(
    left = left,
    top = top,
    right = right,
    bottom = bottom,
)
