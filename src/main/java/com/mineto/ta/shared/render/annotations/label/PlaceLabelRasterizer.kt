/*
 * Turns the place labels of a route into straight-RGBA rasters, and can also render a single
 * square preview label. Each call opens a raster backend for the style's typeface and font bytes,
 * then builds a PlaceLabelRasterRequest per label, with an optional flag or custom image. It
 * registers backend::close with best-effort cleanup so the backend is released after rasterizing.
 * During one prepare call, decoded custom images and rendered flags are cached by key, so labels
 * that repeat a reference or country reuse them. The top-level helpers turn program paint, path
 * and rect specs into Skia objects and pick the typeface for each style.
 */
package com.mineto.ta.shared.render.annotations.label

import com.mineto.ta.shared.render.assets.AssetResolver
import com.mineto.ta.shared.render.decodeBoundedRgba
import com.mineto.ta.shared.render.overlay.FlagAspect
import com.mineto.ta.shared.render.runBestEffortCleanup
import com.mineto.ta.shared.render.withBestEffortCleanup
import com.obtarix.routemap.PlaceLabelStyle
import com.obtarix.routemap.RoutePoint
import org.jetbrains.skia.Color4f
import org.jetbrains.skia.FilterBlurMode
import org.jetbrains.skia.MaskFilter
import org.jetbrains.skia.Paint
import org.jetbrains.skia.PaintMode
import org.jetbrains.skia.PaintStrokeCap
import org.jetbrains.skia.PaintStrokeJoin
import org.jetbrains.skia.Path
import org.jetbrains.skia.PathBuilder
import org.jetbrains.skia.Rect
import org.jetbrains.skia.Typeface

/**
 * The private primary constructor takes the backend factory directly, and each secondary
 * constructor decides which factory to pass.
 */
