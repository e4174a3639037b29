/*
 * Draws country-flag overlays with Skia in three layouts: a stacked row or column, a sliding
 * carousel, and a centred spotlight. Each layout builds an FRect destination, clips to a rounded
 * rectangle, draws the image scaled into it and strokes a border. Animation is driven by start
 * timestamps held in the passed-in state. drawStacked and drawSpotlight return an updated state
 * that the caller must pass back on the next frame for an animation to advance and finish, while
 * drawCarousel only reads its content. Each returns the drawn area or null, and a flag whose image
 * the provider cannot supply is skipped.
 */
package com.mineto.ta.shared.render.overlay.flags

import com.obtarix.routemap.Flag
import com.obtarix.routemap.ScreenPosition
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.Color4f
import org.jetbrains.skia.FilterTileMode
import org.jetbrains.skia.Gradient
import org.jetbrains.skia.Image
import org.jetbrains.skia.Paint
import org.jetbrains.skia.PaintMode
import org.jetbrains.skia.PathBuilder
import org.jetbrains.skia.Point
import org.jetbrains.skia.RRect
import org.jetbrains.skia.Rect
import org.jetbrains.skia.SamplingMode
import org.jetbrains.skia.Shader

/**
 * Shared by every drawImageRect call so all layouts resample flag bitmaps the same way.
 */
private val SAMPLING: SamplingMode = SamplingMode.LINEAR

private fun paintAntiAlias(): Paint = Paint().apply { isAntiAlias = true }

/**
 * Clips the image to the rounded rectangle, restores the canvas, then strokes the border outside
 * that clip, so the stroke's antialiased edge is not cut off.
 */
fun drawFlagAt(
    canvas: Canvas,
    dest: FRect,
    cornerRadius: Double,
    image: Image,
    borderColor: Int,
) {
    val skiaDest = dest.toSkiaRect()
    canvas.save()
    canvas.clipPath(
        PathBuilder().addRRect(
            RRect.makeXYWH(skiaDest.left, skiaDest.top, skiaDest.width, skiaDest.height, cornerRadius.toFloat())
        ).detach(),
        true,
    )
    canvas.drawImageRect(image, Rect.makeWH(image.width.toFloat(), image.height.toFloat()), skiaDest, SAMPLING, null, true)
    canvas.restore()

    // Stroke width is 4.5% of the shorter side with a 1px floor, e.g. an 80x60 dest gives 60 *
    // 0.045 = 2.7.
    val sw = max(min(dest.right - dest.left, dest.bottom - dest.top) * 0.045, 1.0)
    // Inset the border so the stroke stays inside the flag bounds.
    val inset = skiaDest.inflate((-sw / 2.0).toFloat())
    val paint = Paint().apply {
        isAntiAlias = true
        mode = PaintMode.STROKE
        strokeWidth = sw.toFloat()
        setColor4f(Color4f(borderColor), null)
    }
    // Shrinking the radius by half a stroke keeps the inset outline concentric with the clipped
    // corner, e.g. radius 6 and stroke 2.7 give 4.65; small radii clamp to 0.
    val innerR = max(cornerRadius - sw / 2.0, 0.0)
    canvas.drawRRect(RRect.makeLTRB(inset.left, inset.top, inset.right, inset.bottom, innerR.toFloat(), innerR.toFloat()), paint)
}

/**
 * Counts how many flags fit on the stacking axis. Since n flags need n*size + (n-1)*gap, adding
 * one gap to the free length and dividing by size + gap gives n. For example width 500, inset 10,
 * flag 40 and gap 8 give (480 + 8) / 48 = 10.
 */
private fun stackedVisibleLimit(
    width: Int,
    height: Int,
    flagWidth: Double,
    flagHeight: Double,
    gap: Double,
    edgeInset: Double,
    isVertical: Boolean,
): Int {
    val limit = if (isVertical) {
        ((height - edgeInset * 2 + gap) / (flagHeight + gap)).toInt()
    } else {
        ((width - edgeInset * 2 + gap) / (flagWidth + gap)).toInt()
    }
    // At least one flag is kept even when none fit.
    return limit.coerceIn(1, MAX_VISIBLE_STACKED_FLAGS)
}

/**
 * Lays out the trailing countries in one column or row, sliding existing flags from their old
 * slots and growing the one named by animatingCountry.
 */
