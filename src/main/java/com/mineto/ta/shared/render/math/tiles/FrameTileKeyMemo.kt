package com.mineto.ta.shared.render.math.tiles

import com.mineto.ta.shared.render.math.Camera

/**
 * Caches the tile keys picked by the raster and vector selectors against the
 * camera's effective key plus the source settings that shape the selection.
 * Equal key ⇒ reuse the last result; unequal ⇒ recompute.
 */
internal class FrameTileKeyMemo(
    private val rasterSelector: (Camera, TileSourceSpec, Int) -> List<Triple<Int, Int, Int>> = { c, s, b -> frameKeys(c, s, b) },
    private val vectorSelector: (Camera, TileSourceSpec) -> List<Triple<Int, Int, Int>> = { c, s -> vectorFrameKeys(c, s) },
) {
    private var rasterKey: RasterFrameKey? = null
    private var rasterKeys: List<Triple<Int, Int, Int>> = emptyList()
    private var vectorKey: VectorFrameKey? = null
    private var vectorKeys: List<Triple<Int, Int, Int>> = emptyList()

    fun raster(camera: Camera, source: TileSourceSpec, tileZoomBias: Int): List<Triple<Int, Int, Int>> {
        // Only these three values invalidate the cache; other source settings changing does not
        // trigger a recompute.
        val key = RasterFrameKey(camera.effectiveKey(), source.zoomShift, tileZoomBias)
        if (key != rasterKey) {
            rasterKeys = rasterSelector(camera, source, tileZoomBias)
            // Set only after the selector returns, so a throwing selector leaves the previous key
            // and list paired, and the next call retries.
            rasterKey = key
        }
        return rasterKeys
    }

    fun vector(camera: Camera, source: TileSourceSpec): List<Triple<Int, Int, Int>> {
        // A null maxZoom and an explicit 14 give equal keys, so switching between them reuses the
        // cached list.
        val key = VectorFrameKey(camera.effectiveKey(), source.maxZoom ?: 14)
        if (key != vectorKey) {
            vectorKeys = vectorSelector(camera, source)
            vectorKey = key
        }
        return vectorKeys
    }
}
