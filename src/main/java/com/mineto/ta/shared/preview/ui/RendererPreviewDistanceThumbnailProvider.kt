/*
 * Turns distance badge settings into PNG bytes. The badge is rasterized with the scene's overlay
 * assets, its pixels are wrapped in a Skia raster image, and that image is encoded and then
 * closed.
 */
package com.mineto.ta.shared.preview.ui

import com.mineto.ta.shared.render.overlay.badge.renderDistancePreview
import com.mineto.ta.shared.render.session.SceneAssetEnvironment
import com.obtarix.routemap.Distance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorInfo
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image
import org.jetbrains.skia.ImageInfo

/**
 * Renders distance-badge thumbnails from the scene's overlay assets and encodes them as PNG bytes.
 */
class RendererPreviewDistanceThumbnailProvider(
    private val environment: SceneAssetEnvironment,
) : PreviewDistanceThumbnailProvider {
    /**
     * Runs on Dispatchers.Default because rasterizing and encoding are CPU work.
     */
    override suspend fun render(
        style: Distance.Style,
        unitLabel: String,
        colorArgb: Int,
        displaySizePx: Int,
    ): ByteArray = withContext(Dispatchers.Default) {
        val rendered = renderDistancePreview(
            assets = environment.overlayAssets,
            style = style,
            unitLabel = unitLabel,
            colorArgb = colorArgb,
            displaySizePx = displaySizePx,
        )
        // The row stride is width * 4 because each RGBA_8888 pixel takes four bytes, so a
        // 64-pixel-wide badge has 256 bytes per row. UNPREMUL matches the straight alpha of
        // straightRgba. checkNotNull throws IllegalStateException if encoding yields null.
        Image.makeRaster(
            ImageInfo(
                colorInfo = ColorInfo(
                    colorType = ColorType.RGBA_8888,
                    alphaType = ColorAlphaType.UNPREMUL,
                    colorSpace = null,
                ),
                width = rendered.width,
                height = rendered.height,
            ),
            rendered.straightRgba,
            rendered.width * 4,
        ).use { image ->
            checkNotNull(image.encodeToData(EncodedImageFormat.PNG)).bytes
        }
    }
}