fun drawStacked(
    canvas: Canvas,
    width: Int,
    height: Int,
    position: ScreenPosition,
    flagHeight: Double,
    edgeInset: Double,
    shape: Flag.Shape,
    borderColor: Int,
    state: Stacked,
    animMs: Double,
    now: Long,
    imageProvider: (code: String, height: Int) -> Image?,
    anchorFn: (ScreenPosition, Int, Int, Double, Double, Double) -> Pair<Double, Double>,
): Pair<Stacked, FRect?> {
    val countries = state.countries
    // An empty list also drops any pending animation so a later addition starts clean.
    if (countries.isEmpty()) return state.copy(animatingCountry = null, animStart = -1L) to null

    // Rectangular flags are 4:3, e.g. height 30 gives width 40.
    val flagWidth = if (shape == Flag.Shape.RECTANGLE) flagHeight * 4.0 / 3.0 else flagHeight
    val gap = flagHeight * STACKED_FLAG_GAP_RATIO
    // Keeps the requested bitmap height at 1 or more for sub-pixel flag heights.
    val bitmapHeight = max(flagHeight.toInt(), 1)
    val edgeMargin = max(edgeInset, 0.0)

    // Supplies eased progress, whether the animation is still running, and the animStart to store
    // back into the state.
    val (progress, isAnimating, newAnimStart) = flagAnimationProgress(state.animStart, animMs, now)
    val cr = flagCornerRadius(shape, flagWidth, flagHeight)
    val isVertical = isVerticalOrientation(position)

    val limit = stackedVisibleLimit(width, height, flagWidth, flagHeight, gap, edgeMargin, isVertical)
    val visibleCodes = countries.takeLast(limit)
    // The previous list is trimmed with the same limit so old and new slots come from the same
    // window.
    val previousVisibleCodes = state.previousCountries.takeLast(limit)

    val finalRects = if (isVertical) {
        singleColumnRects(visibleCodes, width, height, position, flagWidth, flagHeight, gap, edgeMargin, anchorFn)
    } else {
        singleRowRects(visibleCodes, width, height, position, flagWidth, flagHeight, gap, edgeMargin, anchorFn)
    }
    val previousRects = if (isVertical) {
        singleColumnRects(previousVisibleCodes, width, height, position, flagWidth, flagHeight, gap, edgeMargin, anchorFn)
    } else {
        singleRowRects(previousVisibleCodes, width, height, position, flagWidth, flagHeight, gap, edgeMargin, anchorFn)
    }

    var bounds: FRect? = null
    for (code in visibleCodes) {
        val destRect = finalRects[code] ?: continue
        // Compared case-insensitively, so the code's case in the list does not matter.
        val isNew = isAnimating && state.animatingCountry != null && code.uppercase() == state.animatingCountry.uppercase()
        // The newly added flag grows in place; the others slide from their previous slots.
        val dest = if (isNew) scaleRect(destRect, 0.68 + 0.32 * progress)
        else lerpRect(previousRects[code] ?: destRect, destRect, progress)
        // The rect is only added to bounds when an image was drawn.
        val image = imageProvider(code, bitmapHeight) ?: continue
        drawFlagAt(canvas, dest, cr, image, borderColor)
        bounds = unionRect(bounds, dest)
    }

    // While animating, the old list is kept so every frame slides from the same starting slots;
    // once done it becomes the current list and the grow target is cleared.
    val newState = state.copy(
        previousCountries = if (isAnimating) state.previousCountries else countries,
        animatingCountry = if (isAnimating) state.animatingCountry else null,
        animStart = newAnimStart,
    )
    return newState to bounds
}

/**
 * Returns a centre coordinate for anchor ordinal 0 (near edge), 2 (far edge) or anything else
 * (middle). If the extent plus margins does not fit, it centres. E.g. size 800, half extent 100,
 * margin 10: 110, 690 or 400.
 */
private fun anchoredCenter(anchorOrdinal: Int, size: Double, halfExtent: Double, edgeMargin: Double): Double {
    val lo = halfExtent + edgeMargin
    val hi = size - halfExtent - edgeMargin
    if (hi <= lo) return size / 2.0
    return when (anchorOrdinal) {
        0 -> lo
        2 -> hi
        else -> size / 2.0
    }
}

/**
 * Shows the current country at full size with up to three neighbours per side, shrinking and
 * fading with distance. During a move it shifts every flag by the remaining fraction of one slot.
 */
