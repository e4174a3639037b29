/*
 * Lays out and draws country flags as small passport cards in one of two modes: a stamp row or
 * column that keeps as many of the newest countries as fit, or a small overlapping stack of the
 * newest few. drawPassport chooses a mode, computes each card's final rectangle and its rectangle
 * under the previous country list, and blends between them using the animation progress. It passes
 * each blended rectangle to drawPassportCard, which paints the paper, a dashed border, the clipped
 * flag image, the code label and an optional seal, all under one rotation. It returns the updated
 * state and the union of the painted areas.
 */
package com.mineto.ta.shared.render.overlay.flags

import com.mineto.ta.shared.render.overlay.advanceWidth
import com.obtarix.routemap.Flag
import com.obtarix.routemap.ScreenPosition
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.Color4f
import org.jetbrains.skia.Image
import org.jetbrains.skia.Paint
import org.jetbrains.skia.PaintMode
import org.jetbrains.skia.PathBuilder
import org.jetbrains.skia.PathEffect
import org.jetbrains.skia.RRect
import org.jetbrains.skia.Rect
import org.jetbrains.skia.SamplingMode

/**
 * Gaps between stamps scale with flagHeight, so spacing keeps its proportion at any card size.
 */
internal const val STAMP_H_GAP_FRAC = 0.1935483870967742
internal const val STAMP_ROW_GAP_FRAC = 0.16129032258064516

// Extra room reserved at the frame edge so the corners of rotated cards
// stay inside the frame.
private const val STAMP_EXTRA_CLEARANCE_FRAC = 0.14516129032258066

private fun passportHorizontalSpacing(flagHeight: Double): Double = flagHeight * STAMP_H_GAP_FRAC

private fun passportRowSpacing(flagHeight: Double): Double = flagHeight * STAMP_ROW_GAP_FRAC

private fun passportLayoutInset(
    edgeInset: Double,
    flagHeight: Double
): Double = max(edgeInset, 0.0) + flagHeight * STAMP_EXTRA_CLEARANCE_FRAC

/**
 * Keeps the newest countries from the end of the list, as many as fit. n cards with n-1 gaps fit
 * when n*size + (n-1)*stride <= available, which gives (available + stride) / (size + stride).
 */
private fun passportStampVisible(
    countries: List<String>,
    width: Int,
    height: Int,
    vertical: Boolean,
    flagHeight: Double,
    edgeInset: Double
): List<String> {
    if (countries.isEmpty()) return emptyList()
    val stampW = flagHeight * PASSPORT_ASPECT
    val inset = passportLayoutInset(edgeInset, flagHeight)
    val maxVisible: Int
    if (vertical) {
        val stride = passportRowSpacing(flagHeight)
        // Worked example with flagHeight 100, edgeInset 0 and height 500: inset ≈ 14.52, available
        // ≈ 470.97, stride ≈ 16.13, so (470.97 + 16.13) / 116.13 ≈ 4.19, and four cards are kept.
        val availableHeight = max(flagHeight, height.toDouble() - inset * 2)
        // The max with flagHeight above and the max(1, ...) here both keep at least one card, even
        // when the frame is smaller than a single card.
        maxVisible = max(1, ((availableHeight + stride) / (flagHeight + stride)).toInt())
    } else {
        val stride = passportHorizontalSpacing(flagHeight)
        val availableWidth = max(stampW, width.toDouble() - inset * 2)
        maxVisible = max(1, ((availableWidth + stride) / (stampW + stride)).toInt())
    }
    return countries.takeLast(maxVisible)
}

/**
 * Takes an already-trimmed list. Only the spacing axis differs between orientations, and the
 * single row and single column helpers place the cards.
 */
private fun passportStampRects(
    countries: List<String>,
    width: Int,
    height: Int,
    position: ScreenPosition,
    vertical: Boolean,
    flagHeight: Double,
    edgeInset: Double,
    anchorPosition: (ScreenPosition, Int, Int, Double, Double, Double) -> Pair<Double, Double>
): Map<String, FRect> {
    if (countries.isEmpty()) return emptyMap()
    val stampW = flagHeight * PASSPORT_ASPECT
    val inset = passportLayoutInset(edgeInset, flagHeight)
    val spacing = if (vertical) passportRowSpacing(flagHeight) else passportHorizontalSpacing(flagHeight)
    return if (vertical)
        singleColumnRects(countries, width, height, position, stampW, flagHeight, spacing, inset, anchorPosition)
    else
        singleRowRects(countries, width, height, position, stampW, flagHeight, spacing, inset, anchorPosition)
}

