/*
 * Paints distance badges onto a Skia canvas in seven styles: filled, corner text, corner progress,
 * pin, tile, round and chip. Each `draw*` function follows the same path. It takes fonts from the
 * `TypefaceCache` at sizes scaled by `req.scaledSize`, measures text and derives a content size,
 * then asks `req.contentBounds` for the rectangle. It paints inside that rectangle and returns it.
 * Several styles size themselves from the stable text while drawing the live text, so the layout
 * depends only on the stable string. The tile style also keeps per-digit roll state in
 * `BadgeScope`, which it syncs before drawing and advances after, moving the animation one step
 * per call.
 */
package com.mineto.ta.shared.render.overlay.badge

import com.mineto.ta.shared.render.overlay.OverlayFontName
import com.mineto.ta.shared.render.overlay.advanceWidth
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.Color4f
import org.jetbrains.skia.FilterTileMode
import org.jetbrains.skia.Font
import org.jetbrains.skia.FontMetrics
import org.jetbrains.skia.Gradient
import org.jetbrains.skia.Paint
import org.jetbrains.skia.PaintMode
import org.jetbrains.skia.Point
import org.jetbrains.skia.RRect
import org.jetbrains.skia.Rect
import org.jetbrains.skia.Shader

// Numeric helpers: Double-valued accessors over Skia's Float-based geometry.
private val Rect.leftD get() = left.toDouble()
private val Rect.topD get() = top.toDouble()
private val Rect.rightD get() = right.toDouble()
private val Rect.bottomD get() = bottom.toDouble()
private val Rect.centerXD get() = centerX.toDouble()
private val Rect.centerYD get() = centerY.toDouble()
private val FontMetrics.ascentD get() = ascent.toDouble()
private val FontMetrics.descentD get() = descent.toDouble()
/**
 * Turns the Float width from `advanceWidth` into a Double so it can join the Double layout
 * arithmetic without casts.
 */
private fun Font.widthD(text: String): Double = advanceWidth(text).toDouble()

/** Painter-safe [Rect] construction from Double coordinates from this file's layout math. */
private fun rectF(l: Double, t: Double, r: Double, b: Double): Rect =
    Rect.makeLTRB(l.toFloat(), t.toFloat(), r.toFloat(), b.toFloat())

/** Painter-safe [RRect] construction: Double geometry, one scalar corner radius. */
private fun rrectF(l: Double, t: Double, r: Double, b: Double, radius: Double): RRect =
    RRect.makeLTRB(l.toFloat(), t.toFloat(), r.toFloat(), b.toFloat(), radius.toFloat(), radius.toFloat())

/**
 * Sizes and centres the badge from `stableText` but draws `displayText`, so the box and the text's
 * start point never depend on `displayText`.
 */
internal fun drawFilled(canvas: Canvas, req: BadgeRequest, displayText: String, stableText: String, typefaces: TypefaceCache): Rect {
    val scale = req.scaledSize
    // The badge is filled with `req.unitTextColor`, so the text colour is chosen against it: black
    // on a `PALETTE_WHITE` fill, white on any other fill.
    val textColor = if (req.unitTextColor == PALETTE_WHITE) PALETTE_BLACK else PALETTE_WHITE
    val font = typefaces.font(OverlayFontName.JERSEY, scale * FILLED_NUMBER_TEXT_SCALE)
    val metrics = font.metrics

    val stableTextWidth = font.widthD(stableText)
    val textHeight = metrics.descentD - metrics.ascentD

    val paddingX = scale * 0.42
    val paddingY = scale * 0.175
    // Worked example with scale 10 and a text height of 12: paddingY is 1.75 and the badge is 12 +
    // 3.5 = 15.5 high. With a stable width of 30, paddingX is 4.2 and the badge is 30 + 8.4 = 38.4
    // wide.
    val badgeHeight = textHeight + paddingY * 2.0
    val badgeWidth = stableTextWidth + paddingX * 2.0
    val bounds = req.contentBounds(badgeWidth, badgeHeight)

    // The corner radius follows the font size (16% of it) rather than the badge height.
    drawShadowedRoundRect(canvas, bounds, font.size * 0.16f, scale, fillPaint(req.unitTextColor))

    // In Skia metrics the ascent is negative (above the baseline) and the descent is positive.
    // Subtracting their mean puts the text's vertical middle on the centre. With ascent -9 and
    // descent 3, the baseline lands 3 below centre, so the text spans centre-6 to centre+6.
    val textY = bounds.centerYD - (metrics.ascentD + metrics.descentD) / 2.0
    // The start x is derived from the stable width only, so `displayText` starts where
    // `stableText` would start.
    val textX = bounds.centerXD - stableTextWidth / 2.0
    canvas.drawString(displayText, textX.toFloat(), textY.toFloat(), font, Paint().apply {
        isAntiAlias = true
        color4f = Color4f(textColor)
    })

    return bounds
}

