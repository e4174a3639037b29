/*
 * Opens place-label raster backends by forwarding each call unchanged to one Skiko-based factory
 * that this object holds for its lifetime.
 */
package com.mineto.ta.shared.render.annotations.label

internal object PlatformPlaceLabelRasterBackendFactory : PlaceLabelRasterBackendFactory {
    private val delegate: SkikoPlaceLabelRasterBackendFactory =
        SkikoPlaceLabelRasterBackendFactory()

    override fun open(fontName: PlaceLabelTypefaceName, residentFontBytes: ByteArray): PlaceLabelRasterBackend =
        delegate.open(fontName, residentFontBytes)
}