internal class PlaceLabelRasterizer private constructor(
    private val assets: PlaceLabelAssets,
    private val backendFactory: PlaceLabelRasterBackendFactory
) {
    /**
     * Production callers get PlatformPlaceLabelRasterBackendFactory.
     */
    constructor(assets: PlaceLabelAssets) : this(assets, PlatformPlaceLabelRasterBackendFactory)

    /**
     * Typefaces built by the supplied loader belong to the backend (ownsTypeface = true).
     */
    internal constructor(
        assets: PlaceLabelAssets,
        testTypefaceLoader: (bytes: ByteArray, name: PlaceLabelTypefaceName) -> Typeface,
        testOnly: Unit = Unit
    ) : this(assets, SkikoPlaceLabelRasterBackendFactory(testTypefaceLoader, ownsTypeface = true))

    /**
     * Every open reuses residentTypeface and ignores the font bytes and name, so the typeface
     * stays owned by the caller (ownsTypeface = false).
     */
    internal constructor(assets: PlaceLabelAssets, residentTypeface: Typeface) : this(
        assets = assets,
        backendFactory = SkikoPlaceLabelRasterBackendFactory(
            typefaceLoader = { _, _ -> residentTypeface },
            ownsTypeface = false
        )
    )

    /**
     * The defaulted Boolean parameter gives this overload a JVM signature distinct from the
     * private primary constructor, which has the same first two parameter types.
     */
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
        // A zero or negative size fails here, before any font is loaded or backend opened.
        require(outputSize > 0) { "Place-label preview size must be positive" }
        val typefaceName = style.typefaceName()
        val backend = backendFactory.open(typefaceName, assets.font(typefaceName))
        return withBestEffortCleanup(listOf(backend::close)) {
            // Hiding the fallback skips the flag lookup entirely; a country with no square SVG
            // also yields null, and the label is then drawn without an image.
            val flag = if (hideFlagFallback) {
                null
            } else {
                // Lowercasing makes "IN" and "in" resolve to the same asset, and the flag is
                // rendered at the full output size.
                assets.flagSvg(countryCode.lowercase(), FlagAspect.SQUARE)
                    ?.let { svg -> renderSquareFlag(svg, outputSize, "preview-flag:${countryCode.lowercase()}") }
            }
            // A preview flag is always marked as a fallback image, never as an actual custom
            // image.
            val raster = backend.rasterize(
                PlaceLabelRasterRequest(
                    style = style,
                    text = text,
                    image = flag,
                    isActualImage = false,
                    colorArgb = colorArgb,
                    outputWidth = outputSize,
                    outputHeight = outputSize,
                    preview = true
                )
            )
            // Only the size and pixel buffer are kept; the preview carries no annotation index or
            // coordinates.
            PlaceLabelPreviewRaster(raster.width, raster.height, raster.straightRgba)
        }
    }

    suspend fun prepare(
        routePoints: List<RoutePoint>,
        config: PlaceLabelConfig,
        resolver: AssetResolver
    ): List<PlaceLabelRaster> {
        val labels = routePlaceLabels(routePoints)
        // An empty route returns before a backend is opened, so no font is loaded.
        if (labels.isEmpty()) return emptyList()
        val typefaceName = config.style.typefaceName()
        val backend = backendFactory.open(typefaceName, assets.font(typefaceName))
        val customImages = try {
            // This step runs after the backend is open but before the cleanup block below takes
            // ownership of it.
            resolveCustomPlaceLabelImages(labels, resolver)
        } catch (cause: Throwable) {
            // Release the backend before propagating the resolution failure.
            runBestEffortCleanup(listOf(backend::close), cause)
            // The original cause is rethrown unchanged after the cleanup attempt.
            throw cause
        }

        return withBestEffortCleanup(listOf(backend::close)) {
            // The cache lives for this call only; the "custom:" and "flag:" prefixes keep a custom
            // reference from colliding with a country code of the same text.
            val images = mutableMapOf<String, PlaceLabelRasterImage>()
            labels.map { label ->
                val isActualImage = label.customImageReference != null
                // A custom reference always wins over a flag, and hideFlagFallback affects only
                // flags, so custom images still appear when flags are hidden.
                val image = if (label.customImageReference != null) {
                    prepareCustomImage(images, customImages, label.customImageReference)
                } else if (config.hideFlagFallback) {
                    null
                } else {
                    prepareFlagImage(images, config, label.countryCode)
                }
                // Every label raster is square, rasterSizePx on each side.
                val raster = backend.rasterize(
                    PlaceLabelRasterRequest(
                        style = config.style,
                        text = label.text,
                        image = image,
                        isActualImage = isActualImage,
                        colorArgb = config.colorArgb,
                        outputWidth = config.rasterSizePx,
                        outputHeight = config.rasterSizePx,
                        preview = config.preview
                    )
                )
                // The annotation index and coordinates are copied from the label so the caller can
                // place each raster on the map.
                PlaceLabelRaster(
                    annotationIndex = label.annotationIndex,
                    latitude = label.latitude,
                    longitude = label.longitude,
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
        // getOrPut decodes each reference at most once per prepare call, even when several labels
        // share it.
        return images.getOrPut(key) {
            // Every custom reference is expected to have been resolved beforehand; a missing entry
            // throws IllegalStateException.
            val bytes = customImages[reference]
                ?: error("Place-label custom image was not prepared: $reference")
            // The description string labels this image in any decode error.
            val decoded = decodeBoundedRgba(bytes, "place-label custom image $reference")
            PlaceLabelRasterImage(
                cacheKey = "custom:$reference",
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
        // A cached flag is returned directly, but a missing SVG is never cached, so a country
        // without a flag repeats the asset lookup for each of its labels.
        images[key]?.let { return it }
        val svg = assets.flagSvg(countryCode.lowercase(), FlagAspect.SQUARE) ?: return null
        // The flag is rendered at rasterSizePx, the same size as the label raster.
        return renderSquareFlag(svg, config.rasterSizePx, key).also { images[key] = it }
    }
}

internal fun Paint.configure(spec: PlaceLabelProgramPaint) {
    // Anti-aliasing is always on; the blur mask filter is not set here but in withProgramPaint.
    isAntiAlias = true
    color4f = Color4f(spec.argb)
    mode = when (spec.mode) {
        PlaceLabelPaintMode.FILL -> PaintMode.FILL
        PlaceLabelPaintMode.STROKE -> PaintMode.STROKE
    }
    // Stroke width, cap and join are set even in FILL mode, where Skia ignores them.
    strokeWidth = spec.strokeWidth.toFloat()
    strokeCap = when (spec.cap) {
        PlaceLabelStrokeCap.BUTT -> PaintStrokeCap.BUTT
        PlaceLabelStrokeCap.ROUND -> PaintStrokeCap.ROUND
    }
    strokeJoin = when (spec.join) {
        PlaceLabelStrokeJoin.MITER -> PaintStrokeJoin.MITER
        PlaceLabelStrokeJoin.ROUND -> PaintStrokeJoin.ROUND
    }
}

/**
 * Commands are replayed in order into a PathBuilder, and use releases the builder once the
 * detached path has been returned.
 */
internal fun PlaceLabelPath.toSkiaPath(): Path =
    PathBuilder().use { builder ->
        commands.forEach { command ->
            when (command) {
                is PlaceLabelPathCommand.MoveTo -> builder.moveTo(command.x.toFloat(), command.y.toFloat())
                is PlaceLabelPathCommand.LineTo -> builder.lineTo(command.x.toFloat(), command.y.toFloat())
                is PlaceLabelPathCommand.ArcTo -> builder.arcTo(
                    command.bounds.left.toFloat(),
                    command.bounds.top.toFloat(),
                    command.bounds.right.toFloat(),
                    command.bounds.bottom.toFloat(),
                    command.startDegrees.toFloat(),
                    command.sweepDegrees.toFloat(),
                    command.forceMoveTo,
                )
                is PlaceLabelPathCommand.QuadTo -> builder.quadTo(
                    command.controlX.toFloat(),
                    command.controlY.toFloat(),
                    command.endX.toFloat(),
                    command.endY.toFloat(),
                )
                is PlaceLabelPathCommand.CubicTo -> builder.cubicTo(
                    command.control1X.toFloat(),
                    command.control1Y.toFloat(),
                    command.control2X.toFloat(),
                    command.control2Y.toFloat(),
                    command.endX.toFloat(),
                    command.endY.toFloat(),
                )
                // Close has no coordinates, so it is matched as an object rather than with an is
                // check.
                PlaceLabelPathCommand.Close -> builder.closePath()
            }
        }
        // detach hands the built path to the caller and resets the builder.
        builder.detach()
    }

internal fun PlaceLabelRect.toSkiaRect(): Rect =
    Rect.makeLTRB(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())

/**
 * Three styles share bold italic, and PIN and CHAT share plain bold; for example, STICKER maps to
 * GOCHI_HAND_REGULAR.
 */
internal fun PlaceLabelStyle.typefaceName(): PlaceLabelTypefaceName = when (this) {
    PlaceLabelStyle.PLACE_LABEL_STYLE_SLANTED,
    PlaceLabelStyle.PLACE_LABEL_STYLE_ROUNDED,
    PlaceLabelStyle.PLACE_LABEL_STYLE_MARKER -> PlaceLabelTypefaceName.ANDROID_DEFAULT_BOLD_ITALIC
    PlaceLabelStyle.PLACE_LABEL_STYLE_STICKER -> PlaceLabelTypefaceName.GOCHI_HAND_REGULAR
    PlaceLabelStyle.PLACE_LABEL_STYLE_PIN,
    PlaceLabelStyle.PLACE_LABEL_STYLE_CHAT -> PlaceLabelTypefaceName.ANDROID_DEFAULT_BOLD
}

// Builds a configured paint (with a blur mask filter when the spec has a blur radius),
// hands it to [draw] and releases the native resources afterwards.
internal inline fun withProgramPaint(spec: PlaceLabelProgramPaint, draw: (Paint) -> Unit) {
    val radius = spec.blurRadius
    // Without a blur radius, a plain paint is used and no mask filter is created.
    if (radius == null) {
        Paint().use { paint ->
            paint.configure(spec)
            draw(paint)
        }
        return
    }
    // Skia converts the radius to a Gaussian sigma as roughly 0.577 × radius + 0.5, so a radius of
    // 4 gives about 2.81.
    val sigma = MaskFilter.convertRadiusToSigma(radius.toFloat())
    MaskFilter.makeBlur(FilterBlurMode.NORMAL, sigma).use { filter ->
        Paint().use { paint ->
            paint.configure(spec)
            // The filter is opened outside the paint so it stays alive for the whole draw; both
            // are released after draw returns.
            paint.maskFilter = filter
            draw(paint)
        }
    }
}