/**
 * Stacks the number above the unit, both in the request's text colour with a soft shadow. Each
 * line is aligned on its own according to the horizontal snap of `req.position`.
 */
internal fun drawCornerText(canvas: Canvas, req: BadgeRequest, parts: DistanceParts, typefaces: TypefaceCache): Rect {
    val scale = req.scaledSize
    val textColor = req.unitTextColor

    val numberFont = typefaces.font(OverlayFontName.ROBOTO_MONO_BOLD, scale * CORNER_NUMBER_TEXT_SCALE)
    val unitFont = typefaces.font(OverlayFontName.ROBOTO_MONO_LIGHT, scale * CORNER_UNIT_TEXT_SCALE)
    val numberMetrics = numberFont.metrics
    val unitMetrics = unitFont.metrics

    val stableNumberWidth = numberFont.widthD(parts.stableNumber)
    val unitWidth = unitFont.widthD(parts.unitUpper)
    val numberHeight = numberMetrics.descentD - numberMetrics.ascentD
    val unitHeight = unitMetrics.descentD - unitMetrics.ascentD
    val gap = scale * 0.12
    val contentHeight = numberHeight + gap + unitHeight
    // The block is as wide as the wider of the two lines. The narrower line is then placed inside
    // it by `cornerTextLeft`.
    val contentWidth = maxOf(stableNumberWidth, unitWidth)
    val bounds = req.contentBounds(contentWidth, contentHeight)
    val snap = horizontalSnap(req.position)

    // A baseline of top minus ascent puts the number's ascent line on the top edge of the bounds.
    val numberY = bounds.topD - numberMetrics.ascentD
    // The unit is anchored to the bottom edge instead. When the bounds are as tall as requested,
    // the gap computed above is what remains between the two lines.
    val unitY = bounds.bottomD - unitMetrics.descentD

    // Both lines are positioned with their own width. A RIGHT snap therefore lines up their right
    // edges, and a CENTER snap centres each one.
    val numberX = cornerTextLeft(snap, bounds, stableNumberWidth)
    val unitX = cornerTextLeft(snap, bounds, unitWidth)

    // `parts.number` is drawn at a position computed from `parts.stableNumber`'s width.
    drawSoftShadowedText(canvas, parts.number, numberX, numberY, numberFont, textColor, scale, 0.5)
    drawSoftShadowedText(canvas, parts.unitUpper, unitX, unitY, unitFont, textColor, scale, 0.5)

    return bounds
}

/**
 * Draws the number and unit on one row with a progress bar below it. The bar spans the row's full
 * width and has three layers: a track, a gradient fill proportional to `req.routeProgress`, and a
 * black outline.
 */
