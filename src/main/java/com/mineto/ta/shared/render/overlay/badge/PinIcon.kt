/*
 * Draws a map-pin icon by parsing a fixed SVG path once and scaling it into a caller-given box
 * with a given colour and alpha.
 */
package com.mineto.ta.shared.render.overlay.badge

import org.jetbrains.skia.Canvas
import org.jetbrains.skia.Path
import org.jetbrains.skia.PathFillMode

// Pin outline in a 10 x 13.75 unit box; the inner hole is cut by even-odd filling.
private const val PIN_ICON_SVG_PATH_DATA =
    "M4.365,13.4613C4.4759,13.6414 4.6683,13.75 4.8743,13.75C5.0802,13.75 5.2726,13.6414 5.3835,13.4613L8.95,7.6898" +
    "C9.4463,6.8872 9.7083,5.957 9.7083,5C9.7083,2.243 7.5397,0 4.8743,0C2.2088,0 0,2.243 0,5" +
    "C0,5.957 0.262,6.8872 0.7583,7.6892L4.365,13.4613ZM4.8743,2.5C6.2073,2.5 7.2913,3.6212 7.2913,5" +
    "C7.2913,6.3788 6.2073,7.5 4.8743,7.5C3.5413,7.5 2.4573,6.3788 2.4573,5" +
    "C2.4573,3.6212 3.5413,2.5 4.8743,2.5Z"

/**
 * Parsed on first use and then shared by every call; the even-odd fill leaves the inner circle as
 * a hole.
 */
val PIN_ICON_PATH: Path by lazy {
    Path.makeFromSVGString(PIN_ICON_SVG_PATH_DATA).apply {
        fillMode = PathFillMode.EVEN_ODD
    }
}

fun drawPinIcon(
    canvas: Canvas,
    left: Double,
    top: Double,
    width: Double,
    height: Double,
    color: Int,
    alpha: Int,
) {
    // Save and restore keep the translate and scale from leaking into the caller's later drawing.
    canvas.save()
    canvas.translate(left.toFloat(), top.toFloat())
    // Maps the path's own units onto the requested width and height, so the pin stretches if the
    // aspect ratio differs.
    canvas.scale((width / PIN_VIEWPORT_W).toFloat(), (height / PIN_VIEWPORT_H).toFloat())
    canvas.drawPath(PIN_ICON_PATH, fillPaint(argbWithAlpha(color, alpha)))
    canvas.restore()
}