/**
 * All cards share one anchored box. The box is padded by 16 (8 on each side), and each card is
 * shifted from its corner by an offset picked by the card count.
 */
private fun passportStackRects(
    countries: List<String>,
    width: Int,
    height: Int,
    position: ScreenPosition,
    flagHeight: Double,
    edgeInset: Double,
    anchorPosition: (ScreenPosition, Int, Int, Double, Double, Double) -> Pair<Double, Double>
): Map<String, FRect> {
    if (countries.isEmpty()) return emptyMap()
    val baseW = flagHeight * PASSPORT_ASPECT
    val stackW = baseW + 16
    val stackH = flagHeight + 16
    val inset = passportLayoutInset(edgeInset, flagHeight)
    val (anchorX, anchorY) = anchorPosition(position, width, height, stackW, stackH, inset)
    val baseX = anchorX + 8
    val baseY = anchorY + 8
    // The count is clamped to 1..MAX_VISIBLE_PASSPORT_STACK because the offsets are looked up by
    // size. Callers trim with takeLast, so index stays within that range.
    val offsets = STACK_OFFSETS.getValue(countries.size.coerceIn(1, MAX_VISIBLE_PASSPORT_STACK))
    // associate keys by country, so if a code appears twice, the later card's rectangle replaces
    // the earlier one.
    return countries.withIndex().associate { (index, country) ->
        val (ox, oy) = offsets[index]
        country to FRect(
            left = baseX + ox,
            top = baseY + oy,
            right = baseX + ox + baseW,
            bottom = baseY + oy + flagHeight
        )
    }
}

// Off-screen start position for a card sliding in from the anchored edge.
private fun passportStackEntryRect(
    finalRect: FRect,
    width: Int,
    height: Int,
    position: ScreenPosition
): FRect {
    // Distance is 35% of the card's larger side. The card is moved fully past the anchored screen
    // edge and then this much further.
    val distance = maxOf(finalRect.right - finalRect.left, finalRect.bottom - finalRect.top) * 0.35
    val vertical = verticalAnchor(position)
    return when {
        // The vertical anchor is tested first, so cards anchored at a top or bottom corner slide
        // in vertically. Example: a card with top 20 and bottom 80 under TOP gets distance 35 and
        // dy -115, ending at top -95 and bottom -35.
        vertical == VAnchor.TOP -> {
            val dy = -finalRect.bottom - distance
            FRect(finalRect.left, finalRect.top + dy, finalRect.right, finalRect.bottom + dy)
        }
        vertical == VAnchor.BOTTOM -> {
            val dy = height - finalRect.top + distance
            FRect(finalRect.left, finalRect.top + dy, finalRect.right, finalRect.bottom + dy)
        }
        horizontalAnchor(position) == HAnchor.LEFT -> {
            val dx = -finalRect.right - distance
            FRect(finalRect.left + dx, finalRect.top, finalRect.right + dx, finalRect.bottom)
        }
        else -> {
            // Any horizontal anchor other than LEFT slides in from the right edge. The new left
            // becomes width + distance.
            val dx = width - finalRect.left + distance
            FRect(finalRect.left + dx, finalRect.top, finalRect.right + dx, finalRect.bottom)
        }
    }
}

/**
 * The flag area is inset 13% of the width from each side, starts 14% down and is 42% of the height
 * tall, which leaves the lower part free for the label.
 */