internal fun drawCornerProgress(canvas: Canvas, req: BadgeRequest, parts: DistanceParts, typefaces: TypefaceCache): Rect {
    val scale = req.scaledSize
    val textColor = req.unitTextColor

    val numberFont = typefaces.font(OverlayFontName.BITCOUNT_MEDIUM, scale * CORNER_NUMBER_TEXT_SCALE)
    val unitFont = typefaces.font(OverlayFontName.BITCOUNT_MEDIUM, scale * CORNER_UNIT_TEXT_SCALE)
    val numberMetrics = numberFont.metrics

    val stableNumberWidth = numberFont.widthD(parts.stableNumber)
    val unitWidth = unitFont.widthD(parts.unitUpper)
    val gap = scale * 0.32
    val barHeight = scale * CORNER_PROGRESS_HEIGHT_SCALE
    val barRadius = barHeight / 2.0
    // With an empty unit, both the gap and the unit width drop to 0, so the row is exactly the
    // stable number's width.
    val numberUnitGap = if (parts.unitUpper.isNotEmpty()) scale * 0.14 else 0.0
    val numberRowWidth = stableNumberWidth + numberUnitGap + if (parts.unitUpper.isNotEmpty()) unitWidth else 0.0
    // The height counts only the number font's line height, because the unit is drawn on the
    // number's baseline in the same row.
    val contentHeight = numberMetrics.descentD - numberMetrics.ascentD + gap + barHeight
    val bounds = req.contentBounds(numberRowWidth, contentHeight)

    val numberY = bounds.topD - numberMetrics.ascentD
    // The bar's top is the number's descent plus the gap below the baseline. That equals bounds
    // top + number height + gap.
    val barY = numberY + numberMetrics.descentD + gap
    val barBottom = barY + barHeight

    val left = bounds.leftD
    drawSoftShadowedText(canvas, parts.number, left, numberY, numberFont, textColor, scale, 0.5)
    if (parts.unitUpper.isNotEmpty()) {
        drawSoftShadowedText(canvas, parts.unitUpper, left + stableNumberWidth + numberUnitGap, numberY, unitFont, textColor, scale, 0.5)
    }

    // The track always covers the whole row width, whatever the progress.
    val trackRect = rectF(left, barY, left + numberRowWidth, barBottom)
    canvas.drawRRect(
        rrectF(trackRect.leftD, trackRect.topD, trackRect.rightD, trackRect.bottomD, barRadius),
        fillPaint(CORNER_PROGRESS_TRACK)
    )

    // A null progress counts as 0. Out-of-range values are clamped: 1.4 becomes 1.0, and -0.2
    // becomes 0, which skips the fill entirely.
    val progress = (req.routeProgress ?: 0.0).coerceIn(0.0, 1.0)
    if (progress > 0.0) {
        // For example, a row 80 wide at progress 0.25 gets a fill 20 wide.
        val filledWidth = numberRowWidth * progress
        // The gradient runs from the bar's left edge to the end of the fill, so the full colour
        // range is squeezed into the filled part. Its end point is kept at least 1 unit past the
        // start so the gradient never has zero length when the fill is narrower than 1.
        val gradient = Shader.makeLinearGradient(
            Point(left.toFloat(), 0f),
            Point(max(left + filledWidth, left + 1.0).toFloat(), 0f),
            Gradient(
                Gradient.Colors(
                    CORNER_PROGRESS_GRADIENT_COLORS.map { Color4f(it) }.toTypedArray(),
                    CORNER_PROGRESS_GRADIENT_STOPS,
                    FilterTileMode.CLAMP
                )
            )
        )
        val fillBounds = rectF(left, barY, left + filledWidth, barBottom)
        val fillRRect = rrectF(fillBounds.leftD, fillBounds.topD, fillBounds.rightD, fillBounds.bottomD, barRadius)
        canvas.drawRRect(
            fillRRect,
            Paint().apply {
                isAntiAlias = true
                // The shader supplies the colours. The opaque white base only keeps the paint's
                // alpha at full.
                color4f = Color4f(0xFFFFFFFF.toInt())
                shader = gradient
            }
        )
    }

    // The outline is 5.5% of the bar height but never thinner than `DENSITY * 1.0`.
    val strokeWidth = max(barHeight * 0.055, DENSITY * 1.0)
    val strokeRect = rectF(left, barY, left + numberRowWidth, barBottom)
        .inflate((-strokeWidth / 2.0).toFloat())
    canvas.drawRRect(
        rrectF(strokeRect.leftD, strokeRect.topD, strokeRect.rightD, strokeRect.bottomD, barRadius),
        Paint().apply {
            isAntiAlias = true
            color4f = Color4f(0xFF000000.toInt())
            mode = PaintMode.STROKE
            this.strokeWidth = strokeWidth.toFloat()
        }
    )

    return bounds
}

/**
 * Draws a pill holding two pin icons (the second using `PIN_SECONDARY_ALPHA`), then the number and
 * an optional unit, all in the request's colour.
 */