fun drawCarousel(
    canvas: Canvas,
    width: Int,
    height: Int,
    position: ScreenPosition,
    content: Carousel,
    animMs: Double,
    now: Long,
    borderColor: Int,
    shape: Flag.Shape,
    flagScale: Float,
    bitmapSize: Int,
    edgeInset: Double,
    imageProvider: (code: String, height: Int) -> Image?,
): FRect? {
    val countries = content.countries
    val currentIdx = content.currentIndex
    if (countries.isEmpty() || currentIdx < 0) return null

    val size = bitmapSize.toDouble()
    val flagWidth = if (shape == Flag.Shape.RECTANGLE) size * 4.0 / 3.0 else size
    // At flagScale 1 spacing is 12% of size, and each unit of scale adds 2%; the 8% floor applies
    // only below flagScale -1.
    val spacing = size * max(0.12 + (flagScale.toDouble() - 1.0) * 0.02, 0.08)
    val scaleStep = 0.55
    val scaleFloor = 0.45
    val maxSlotPairs = 7

    // Center offset of each slot, accounting for the shrinking flag size per slot.
    val slotPositions = DoubleArray(maxSlotPairs + 1)
    // Slot k's scale is max(1 / (1 + 0.55k), 0.45), e.g. 1, 0.645, 0.476, then 0.45 from k = 3.
    // Each centre is half the previous width, plus spacing, plus half the current width past the
    // last one. With width 100 and spacing 12, slot 1 sits at 50 + 12 + 32.3 = 94.3.
    for (k in 1..maxSlotPairs) {
        val prevScale = max(1.0 / (1.0 + (k - 1) * scaleStep), scaleFloor)
        val currScale = max(1.0 / (1.0 + k * scaleStep), scaleFloor)
        slotPositions[k] = slotPositions[k - 1] + flagWidth * prevScale / 2.0 + spacing + flagWidth * currScale / 2.0
    }

    // The timestamp difference is divided by 1e6 before comparing to animMs. A negative animStart
    // means at rest, so t = 1.
    val t = if (content.animStart >= 0L) {
        val elapsedMs = (now - content.animStart) / 1e6
        easeOutCubic((elapsedMs / animMs).coerceIn(0.0, 1.0))
    } else 1.0
    val direction = content.animDirection

    val scale2 = max(1.0 / (1.0 + 2 * scaleStep), scaleFloor)
    // The clip reaches the outer edge of slot 2 plus half a gap, so at most two neighbours per
    // side stay visible; flags beyond are drawn but clipped.
    val clipExtent = slotPositions[2] + flagWidth * scale2 / 2.0 + spacing / 2.0

    val isVertical = isVerticalOrientation(position)
    val clipHalfW = if (isVertical) flagWidth * 0.8 else clipExtent
    val clipHalfH = if (isVertical) clipExtent else size * 0.8

    val edgeMargin = max(edgeInset, 0.0)
    val centerX = anchoredCenter(horizontalAnchor(position).ordinal, width.toDouble(), clipHalfW, edgeMargin)
    val centerY = anchoredCenter(verticalAnchor(position).ordinal, height.toDouble(), clipHalfH, edgeMargin)

    // Clamped to the canvas, so near an edge the clip can be smaller than its computed extent.
    val clipRect = if (isVertical) FRect(
        max(centerX - flagWidth * 0.8, 0.0),
        max(centerY - clipExtent, 0.0),
        min(centerX + flagWidth * 0.8, width.toDouble()),
        min(centerY + clipExtent, height.toDouble()),
    ) else FRect(
        max(centerX - clipExtent, 0.0),
        max(centerY - size * 0.8, 0.0),
        min(centerX + clipExtent, width.toDouble()),
        min(centerY + size * 0.8, height.toDouble()),
    )

    canvas.save()
    canvas.clipRect(clipRect.toSkiaRect())
    var bounds: FRect? = null
    // The finally block undoes the outer save even if drawing throws.
    try {
        val start = max(currentIdx - 3, 0)
        val end = min(currentIdx + 3, countries.size - 1)
        // Draw farthest flags first so the current one ends up on top.
        val order = (start..end).sortedByDescending { abs(it - currentIdx + direction * (1.0 - t)) }
        for (i in order) {
            // At t = 0 each flag sits one full slot back along direction and reaches its own slot
            // at t = 1. E.g. offset 1, direction 1, t 0.5 gives 1.5.
            val eff = (i - currentIdx) + direction * (1.0 - t)
            val dist = abs(eff)
            // Clamping lower to size - 2 keeps lower + 1 in range. frac interpolates between
            // adjacent slot centres, so 1.5 lands halfway between slots 1 and 2.
            val lower = min(dist.toInt(), slotPositions.size - 2)
            val frac = dist - lower
            val sign = if (eff >= 0) 1.0 else -1.0
            val travelX = sign * (slotPositions[lower] + frac * (slotPositions[lower + 1] - slotPositions[lower]))
            val cx = if (isVertical) centerX else centerX + travelX
            val cy = if (isVertical) centerY + travelX else centerY
            // Culling uses full-size extents, so a shrunken flag near an edge may still be
            // processed.
            if (cx + flagWidth / 2.0 < 0 || cx - flagWidth / 2.0 > width) continue
            if (cy + size / 2.0 < 0 || cy - size / 2.0 > height) continue

            val scale = max(1.0 / (1.0 + dist * scaleStep), scaleFloor)
            val h = size * scale
            val w = h * (if (shape == Flag.Shape.RECTANGLE) WIDE_FLAG_ASPECT else 1.0)
            val r = flagCornerRadius(shape, w, h)
            // Opacity drops 0.28 per slot with a 0.35 floor, e.g. 0.72 at distance 1 and 0.35 from
            // distance 3.
            val alpha = (1.0 - dist * 0.28).coerceIn(0.35, 1.0)
            val image = imageProvider(countries[i], bitmapSize) ?: continue
            val dest = FRect(cx - w / 2.0, cy - h / 2.0, cx + w / 2.0, cy + h / 2.0)
            // Bounds use the unclipped rect, so they can extend past the clip rectangle.
            bounds = unionRect(bounds, dest)
            val skiaDest = dest.toSkiaRect()
            val paint = paintAntiAlias().apply { this.alpha = (255 * alpha).toInt() }
            canvas.save()
            canvas.clipPath(
                PathBuilder().addRRect(
                    RRect.makeLTRB(skiaDest.left, skiaDest.top, skiaDest.right, skiaDest.bottom, r.toFloat(), r.toFloat())
                ).detach(),
                true,
            )
            canvas.drawImageRect(image, Rect.makeWH(image.width.toFloat(), image.height.toFloat()), skiaDest, SAMPLING, paint, true)
            canvas.restore()
            // Only the current index gets a border, including while it is still sliding.
            if (i == currentIdx) {
                val bw = max(h * 0.04, 1.0)
                val border = Paint().apply {
                    this.isAntiAlias = true
                    this.mode = PaintMode.STROKE
                    this.strokeWidth = bw.toFloat()
                    this.setColor4f(Color4f(borderColor), null)
                }
                canvas.drawRRect(RRect.makeLTRB(skiaDest.left, skiaDest.top, skiaDest.right, skiaDest.bottom, r.toFloat(), r.toFloat()), border)
            }
        }
    } finally {
        canvas.restore()
    }
    return bounds
}