private fun passportFlagRect(
    rect: FRect,
    shape: Flag.Shape
): FRect {
    val rectWidth = rect.right - rect.left
    val rectHeight = rect.bottom - rect.top
    val inset = rectWidth * 0.13
    val top = rectHeight * 0.14
    val flagHeight = rectHeight * 0.42
    val flagRect = FRect(rect.left + inset, rect.top + top, rect.right - inset, rect.top + top + flagHeight)
    if (shape == Flag.Shape.RECTANGLE) return flagRect
    // Non-rectangular shapes get a centred square whose side is the smaller dimension of the flag
    // area.
    val side = min(flagRect.right - flagRect.left, flagRect.bottom - flagRect.top)
    val cx = (flagRect.left + flagRect.right) / 2.0
    val cy = (flagRect.top + flagRect.bottom) / 2.0
    return FRect(cx - side / 2.0, cy - side / 2.0, cx + side / 2.0, cy + side / 2.0)
}

/**
 * Contain-fit: the image is scaled to fit whole inside the bounds and centred. A 200x100 image in
 * 100x100 bounds gets scale 0.5 and is drawn at 100x50, with 25 empty on top and bottom.
 */
private fun aspectFitRect(imageWidth: Double, imageHeight: Double, bounds: FRect): FRect {
    // A zero or negative image dimension would divide by zero, so the bounds are returned
    // unchanged.
    if (imageWidth <= 0.0 || imageHeight <= 0.0) return bounds
    val scale = min((bounds.right - bounds.left) / imageWidth, (bounds.bottom - bounds.top) / imageHeight)
    val drawW = imageWidth * scale
    val drawH = imageHeight * scale
    val cx = (bounds.left + bounds.right) / 2.0
    val cy = (bounds.top + bounds.bottom) / 2.0
    return FRect(cx - drawW / 2.0, cy - drawH / 2.0, cx + drawW / 2.0, cy + drawH / 2.0)
}

// Stable per-country tilt picked from the hash of the upper-cased code.
private fun stampRotationDegrees(code: String): Double {
    // Masking off the sign bit makes the hash non-negative, so the remainder is a valid index.
    // Upper-casing gives the same tilt whatever the case of the code.
    val index = ((javaHash(code.uppercase()) and 0x7fffffff) % STAMP_ROTATIONS.size)
    return STAMP_ROTATIONS[index]
}

/**
 * Stack tilt depends on position rather than country, cycling through STACK_ROTATIONS.
 */
private fun stackRotationDegrees(stackIndex: Int): Double =
    STACK_ROTATIONS[abs(stackIndex) % STACK_ROTATIONS.size]