internal fun drawPin(canvas: Canvas, req: BadgeRequest, parts: DistanceParts, typefaces: TypefaceCache): Rect {
    val scale = req.scaledSize
    val contentColor = req.unitTextColor
    val font = typefaces.font(OverlayFontName.BOLD, scale * STANDARD_NUMBER_TEXT_SCALE)
    val metrics = font.metrics

    val numberWidth = font.widthD(parts.stableNumber)
    val unitWidth = font.widthD(parts.unitUpper)
    val unitGap = scale * 0.24
    val iconHeight = scale * 0.98
    // Icons use a 16:22 width-to-height ratio; at scale 10, an icon is 9.8 high and about 7.1
    // wide.
    val iconWidth = iconHeight * (16f / 22f)
    val iconGap = scale * 0.08
    val paddingX = iconHeight * 1.1
    val iconTextGap = iconHeight * 0.42
    // The content width adds up, in drawing order: two icons, the icon gap, the gap to the text,
    // the number, and the unit with its gap only when a unit exists.
    val contentWidth = iconWidth * 2.0 + iconGap + iconTextGap + numberWidth +
        if (parts.unitUpper.isNotEmpty()) unitGap + unitWidth else 0.0
    val textHeight = metrics.descentD - metrics.ascentD
    val contentHeight = maxOf(iconHeight, textHeight)
    // Vertical padding is 0.48 × scale above and below the taller of the icon and the text.
    val badgeHeight = contentHeight + scale * 0.96
    val badgeWidth = contentWidth + paddingX * 2.0
    val bounds = req.contentBounds(badgeWidth, badgeHeight)
    val centerY = bounds.centerYD
    // The fill contrasts with the content: a translucent white behind black content, a translucent
    // black behind anything else.
    val fillColor = if (contentColor == PALETTE_BLACK) TRANSLUCENT_WHITE else TRANSLUCENT_BLACK

    // A radius of half the badge height turns the ends into full semicircles.
    drawShadowedRoundRect(canvas, bounds, (badgeHeight / 2.0).toFloat(), scale, fillPaint(fillColor))

    val iconY = centerY - iconHeight / 2.0
    val iconStartX = bounds.leftD + paddingX
    drawPinIcon(canvas, iconStartX, iconY, iconWidth, iconHeight, contentColor, 255)
    drawPinIcon(canvas, iconStartX + iconWidth + iconGap, iconY, iconWidth, iconHeight, contentColor, PIN_SECONDARY_ALPHA)

    val textY = centerY - (metrics.ascentD + metrics.descentD) / 2.0
    // The text starts after both icons and both gaps, matching the order used in contentWidth.
    val textX = iconStartX + iconWidth * 2.0 + iconGap + iconTextGap
    val textPaint = Paint().apply {
        isAntiAlias = true
        color4f = Color4f(contentColor)
    }
    canvas.drawString(parts.number, textX.toFloat(), textY.toFloat(), font, textPaint)
    if (parts.unitUpper.isNotEmpty()) {
        // The unit follows the stable number's width, not the width of the number actually drawn.
        canvas.drawString(parts.unitUpper, (textX + numberWidth + unitGap).toFloat(), textY.toFloat(), font, textPaint)
    }

    return bounds
}

// ---- Digit-tile roll motion ----
// Each digit keeps a [current, target] DoubleArray in the scope; every frame the
// current value rolls forward toward the target, with the last two digits
// stepping faster than the leading ones.

private fun normalizeDigitValue(value: Double): Double {
    // Kotlin's % can return negative results for negative receivers; normalize
    // explicitly into [0, 10).
    val normalized = value % 10.0
    // For example, -0.3 % 10 is -0.3, which becomes 9.7, and 12.5 becomes 2.5.
    return if (normalized < 0) normalized + 10.0 else normalized
}

/**
 * Gives the distance rolling only upward with wrap-around, always in [0, 10). From 8.5 to target
 * 2, delta is -6.5, which becomes 3.5 (8.5 → 9 → 0 → 1 → 2).
 */
private fun forwardDigitDistance(current: Double, target: Int): Double {
    val delta = target - current
    return if (delta >= 0) delta else delta + 10.0
}

/**
 * Aligns the scope's per-character states with numberText. Each state is [current, target], and a
 * non-digit character counts as 0.
 */
