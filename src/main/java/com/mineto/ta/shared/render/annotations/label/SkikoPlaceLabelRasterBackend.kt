/*
 * Draws place labels with Skia. Each request's optional image is wrapped as a Skia image and
 * cached. Its text is measured with the backend's typeface to build a draw program, which an
 * executor renders. Cached images and the typeface stay alive until close, which frees them and
 * makes later rasterize calls fail.
 */
package com.mineto.ta.shared.render.annotations.label

import com.mineto.ta.shared.render.runBestEffortCleanup
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorInfo
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.Image
import org.jetbrains.skia.ImageInfo
import org.jetbrains.skia.Typeface

internal class SkikoPlaceLabelRasterBackend(
    private var typeface: Typeface?,
    private val ownsTypeface: Boolean,
) : PlaceLabelRasterBackend {
    private val images = linkedMapOf<String, Image>()
    private var closed = false

    override fun rasterize(request: PlaceLabelRasterRequest): PlaceLabelRasterResult {
        check(!closed) { "Place-label raster backend is closed" }
        // Only close sets typeface to null, so this cannot fail once the closed check has passed.
        val activeTypeface = checkNotNull(typeface)
        // Raster images are cached per source cache key until close.
        val image = request.image?.let { source ->
            images.getOrPut(source.cacheKey) {
                // Pixels are read as straight-alpha RGBA at four bytes each, so a 10-pixel-wide
                // image has 40-byte rows.
                Image.makeRaster(
                    imageInfo = ImageInfo(
                        colorInfo = ColorInfo(
                            colorType = ColorType.RGBA_8888,
                            alphaType = ColorAlphaType.UNPREMUL,
                            colorSpace = null,
                        ),
                        width = source.width,
                        height = source.height,
                    ),
                    bytes = source.straightRgba,
                    rowBytes = source.width * 4,
                )
            }
        }
        val program = buildPlaceLabelDrawProgram(request, SkikoPlaceLabelTextMeasurer(activeTypeface))
        return SkikoPlaceLabelProgramExecutor(activeTypeface).render(program, image)
    }

    override fun close() {
        // Repeated close calls do nothing.
        if (closed) return
        closed = true
        val releasedTypeface = typeface
        typeface = null
        val cleanup = buildList<() -> Unit> {
            // Images are closed newest first, then the typeface, but only when this backend owns
            // it.
            images.values.toList().asReversed().forEach { image -> add(image::close) }
            if (ownsTypeface) releasedTypeface?.let { add(it::close) }
        }
        images.clear()
        // Any failure returned after the cleanup steps is rethrown once the cache is emptied and
        // the backend is already marked closed.
        runBestEffortCleanup(cleanup)?.let { throw it }
    }
}