fun drawPassportCard(
    canvas: Canvas,
    rect: FRect,
    image: Image,
    countryCode: String,
    cardAlpha: Double,
    rotationDegrees: Double,
    inkColor: Int,
    backgroundColor: Int,
    shape: Flag.Shape,
    withSeal: Boolean,
    labelFont: PassportLabelFont
) {
    // cardAlpha is clamped to 0..1 and mapped to 0..255. Border, text and seal alphas are
    // fractions of this value, so they fade together with the card.
    val alpha = (cardAlpha.coerceIn(0.0, 1.0) * 255).toInt()
    val boxHeight = rect.bottom - rect.top
    val cx = (rect.left + rect.right) / 2.0
    val cy = (rect.top + rect.bottom) / 2.0
    val cornerRadius = maxOf(3.0, boxHeight * 0.08)
    val borderInset = maxOf(4.0, boxHeight * 0.075)
    val skiaRect = rect.toSkiaRect()
    val innerBorderRect = skiaRect.inflate(-borderInset.toFloat())
    val flagRect = passportFlagRect(rect, shape)
    val drawRect = aspectFitRect(image.width.toDouble(), image.height.toDouble(), flagRect)
    val solidLine = maxOf(1.0, minOf(3.0, boxHeight * 0.035))
    val flagRadius = flagCornerRadius(shape, drawRect.right - drawRect.left, drawRect.bottom - drawRect.top)

    // Every drawing call up to the final restore runs under this rotation about the card centre,
    // so paper, border, flag, label and seal tilt as one.
    canvas.save()
    canvas.rotate(rotationDegrees.toFloat(), cx.toFloat(), cy.toFloat())

    val backgroundPaint = Paint().apply {
        isAntiAlias = true
        color4f = Color4f(backgroundColor)
        this.alpha = alpha
    }
    canvas.drawRRect(
        RRect.makeLTRB(
            rect.left.toFloat(),
            rect.top.toFloat(),
            rect.right.toFloat(),
            rect.bottom.toFloat(),
            cornerRadius.toFloat(),
            cornerRadius.toFloat()
        ),
        backgroundPaint
    )

    val doubleBorderPaint = Paint().apply {
        isAntiAlias = true
        mode = PaintMode.STROKE
        color4f = Color4f(inkColor)
        this.alpha = (alpha * 0.92).toInt()
        strokeWidth = solidLine.toFloat()
        // The dash pattern is scaled from the stroke width, so the dashes keep the same look at
        // any card size.
        pathEffect = PathEffect.makeDash(
            floatArrayOf((solidLine * 2.8).toFloat(), (solidLine * 1.8).toFloat()),
            0f
        )
    }
    canvas.drawRRect(
        RRect.makeLTRB(
            innerBorderRect.left,
            innerBorderRect.top,
            innerBorderRect.right,
            innerBorderRect.bottom,
            maxOf(2.0, cornerRadius - borderInset * 0.35).toFloat(),
            maxOf(2.0, cornerRadius - borderInset * 0.35).toFloat()
        ),
        doubleBorderPaint
    )

    // A nested save limits the rounded-rectangle clip to the flag image. The label and seal drawn
    // after the restore are not clipped.
    canvas.save()
    val clipPath = PathBuilder()
        .addRRect(
            RRect.makeLTRB(
                drawRect.left.toFloat(),
                drawRect.top.toFloat(),
                drawRect.right.toFloat(),
                drawRect.bottom.toFloat(),
                flagRadius.toFloat(),
                flagRadius.toFloat()
            )
        )
        .closePath()
        .detach()
    canvas.clipPath(clipPath, true)
    val imagePaint = Paint().apply {
        isAntiAlias = true
        this.alpha = alpha
    }
    // The source rectangle is the whole image, and strict keeps sampling inside it.
    canvas.drawImageRect(
        image,
        Rect.makeWH(image.width.toFloat(), image.height.toFloat()),
        drawRect.toSkiaRect(),
        SamplingMode.LINEAR,
        imagePaint,
        strict = true
    )
    canvas.restore()

    val textPaint = Paint().apply {
        isAntiAlias = true
        color4f = Color4f(inkColor)
        this.alpha = (alpha * 0.95).toInt()
    }
    // The label size follows the card height but is at least 9. Its baseline sits at 80% of the
    // card height, below the flag area.
    val fontSize = maxOf(9.0, boxHeight * 0.22)
    val monoFont = labelFont.font(fontSize)
    // The font made for this size is closed in finally, so it is released even if measuring or
    // drawing throws.
    try {
        val text = countryCode.uppercase()
        val textWidth = monoFont.advanceWidth(text)
        canvas.drawString(
            text,
            (cx - textWidth / 2.0).toFloat(),
            (rect.top + boxHeight * 0.80).toFloat(),
            monoFont,
            textPaint
        )
    } finally {
        monoFont.close()
    }

    if (withSeal) {
        val sealPaint = Paint().apply {
            isAntiAlias = true
            mode = PaintMode.STROKE
            color4f = Color4f(inkColor)
            this.alpha = (alpha * 0.38).toInt()
            strokeWidth = solidLine.toFloat()
        }
        // The seal ring sits in the bottom-right corner inside the border inset, faint at 38% of
        // the card alpha. It is drawn only when withSeal is set, which drawPassport does in stamp
        // mode.
        val sealSize = minOf(rect.right - rect.left, boxHeight) * 0.26
        val sealRect = Rect.makeLTRB(
            (rect.right - borderInset - sealSize * 0.95).toFloat(),
            (rect.bottom - borderInset - sealSize * 0.95).toFloat(),
            (rect.right - borderInset).toFloat(),
            (rect.bottom - borderInset).toFloat()
        )
        canvas.drawOval(sealRect, sealPaint)
    }

    canvas.restore()
}