private fun syncTileDigitStates(scope: BadgeScope, numberText: String) {
    val sequence = scope.tileDigitStates
    // When the length changes, every state is rebuilt with current equal to target, so a length
    // change jumps straight to the new digits without rolling.
    if (sequence.size != numberText.length) {
        sequence.clear()
        for (char in numberText) {
            val target = if (char.isDigit()) char.digitToInt() else 0
            sequence.add(doubleArrayOf(target.toDouble(), target.toDouble()))
        }
        return
    }
    // At the same length only the targets change. The current values are kept, so an in-progress
    // roll carries on toward the new digit.
    numberText.forEachIndexed { index, char ->
        sequence[index][1] = (if (char.isDigit()) char.digitToInt() else 0).toDouble()
    }
}

/**
 * Syncs and then advances, treating all states as the digit count that decides which digits are
 * "last two".
 */
internal fun advanceTileDigitStates(scope: BadgeScope, numberText: String) {
    syncTileDigitStates(scope, numberText)
    advanceTileDigitStates(scope, scope.tileDigitStates.size)
}

/**
 * digitCount decides which indices use the fast step. It need not match the list size.
 */
private fun advanceTileDigitStates(scope: BadgeScope, digitCount: Int) {
    scope.tileDigitStates.forEachIndexed { index, state ->
        val current = normalizeDigitValue(state[0])
        val distance = forwardDigitDistance(current, state[1].toInt())
        // Once within 0.001 of the target, the state snaps exactly onto it, so the roll ends
        // instead of creeping forward.
        if (distance <= 0.001) {
            state[0] = state[1]
            return@forEachIndexed
        }
        // Indices at or beyond digitCount - 2 step faster. With one or two digits, every digit is
        // fast.
        val step = if (index >= digitCount - 2) TILE_DIGIT_FAST_STEP.toDouble() else TILE_DIGIT_STEP.toDouble()
        // The step is capped at the remaining distance so it never overshoots. From 9.8 to target
        // 1 with step 0.5, the distance is 1.2 and the result is 10.3, normalized to 0.3.
        state[0] = normalizeDigitValue(current + min(distance, step))
    }
}

/**
 * Draws the two digits a roll position lies between, stacked one cell height apart and clipped to
 * the cell, so one slides out as the next slides in.
 */
private fun drawRollingTileDigit(
    canvas: Canvas,
    cellRect: Rect,
    digitState: DoubleArray,
    baseline: Double,
    font: Font,
    paint: Paint
) {
    val position = normalizeDigitValue(digitState[0])
    // The modulo keeps the digit index in 0..9 even if the normalized value reaches 10.0 through
    // rounding.
    val lowerDigit = floor(position).toInt() % 10
    val upperDigit = (lowerDigit + 1) % 10
    // Only the fractional part drives the motion, eased by smoothstep. At position 3.5, digits 3
    // and 4 are shown at progress smoothstep(0.5).
    val progress = smoothstep(position - floor(position))
    // The travel is one cell height. At progress 0 the lower digit sits on the baseline and the
    // upper digit sits a full cell below; at progress 1 the upper digit has reached the baseline.
    val travel = cellRect.height.toDouble()
    val centerX = cellRect.centerXD
    val lowerText = lowerDigit.toString()
    val upperText = upperDigit.toString()
    val lowerWidth = font.widthD(lowerText)
    val upperWidth = font.widthD(upperText)

    // Save and restore keep the clip limited to this cell, so later chips draw unclipped.
    canvas.save()
    canvas.clipRect(cellRect)
    canvas.drawString(
        lowerText,
        (centerX - lowerWidth / 2.0).toFloat(),
        (baseline - travel * progress).toFloat(),
        font,
        paint
    )
    canvas.drawString(
        upperText,
        (centerX - upperWidth / 2.0).toFloat(),
        (baseline + travel - travel * progress).toFloat(),
        font,
        paint
    )
    canvas.restore()
}

/**
 * Draws a strip of gradient chips with no spacing: one per number token plus an optional unit
 * chip, inside a bordered outer badge. Leading tokens that have a digit state are drawn as rolling
 * digits.
 */