/**
 * Draws one flag centred over an optional dimmed backdrop and glow, fading in, fading out or
 * cross-fading on a country change, and returns the timestamps to store for the next frame.
 */
fun drawSpotlight(
    canvas: Canvas,
    width: Int,
    height: Int,
    state: Spotlight,
    fadeMs: Double,
    now: Long,
    borderColor: Int,
    shape: Flag.Shape,
    bitmapSize: Int,
    imageProvider: (code: String, height: Int) -> Image?,
    drawBackground: Boolean = true,
): Pair<Spotlight, FRect?> {
    if (state.displayCountry.isEmpty()) return state to null
    val image = imageProvider(state.displayCountry, bitmapSize) ?: return state to null

    var fadeIn = state.fadeInStart
    var fadeOut = state.fadeOutStart
    var change = state.countryChangeStart
    var alpha: Double
    var glow = 0.0

    // Fade-in takes precedence over fade-out. A finished phase's timestamp resets to -1 so later
    // frames treat it as idle.
    if (fadeIn >= 0L) {
        val p = ((now - fadeIn) / 1e6 / fadeMs).coerceIn(0.0, 1.0)
        if (p >= 1.0) fadeIn = -1L
        alpha = smoothStepClamped(p)
    } else if (fadeOut >= 0L) {
        val p = ((now - fadeOut) / 1e6 / fadeMs).coerceIn(0.0, 1.0)
        // A finished fade-out returns a state with an empty country, which the guard above turns
        // into an early return on later frames.
        if (p >= 1.0) return Spotlight("") to null
        // The glow widens as the overlay fades, up to 1.35 times its base radius.
        glow = easeOutCubic(p)
        alpha = 1.0 - easeOutCubic(p)
    } else alpha = 1.0

    // The flag fades separately while switching countries; the backdrop keeps its own alpha.
    val flagAlpha: Double
    var isChanging = false
    // A country change overrides flagAlpha, so the flag restarts from transparent while the
    // backdrop keeps its own alpha.
    if (change >= 0L) {
        val p = ((now - change) / 1e6 / fadeMs).coerceIn(0.0, 1.0)
        if (p >= 1.0) change = -1L
        flagAlpha = easeOutCubic(p)
        isChanging = true
    } else flagAlpha = alpha

    if (drawBackground) {
        // The backdrop's paint alpha runs from 0 to 180 with the phase alpha.
        val overlay = Paint().apply { isAntiAlias = true; setColor4f(Color4f(0xB4000000.toInt()), null); this.alpha = (180 * alpha).toInt() }
        canvas.drawRect(Rect.makeWH(width.toFloat(), height.toFloat()), overlay)
    }

    val size = bitmapSize.toDouble()
    val cx = width / 2.0
    val cy = height / 2.0

    if (drawBackground) {
        val glowR = size * 0.95 * (1.0 + 0.35 * glow)
        val glowPaint = Paint().apply {
            isAntiAlias = true
            shader = Shader.makeRadialGradient(
                Point(cx.toFloat(), cy.toFloat()),
                glowR.toFloat(),
                Gradient(Gradient.Colors(arrayOf(Color4f(0x82FFF8D2.toInt()), Color4f(0x00FFF8D2)), tileMode = FilterTileMode.CLAMP)),
            )
            this.alpha = (255 * alpha).toInt()
        }
        canvas.drawCircle(cx.toFloat(), cy.toFloat(), glowR.toFloat(), glowPaint)
    }

    // The flag grows from 0.75 to full size only while fading in or changing. On the frame a
    // fade-in completes, fadeIn is already -1, so it snaps to 1.
    val animated = fadeIn >= 0L || isChanging
    val scale = if (animated) 0.75 + 0.25 * flagAlpha else 1.0
    val h = size * scale
    val w = h * (if (shape == Flag.Shape.RECTANGLE) WIDE_FLAG_ASPECT else 1.0)
    val r = flagCornerRadius(shape, w, h)
    val destLeft = cx - w / 2.0
    val destTop = cy - h / 2.0
    val dest = FRect(destLeft, destTop, destLeft + w, destTop + h)
    val skiaDest = dest.toSkiaRect()

    // A filled rounded rect at the flag's own bounds, drawn before the image at up to alpha 50.
    val shadowPaint = Paint().apply { isAntiAlias = true; setColor4f(Color4f(0x32000000), null); this.alpha = (50 * flagAlpha).toInt() }
    canvas.drawRRect(RRect.makeLTRB(skiaDest.left, skiaDest.top, skiaDest.right, skiaDest.bottom, r.toFloat(), r.toFloat()), shadowPaint)

    val flagPaint = paintAntiAlias().apply { this.alpha = (255 * flagAlpha).toInt() }
    canvas.save()
    canvas.clipPath(
        PathBuilder().addRRect(
            RRect.makeLTRB(skiaDest.left, skiaDest.top, skiaDest.right, skiaDest.bottom, r.toFloat(), r.toFloat())
        ).detach(),
        true,
    )
    canvas.drawImageRect(image, Rect.makeWH(image.width.toFloat(), image.height.toFloat()), skiaDest, SAMPLING, flagPaint, true)
    canvas.restore()

    val borderPaint = Paint().apply {
        isAntiAlias = true
        mode = PaintMode.STROKE
        setColor4f(Color4f(borderColor), null)
        this.alpha = (255 * flagAlpha).toInt()
        // The stroke is 4.5% of the scaled height and centred on the edge, so unlike drawFlagAt
        // half of it lies outside the flag.
        strokeWidth = (h * 0.045).toFloat()
    }
    canvas.drawRRect(RRect.makeLTRB(skiaDest.left, skiaDest.top, skiaDest.right, skiaDest.bottom, r.toFloat(), r.toFloat()), borderPaint)

    return Spotlight(state.displayCountry, fadeIn, fadeOut, change) to dest
}
