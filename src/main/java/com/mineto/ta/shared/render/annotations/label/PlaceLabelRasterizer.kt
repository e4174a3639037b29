package com.mineto.ta.shared.render.annotations.label

import com.mineto.ta.shared.render.assets.AssetResolver
import com.mineto.ta.shared.render.decodeBoundedRgba
import com.mineto.ta.shared.render.overlay.FlagAspect
import com.mineto.ta.shared.render.runBestEffortCleanup
import com.mineto.ta.shared.render.withBestEffortCleanup
import com.obtarix.routemap.PlaceLabelStyle
import com.obtarix.routemap.RoutePoint
import org.jetbrains.skia.Typeface

internal class PlaceLabelRasterizer private constructor(
    private val assets: PlaceLabelAssets,
    private val backendFactory: PlaceLabelRasterBackendFactory
) {
    constructor(assets: PlaceLabelAssets) : this(assets, PlatformPlaceLabelRasterBackendFactory)

    internal constructor(
        assets: PlaceLabelAssets,
        testTypefaceLoader: (bytes: ByteArray, name: PlaceLabelTypefaceName) -> Typeface,
        testOnly: Unit = Unit
    ) : this(assets, SkikoPlaceLabelRasterBackendFactory(testTypefaceLoader, testOnly = true))

    /**
     * Every typeface request gets this one instance, whatever the font bytes or name.
     */
    internal constructor(assets: PlaceLabelAssets, residentTypeface: Typeface) : this(
        assets = assets,
        backendFactory = SkikoPlaceLabelRasterBackendFactory(
            testTypefaceLoader = { _, _ -> residentTypeface },
            testOnly = false
        )
    )

    internal constructor(
        assets: PlaceLabelAssets,
        backendFactory: PlaceLabelRasterBackendFactory,
        testOnly: Boolean = true
    ) : this(assets, backendFactory)

    fun renderPreview(
        style: PlaceLabelStyle,
        text: String,
        colorArgb: Int,
        hideFlagFallback: Boolean,
        countryCode: String = "in",
        outputSize: Int = 500
    ): PlaceLabelPreviewRaster {
        require(outputSize > 0) { "Place-label preview size must be positive" }
        val typefaceName = style.typefaceName()
        val backend = backendFactory.open(typefaceName, assets.font(typefaceName))
        return withBestEffortCleanup(listOf(backend::close)) {
            val flag = if (hideFlagFallback) {
                null
            } else {
                assets.flagSvg(countryCode.lowercase(), FlagAspect.SQUARE)
                    ?.let { svg -> renderSquareFlag(svg, outputSize, "preview-flag:${countryCode.lowercase()}") }
            }
            val raster = backend.rasterize(
                PlaceLabelRasterRequest(
                    style = style,
                    text = text,
                    flag = flag,
                    drawFlag = false,
                    colorArgb = colorArgb,
                    imageWidthPx = outputSize,
                    imageHeightPx = outputSize,
                    preview = true
                )
            )
            PlaceLabelPreviewRaster(raster.width, raster.height, raster.straightRgba)
        }
    }

    suspend fun prepare(
        routePoints: List<RoutePoint>,
        config: PlaceLabelConfig,
        resolver: AssetResolver
    ): List<PlaceLabelRaster> {
        val placeholders = routePlaceLabels(routePoints)
        // Returning here means no backend is opened when the route has no place labels.
        if (placeholders.isEmpty()) return emptyList()
        val typefaceName = config.style.typefaceName()
        val backend = backendFactory.open(typefaceName, assets.font(typefaceName))
        // Custom images are resolved before the cleanup scope starts, so this failure path must
        // close the backend itself.
        val customImages = try {
            resolveCustomPlaceLabelImages(placeholders, resolver)
        } catch (cause: Throwable) {
            // Release the backend before propagating the resolution failure.
            runBestEffortCleanup(listOf(backend::close), cause)
            throw cause
        }

        // From here on the backend is closed once every label is rasterized, or when any of them
        // fails.
        return withBestEffortCleanup(listOf(backend::close)) {
            // Decoded images are shared by key across labels, so one country flag or custom
            // reference is decoded only once per call.
            val images = mutableMapOf<String, PlaceLabelRasterImage>()
            placeholders.map { placeholder ->
                val isActualImage = placeholder.customImageReference != null
                // A custom image takes precedence over the flag, and hideFlagFallback only
                // suppresses the country flag.
                val flag = if (placeholder.customImageReference != null) {
                    prepareCustomImage(images, customImages, placeholder.customImageReference)
                } else if (config.hideFlagFallback) {
                    null
                } else {
                    prepareFlagImage(images, config, placeholder.countryCode)
                }
                val raster = backend.rasterize(
                    PlaceLabelRasterRequest(
                        style = config.style,
                        text = placeholder.text,
                        flag = flag,
                        drawFlag = isActualImage,
                        colorArgb = config.colorArgb,
                        imageWidthPx = config.rasterSizePx,
                        imageHeightPx = config.rasterSizePx,
                        preview = config.preview
                    )
                )
                PlaceLabelRaster(
                    annotationIndex = placeholder.annotationIndex,
                    latitude = placeholder.latitude,
                    longitude = placeholder.longitude,
                    width = raster.width,
                    height = raster.height,
                    straightRgba = raster.straightRgba
                )
            }
        }
    }

    private fun prepareCustomImage(
        images: MutableMap<String, PlaceLabelRasterImage>,
        customImages: Map<String, ByteArray>,
        reference: String
    ): PlaceLabelRasterImage {
        val key = "custom:$reference"
        // The "custom:" and "flag:" prefixes keep a custom reference and a country code with the
        // same text from sharing an entry.
        return images.getOrPut(key) {
            val bytes = customImages[reference]
                ?: error("Place-label custom image was not prepared: $reference")
            val decoded = decodeBoundedRgba(bytes, "place-label custom image $reference")
            PlaceLabelRasterImage(
                key = "custom:$reference",
                width = decoded.width,
                height = decoded.height,
                straightRgba = decoded.rgba
            )
        }
    }

    private fun prepareFlagImage(
        images: MutableMap<String, PlaceLabelRasterImage>,
        config: PlaceLabelConfig,
        countryCode: String
    ): PlaceLabelRasterImage? {
        val key = "flag:${countryCode.lowercase()}"
        // Only found flags are cached, so a country with no flag asset is looked up again for each
        // of its labels.
        images[key]?.let { return it }
        val svg = assets.flagSvg(countryCode.lowercase(), FlagAspect.SQUARE) ?: return null
        return renderSquareFlag(svg, config.rasterSizePx, key).also { images[key] = it }
    }
}
