/*
 * Holds badge state that persists across frames: the widest integer-digit count seen so far,
 * per-tile digit states, and the bounds of the last draw. draw formats the value, pads it for some
 * styles, hands it to a style-specific drawer and records the rectangle that drawer returns.
 * replay runs the same formatting and tile-state update without drawing, so state can advance for
 * values that are never drawn. reset clears everything before a new run.
 */
package com.mineto.ta.shared.render.overlay.badge

import com.obtarix.routemap.Distance
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.Rect

internal class BadgeScope(private val typefaces: TypefaceCache) {
    /**
     * Only grows between resets, so a zero-padded number keeps the widest width already shown.
     */
    var maxObservedIntegerDigits: Int = MIN_DISTANCE_INTEGER_DIGITS
        private set
    val tileDigitStates: MutableList<DoubleArray> = ArrayList()
    var contentBounds: Rect? = null
        private set

    fun reset(minDigits: Int = MIN_DISTANCE_INTEGER_DIGITS) {
        maxObservedIntegerDigits = minDigits
        tileDigitStates.clear()
        contentBounds = null
    }

    fun resolveDisplayText(numericValue: Double, unitLabel: String, padNumber: Boolean): String {
        // Negative values are clamped to 0 before rounding. Once a 3-digit value has been seen, a
        // later 7 pads to "007".
        val displayDistance = (roundToIntHalfUp(numericValue.coerceIn(0.0, Int.MAX_VALUE.toDouble()))).toString()
        maxObservedIntegerDigits = maxOf(maxObservedIntegerDigits, displayDistance.length)
        val number =
            if (padNumber) displayDistance.padStart(maxObservedIntegerDigits, '0')
            else displayDistance
        return if (unitLabel.isEmpty()) number else "$number $unitLabel"
    }

    fun draw(canvas: Canvas, style: Distance.Style, req: BadgeRequest): Boolean {
        // Preview always pads; otherwise only styles outside this set pad their numbers.
        val padNumber = if (req.previewMode) true else style !in setOf(
            Distance.Style.FILLED,
            Distance.Style.CORNER_TEXT,
            Distance.Style.CORNER_PROGRESS,
            Distance.Style.PIN,
        )
        val numericValue =
            if (req.previewMode) req.numericValue.coerceAtLeast(1.0)
            else req.numericValue
        val text = resolveDisplayText(numericValue, req.unitLabel, padNumber)
        val parts = parseDistanceParts(text)
        val upperText = text.uppercase()

        val drawnRect: Rect? = when (style) {
            Distance.Style.FILLED -> drawFilled(canvas, req, upperText, parts.stableFullUpper, typefaces)
            Distance.Style.CORNER_TEXT -> drawCornerText(canvas, req, parts, typefaces)
            Distance.Style.CORNER_PROGRESS -> drawCornerProgress(canvas, req, parts, typefaces)
            Distance.Style.PIN -> drawPin(canvas, req, parts, typefaces)
            Distance.Style.TILE -> drawTile(canvas, req, parts, this, typefaces)
            Distance.Style.ROUND -> drawRound(canvas, req, parts, typefaces)
            Distance.Style.CHIP -> drawChip(canvas, req, parts, typefaces)
            else -> null
        }

        contentBounds = drawnRect
        // Styles without a drawer leave the bounds null and return false.
        return contentBounds != null
    }

    fun replay(style: Distance.Style, numericValue: Double, unitLabel: String) {
        // This set differs from the one in draw, which also contains CORNER_PROGRESS.
        val padNumber = style !in setOf(
            Distance.Style.FILLED,
            Distance.Style.CORNER_TEXT,
            Distance.Style.PIN,
        )
        val text = resolveDisplayText(numericValue, unitLabel, padNumber)
        if (style == Distance.Style.TILE) {
            // Only TILE keeps per-digit state, matching draw, which passes this scope to drawTile.
            advanceTileDigitStates(this, parseDistanceParts(text).number)
        }
    }
}