fun <T : TraversedFlagContent> drawPassport(
    canvas: Canvas,
    width: Int,
    height: Int,
    position: ScreenPosition,
    flagHeight: Double,
    edgeInset: Double,
    state: T,
    isStamp: Boolean,
    animMs: Double,
    now: Long,
    borderColor: Int,
    shape: Flag.Shape,
    imageProvider: (String, Int) -> Image?,
    anchorFn: (ScreenPosition, Int, Int, Double, Double, Double) -> Pair<Double, Double>,
    labelFont: PassportLabelFont,
    copyWith: (List<String>, String?, Long) -> T
): Pair<T, FRect?> {
    val countries = state.countries
    // With nothing to show, the state gets the previous list, no animating country and an
    // animation start of -1, and no area is returned.
    if (countries.isEmpty()) {
        return copyWith(state.previousCountries, null, -1L) to null
    }

    val (progress, animating, nextAnimStart) = flagAnimationProgress(state.animStart, animMs, now)
    val vertical = isVerticalOrientation(position)
    val visibleNow: List<String>
    val visiblePrev: List<String>
    val finalRects: Map<String, FRect>
    val previousRects: Map<String, FRect>
    // Rectangles are computed for both the current and previous lists, so a card that moved when
    // the list changed can glide from its old slot to its new one.
    if (isStamp) {
        visibleNow = passportStampVisible(countries, width, height, vertical, flagHeight, edgeInset)
        visiblePrev = passportStampVisible(state.previousCountries, width, height, vertical, flagHeight, edgeInset)
        finalRects = passportStampRects(visibleNow, width, height, position, vertical, flagHeight, edgeInset, anchorFn)
        previousRects = passportStampRects(visiblePrev, width, height, position, vertical, flagHeight, edgeInset, anchorFn)
    } else {
        visibleNow = countries.takeLast(MAX_VISIBLE_PASSPORT_STACK)
        visiblePrev = state.previousCountries.takeLast(MAX_VISIBLE_PASSPORT_STACK)
        finalRects = passportStackRects(visibleNow, width, height, position, flagHeight, edgeInset, anchorFn)
        previousRects = passportStackRects(visiblePrev, width, height, position, flagHeight, edgeInset, anchorFn)
    }

    val color = resolveInkColor(borderColor)
    val paperColor = passportBackgroundColor(borderColor)
    // The image is requested at flagHeight pixels, but at least 24.
    val px = maxOf(flagHeight.toInt(), 24)
    var clipRect: FRect? = null

    visibleNow.forEachIndexed { index, country ->
        val finalRect = finalRects[country] ?: return@forEachIndexed
        // Only the card whose code matches animatingCountry (ignoring case) runs the entry effect,
        // and only while the animation runs.
        val animatingThis = animating && state.animatingCountry != null &&
            country.uppercase() == state.animatingCountry?.uppercase()

        val targetRect: FRect
        val cardAlpha: Double
        when {
            animatingThis && isStamp -> {
                // A new stamp grows from 68% to full size while fading in. A new stack card
                // instead slides in from off-screen.
                targetRect = scaleRect(finalRect, 0.68 + 0.32 * progress)
                cardAlpha = progress
            }
            animatingThis -> {
                val entryRect = passportStackEntryRect(finalRect, width, height, position)
                targetRect = lerpRect(entryRect, finalRect, progress)
                cardAlpha = progress
            }
            else -> {
                // A card with no previous rectangle is drawn at its final place at full alpha.
                val previousRect = previousRects[country] ?: finalRect
                targetRect = lerpRect(previousRect, finalRect, progress)
                cardAlpha = 1.0
            }
        }

        // The rectangle joins the returned area before the image lookup, so a card whose image is
        // missing still counts toward the area.
        clipRect = unionRect(clipRect, targetRect)
        val image = imageProvider(country, px) ?: return@forEachIndexed
        val rotation = if (isStamp) stampRotationDegrees(country) else stackRotationDegrees(index)
        drawPassportCard(canvas, targetRect, image, country, cardAlpha, rotation, color, paperColor, shape, isStamp, labelFont)
    }

    // While animating, copyWith receives the previous list and keeps the animating country. After
    // that it receives the current list and null, so the next frame treats the current layout as
    // the previous one.
    val displayedCountries = if (animating) state.previousCountries else countries
    val animatingCountry = if (animating) state.animatingCountry else null
    val newState = copyWith(displayedCountries, animatingCountry, nextAnimStart)
    return newState to clipRect
}
