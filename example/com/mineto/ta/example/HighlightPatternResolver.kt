package com.mineto.ta.example

import com.mineto.ta.shared.preview.state.PreviewBoundaryPattern
import com.mineto.ta.shared.preview.state.previewBoundaryPattern
import com.mineto.ta.shared.render.assets.AssetResolver
import com.obtarix.routemap.CountryHighlightPalletItem
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Paint
import org.jetbrains.skia.Rect
import org.jetbrains.skia.Surface

/**
 * The app's part of the boundary sheet's grid and dots styles: their pattern references
 * (`...?mask=grid|dots&color=rrggbb&width=N`) are drawn here as one small PNG tile in the
 * reference's colour and width; every other reference goes to [next] (the catalogue).
 */
class HighlightPatternResolver(private val next: AssetResolver) : AssetResolver {
    override suspend fun resolve(reference: String): ByteArray? {
        val pattern = listOf(CountryHighlightPalletItem(bitmap_uri = reference, border_color = 0)).previewBoundaryPattern()
        val query = reference.substringAfter('?', "").split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
        val rgb = query["color"]?.toIntOrNull(16)
        if (pattern == null || rgb == null) return next.resolve(reference)
        val width = (query["width"]?.toFloatOrNull() ?: 1f).coerceAtLeast(1f)
        return Surface.makeRasterN32Premul(PATTERN_TILE_PX, PATTERN_TILE_PX).use { surface ->
            val paint = Paint().apply { color = 0xFF000000.toInt() or rgb }
            val side = PATTERN_TILE_PX.toFloat()
            if (pattern == PreviewBoundaryPattern.GRID) {
                surface.canvas.drawRect(Rect.makeWH(side, width), paint)
                surface.canvas.drawRect(Rect.makeWH(width, side), paint)
            } else {
                surface.canvas.drawCircle(side / 2, side / 2, width, paint)
            }
            checkNotNull(surface.makeImageSnapshot().encodeToData(EncodedImageFormat.PNG)).bytes
        }
    }

    private companion object {
        const val PATTERN_TILE_PX = 16
    }
}
