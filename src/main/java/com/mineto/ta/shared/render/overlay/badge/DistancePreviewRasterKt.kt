/*
 * Draws one distance badge into an offscreen Skia raster and returns its pixels as straight RGBA
 * bytes. BadgeScope draws a fixed zero-value request in display-size units onto a canvas scaled by
 * two, then the surface is read back; the typeface cache is released whether drawing succeeds or
 * throws.
 */
@file:JvmName("DistancePreviewRasterKt")

package com.mineto.ta.shared.render.overlay.badge

import com.mineto.ta.shared.render.overlay.OverlayAssets
import com.mineto.ta.shared.render.overlay.readStraightRgbaBytes
import com.obtarix.routemap.Distance
import com.obtarix.routemap.ScreenPosition
import org.jetbrains.skia.Surface
import org.jetbrains.skia.impl.use

/**
 * Renders the distance badge for [style] into straight RGBA pixels at twice [displaySizePx].
 */
internal fun renderDistancePreview(
    assets: OverlayAssets,
    style: Distance.Style,
    unitLabel: String,
    colorArgb: Int,
    displaySizePx: Int,
): DistancePreviewRaster {
    require(displaySizePx > 0) { "Distance preview display size must be positive" }
    // For example, a displaySizePx of 100 gives a 200 by 200 surface.
    val renderSizePx = displaySizePx * 2
    val typefaces = TypefaceCache(assets)
    try {
        Surface.makeRasterN32Premul(renderSizePx, renderSizePx).use { surface ->
            surface.canvas.clear(0)
            surface.canvas.save()
            // The 2x scale lets the request use display-size coordinates, such as width 100 and
            // badge size 14, while filling the doubled surface.
            surface.canvas.scale(2f, 2f)
            BadgeScope(typefaces).apply {
                reset(minDigits = 2)
                draw(
                    canvas = surface.canvas,
                    style = style,
                    req = BadgeRequest(
                        size = displaySizePx * 0.14,
                        numericValue = 0.0,
                        unitLabel = unitLabel,
                        routeProgress = 0.5,
                        width = displaySizePx,
                        height = displaySizePx,
                        unitTextColor = colorArgb,
                        unitFontScale = 1f,
                        position = ScreenPosition.BOTTOM_CENTER,
                        resolutionScale = 1.0,
                        previewMode = true,
                    ),
                )
            }
            surface.canvas.restore()
            // The pixels are read after the scale is restored and before use closes the surface.
            return DistancePreviewRaster(
                width = renderSizePx,
                height = renderSizePx,
                straightRgba = readStraightRgbaBytes(surface, renderSizePx, renderSizePx),
            )
        }
    } finally {
        typefaces.release()
    }
}