internal fun drawTile(canvas: Canvas, req: BadgeRequest, parts: DistanceParts, scope: BadgeScope, typefaces: TypefaceCache): Rect {
    val scale = req.scaledSize
    val numberFont = typefaces.font(OverlayFontName.JERSEY, scale * STANDARD_NUMBER_TEXT_SCALE)
    val unitFont = typefaces.font(OverlayFontName.JERSEY, scale * 0.62f)
    val metrics = numberFont.metrics

    // Chip height is the number font's line height plus 0.52 × scale. Digit chips are 90% of that
    // wide.
    val chipHeight = (metrics.descentD - metrics.ascentD) + (scale * 0.52)
    val digitChipWidth = chipHeight * 0.9
    // The unit chip is never narrower than a digit chip.
    val unitChipWidth = if (parts.unitUpper.isNotEmpty()) {
        maxOf(digitChipWidth, unitFont.widthD(parts.unitUpper) + scale * 0.62)
    } else 0.0
    val contentWidth = parts.number.length.toDouble() * digitChipWidth +
        if (parts.unitUpper.isNotEmpty()) unitChipWidth else 0.0
    val chipRadius = scale * 0.22
    val badgeRadius = scale * 0.12

    // The whole palette switches on whether the text colour is black.
    val isBlackBadge = req.unitTextColor == PALETTE_BLACK
    val outerFillColor = if (isBlackBadge) PALETTE_BLACK else PALETTE_WHITE
    val chipTopColor = if (isBlackBadge) CARD_LIGHT else CARD_DARK
    val chipBottomColor = if (isBlackBadge) CARD_LIGHT_ALT else CARD_DARK_ALT
    val chipBorderColor = if (isBlackBadge) PALETTE_BLACK else PALETTE_WHITE

    val bounds = req.contentBounds(contentWidth, chipHeight)
    val centerY = bounds.centerYD

    drawShadowedRoundRect(canvas, bounds, badgeRadius.toFloat(), scale, fillPaint(outerFillColor))

    // The border is 2 × `req.resolutionScale` but never thinner than `DENSITY * 1.8`. The outer
    // badge and every chip outline use this width.
    val borderStrokeWidth = max(2.0 * req.resolutionScale, DENSITY * 1.8)
    canvas.drawRRect(
        rrectF(bounds.leftD, bounds.topD, bounds.rightD, bounds.bottomD, badgeRadius),
        Paint().apply {
            isAntiAlias = true
            color4f = Color4f(chipBorderColor)
            mode = PaintMode.STROKE
            strokeWidth = borderStrokeWidth.toFloat()
        }
    )

    val numberBaseline = centerY - (metrics.ascentD + metrics.descentD) / 2.0
    val chipTop = bounds.topD
    val chipBottom = bounds.bottomD
    // One vertical gradient spanning the bounds serves every chip, since all chips share the same
    // top and bottom.
    val chipGradient = Shader.makeLinearGradient(
        Point(0f, chipTop.toFloat()),
        Point(0f, chipBottom.toFloat()),
        Gradient(
            Gradient.Colors(
                arrayOf(Color4f(chipTopColor), Color4f(chipBottomColor)),
                null,
                FilterTileMode.CLAMP
            )
        )
    )
    val textPaint = Paint().apply {
        isAntiAlias = true
        color4f = Color4f(req.unitTextColor)
    }
    val chipBorderPaint = Paint().apply {
        isAntiAlias = true
        color4f = Color4f(chipBorderColor)
        mode = PaintMode.STROKE
        strokeWidth = borderStrokeWidth.toFloat()
    }
    // Syncing before drawing ensures the states match `parts.number`. The count is read now so
    // that drawing and the later advance use the same value.
    syncTileDigitStates(scope, parts.number)
    val preRollDigitCount = scope.tileDigitStates.size

    // x is captured by the lambda and moves right by each cell's width, with no spacing between
    // cells.
    var x = bounds.leftD
    val drawCell: (String, Double, Font, DoubleArray?) -> Unit = { token, width, font, digitState ->
        val cellRect = rectF(x, chipTop, x + width, chipBottom)
        val chipPaint = Paint().apply {
            isAntiAlias = true
            color4f = Color4f(0xFFFFFFFF.toInt())
            shader = chipGradient
        }
        drawShadowedRoundRect(canvas, cellRect, chipRadius.toFloat(), scale, chipPaint)
        canvas.drawRRect(
            rrectF(cellRect.leftD, cellRect.topD, cellRect.rightD, cellRect.bottomD, chipRadius),
            chipBorderPaint
        )
        if (digitState != null) {
            drawRollingTileDigit(canvas, cellRect, digitState, numberBaseline, numberFont, textPaint)
        } else {
            val tokenWidth = font.widthD(token)
            val tokenX = cellRect.centerXD - tokenWidth / 2.0
            canvas.drawString(token, tokenX.toFloat(), numberBaseline.toFloat(), font, textPaint)
        }
        x += width
    }
    // Tokens whose index has a digit state are drawn from that state rather than from the token
    // text. Any later tokens are drawn as static text.
    parts.numberTokens.forEachIndexed { index, token ->
        drawCell(token, digitChipWidth, numberFont, if (index < preRollDigitCount) scope.tileDigitStates[index] else null)
    }
    if (parts.unitUpper.isNotEmpty()) {
        drawCell(parts.unitUpper, unitChipWidth, unitFont, null)
    }
    // Advancing after drawing means this frame shows the current positions, and the next call
    // shows them one step further along.
    advanceTileDigitStates(scope, preRollDigitCount)

    return bounds
}

