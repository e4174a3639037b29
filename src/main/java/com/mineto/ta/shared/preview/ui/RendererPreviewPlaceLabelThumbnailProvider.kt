/*
 * Renders a place label preview to PNG bytes on Dispatchers.Default. The resident assets are built
 * once, when the provider is created. Each render call draws the label, wraps the straight RGBA
 * pixels in a Skia image and encodes that image. The result is null when there are no fonts or
 * when encoding fails.
 */
package com.mineto.ta.shared.preview.ui

import com.mineto.ta.shared.render.annotations.label.PlaceLabelRasterizer
import com.mineto.ta.shared.render.session.SceneAssetEnvironment
import com.obtarix.routemap.PlaceLabelStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorInfo
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image
import org.jetbrains.skia.ImageInfo

/**
 * Renders Place Label previews through [PlaceLabelRasterizer] and encodes them as PNG bytes.
 * Returns null when the environment has no place label fonts.
 */
internal class RendererPreviewPlaceLabelThumbnailProvider(
    environment: SceneAssetEnvironment,
) : PreviewPlaceLabelThumbnailProvider {
    private val fonts = environment.placeLabelFonts
    private val overlayAssets = environment.overlayAssets
    /**
     * This stays null when the environment has no place label fonts, and then every render call
     * returns null.
     */
    private val assets = fonts?.let { ResidentPlaceLabelAssets(it, overlayAssets) }

    override suspend fun render(
        style: PlaceLabelStyle,
        colorArgb: Int,
        hideFlagFallback: Boolean,
    ): ByteArray? = withContext(Dispatchers.Default) {
        val resident = assets ?: return@withContext null
        // The second argument is the part of the style name after its last underscore, so "A_B"
        // gives "B". A name with no underscore is passed whole.
        val fill = PlaceLabelRasterizer(resident).renderPreview(
            style,
            style.name.substringAfterLast('_'),
            colorArgb,
            hideFlagFallback,
        )
        // Each row takes width * 4 bytes because RGBA_8888 uses four bytes per pixel, so a width
        // of 120 gives 480. UNPREMUL matches the straight alpha of the pixels. The use block
        // closes the image after encoding.
        Image.makeRaster(
            ImageInfo(ColorInfo(ColorType.RGBA_8888, ColorAlphaType.UNPREMUL, null), fill.width, fill.height),
            fill.straightRgba,
            fill.width * 4,
        ).use { image -> image.encodeToData(EncodedImageFormat.PNG)?.bytes }
    }
}
