/*
 * Carries the inputs for drawing one distance badge into a width by height surface and works out
 * where the badge's content box lands within it.
 */
package com.mineto.ta.shared.render.overlay.badge

import com.obtarix.routemap.ScreenPosition
import org.jetbrains.skia.Rect

internal class BadgeRequest(
    val size: Double,
    val numericValue: Double,
    val unitLabel: String,
    val routeProgress: Double?,
    val width: Int,
    val height: Int,
    val unitTextColor: Int,
    val unitFontScale: Float,
    val position: ScreenPosition,
    val resolutionScale: Double,
    val previewMode: Boolean = false,
) {
    val scaledSize: Double get() = size * unitFontScale
    /**
     * True only when the text colour equals PALETTE_BLACK exactly.
     */
    val isBlack: Boolean get() = unitTextColor == PALETTE_BLACK

    fun contentBounds(contentW: Double, contentH: Double): Rect {
        // Preview centres the content: a 400-wide surface with 100-wide content gives left = 150.
        if (previewMode) {
            return Rect.makeXYWH(
                ((width - contentW) / 2.0).toFloat(), ((height - contentH) / 2.0).toFloat(),
                contentW.toFloat(), contentH.toFloat(),
            )
        }
        // Otherwise the box is anchored to the requested screen position, kept off the edges by an
        // inset scaled from dp by resolutionScale.
        val inset = dpToPx(EDGE_INSET_DP, resolutionScale)
        val (left, top) = anchorRect(width, height, contentW, contentH, position, inset)
        return Rect.makeXYWH(left.toFloat(), top.toFloat(), contentW.toFloat(), contentH.toFloat())
    }
}