/**
 * Draws each number token and the optional unit in its own circle, laid left to right with fixed
 * spacing on a shared vertical centre.
 */
internal fun drawRound(canvas: Canvas, req: BadgeRequest, parts: DistanceParts, typefaces: TypefaceCache): Rect {
    val scale = req.scaledSize
    val numberFont = typefaces.font(OverlayFontName.JERSEY, scale * STANDARD_NUMBER_TEXT_SCALE)
    val unitFont = typefaces.font(OverlayFontName.JERSEY, scale * 0.62f)
    val numberMetrics = numberFont.metrics
    val unitMetrics = unitFont.metrics

    // The circle diameter is at least 1.56 × scale, or larger when the number font's line height
    // plus padding needs it.
    val circleDiameter = maxOf(scale * 1.56, (numberMetrics.descentD - numberMetrics.ascentD) + scale * 0.62)
    val tokenSpacing = scale * 0.17
    val digitCircleWidth = circleDiameter
    val unitCircleWidth = if (parts.unitUpper.isNotEmpty()) circleDiameter else 0.0
    // For example, three digits plus a unit make 4 circles and 3 gaps. The max with 0 keeps an
    // empty row from getting a negative gap.
    val tokenCount = parts.number.length + if (parts.unitUpper.isNotEmpty()) 1 else 0
    val contentWidth = parts.number.length.toDouble() * digitCircleWidth +
        (if (parts.unitUpper.isNotEmpty()) unitCircleWidth else 0.0) +
        max(tokenCount - 1, 0) * tokenSpacing
    val bounds = req.contentBounds(contentWidth, circleDiameter)
    val centerY = bounds.centerYD
    // These offsets are relative to centerY. Each font gets its own, so number and unit text are
    // each vertically centred in their circles.
    val numberVerticalOffset = -(numberMetrics.ascentD + numberMetrics.descentD) / 2.0
    val unitVerticalOffset = -(unitMetrics.ascentD + unitMetrics.descentD) / 2.0

    // Choosing the fill reads `req.isBlack`, while the text colour comes from `req.unitTextColor`.
    val badgeFillColor = if (req.isBlack) PALETTE_WHITE else CARD_DARK
    val badgeFill = fillPaint(badgeFillColor)
    val textPaint = Paint().apply {
        isAntiAlias = true
        color4f = Color4f(req.unitTextColor)
    }
    var x = bounds.leftD
    // Each token advances x by its width plus the spacing, matching the contentWidth sum.
    val drawToken: (String, Double, Font, Double) -> Unit = { token, width, font, baselineOffset ->
        val circleBounds = rectF(x, centerY - circleDiameter / 2.0, x + width, centerY + circleDiameter / 2.0)
        drawShadowedRoundRect(canvas, circleBounds, (circleDiameter / 2.0).toFloat(), scale, badgeFill)
        val tokenWidth = font.widthD(token)
        val tokenX = circleBounds.centerXD - tokenWidth / 2.0
        canvas.drawString(token, tokenX.toFloat(), (centerY + baselineOffset).toFloat(), font, textPaint)
        x += width + tokenSpacing
    }
    parts.numberTokens.forEach { token ->
        drawToken(token, digitCircleWidth, numberFont, numberVerticalOffset)
    }
    if (parts.unitUpper.isNotEmpty()) {
        drawToken(parts.unitUpper, unitCircleWidth, unitFont, unitVerticalOffset)
    }

    return bounds
}

/**
 * Same token-row layout as the round style, but with rounded-rectangle chips and monospace fonts.
 */
internal fun drawChip(canvas: Canvas, req: BadgeRequest, parts: DistanceParts, typefaces: TypefaceCache): Rect {
    val scale = req.scaledSize
    val numberFont = typefaces.font(OverlayFontName.ROBOTO_MONO_BOLD, scale * STANDARD_NUMBER_TEXT_SCALE)
    val unitFont = typefaces.font(OverlayFontName.ROBOTO_MONO_LIGHT, scale * 0.62f)
    val numberMetrics = numberFont.metrics
    val unitMetrics = unitFont.metrics

    val chipHeight = maxOf(scale * 1.42, (numberMetrics.descentD - numberMetrics.ascentD) + scale * 0.58)
    val tokenSpacing = scale * 0.17
    val chipRadius = scale * 0.22
    // Every digit chip has one width, taken from the "8" glyph or from 0.92 × the chip height,
    // whichever is larger. Chip widths therefore do not change with the digits shown.
    val digitChipWidth = maxOf(chipHeight * 0.92, numberFont.widthD("8") + scale * 0.6)
    val unitChipWidth = if (parts.unitUpper.isNotEmpty()) {
        maxOf(chipHeight * 0.92, unitFont.widthD(parts.unitUpper) + scale * 0.36)
    } else 0.0
    val tokenCount = parts.number.length + if (parts.unitUpper.isNotEmpty()) 1 else 0
    // unitChipWidth is already 0 without a unit, so it is added unconditionally here.
    val contentWidth = parts.number.length.toDouble() * digitChipWidth + unitChipWidth +
        max(tokenCount - 1, 0) * tokenSpacing
    val bounds = req.contentBounds(contentWidth, chipHeight)
    val centerY = bounds.centerYD
    // Number and unit get separate baselines so each is vertically centred with its own font
    // metrics.
    val baseline = centerY - (numberMetrics.ascentD + numberMetrics.descentD) / 2.0
    val unitBaseline = centerY - (unitMetrics.ascentD + unitMetrics.descentD) / 2.0

    val chipFillColor = if (req.isBlack) PALETTE_WHITE else CARD_DARK
    val chipFill = fillPaint(chipFillColor)
    val textPaint = Paint().apply {
        isAntiAlias = true
        color4f = Color4f(req.unitTextColor)
    }
    var x = bounds.leftD
    val drawToken: (String, Double, Font, Double) -> Unit = { token, width, font, baselineY ->
        val chipRect = rectF(x, centerY - chipHeight / 2.0, x + width, centerY + chipHeight / 2.0)
        drawShadowedRoundRect(canvas, chipRect, chipRadius.toFloat(), scale, chipFill)
        val tokenWidth = font.widthD(token)
        val tokenX = chipRect.centerXD - tokenWidth / 2.0
        canvas.drawString(token, tokenX.toFloat(), baselineY.toFloat(), font, textPaint)
        x += width + tokenSpacing
    }
    parts.numberTokens.forEach { token ->
        drawToken(token, digitChipWidth, numberFont, baseline)
    }
    if (parts.unitUpper.isNotEmpty()) {
        drawToken(parts.unitUpper, unitChipWidth, unitFont, unitBaseline)
    }

    return bounds
}

/**
 * Returns the left x for a line of the given width: flush with the left edge, flush with the right
 * edge, or centred in the bounds.
 */
private fun cornerTextLeft(snap: HorizontalSnap, bounds: Rect, width: Double): Double =
    when (snap) {
        HorizontalSnap.LEFT -> bounds.leftD
        HorizontalSnap.RIGHT -> bounds.rightD - width
        HorizontalSnap.CENTER -> bounds.centerXD - width / 2.0
    }
