package com.mineto.ta.shared.render.assets

import com.mineto.ta.shared.render.math.heightfield.HeightGrid
import kotlinx.serialization.json.JsonObject
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorInfo
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.Image
import org.jetbrains.skia.ImageInfo
import org.jetbrains.skia.impl.use

/**
 * Resolves a [TerrainSpec] that carries a usable [TerrainSpec.tileSource], or null.
 *
 * The style's `terrain.source` is read first. Its DEM source is accepted only if its `tiles`
 * array has a string as its first entry; that entry is used for both the [TileSource] URL
 * template and the stable id. Otherwise (no terrain block, a non-raster-dem source, or an
 * empty/absent `tiles`) the [TileSourceConfig.demTemplate] default is used. With neither
 * available, terrain is disabled (null).
 */
fun resolveTerrain(style: JsonObject?, config: TileSourceConfig, key: String = config.apiKey): TerrainSpec? {
    val specSource = style?.let { demSourceFromStyle(it) }
    if (specSource != null) {
        // Only the first `tiles` entry counts. If it is missing or not a string, the configured
        // default is used instead.
        val tilePath = specSource["tiles"]?.asArrayOrNull()?.firstOrNull()?.asStringOrNull()
        if (tilePath != null) {
            // The id depends only on the template, so the same URL always yields the same id. Only
            // the first 16 hex characters are kept.
            val id = "dem-" + sha256Hex(tilePath).take(16)
            return TerrainSpec(
                tileSource = TileSource(
                    cacheKey = id,
                    template = tilePath,
                    tileSize = specSource["tileSize"]?.asDoubleOrNull()?.toInt() ?: DEFAULT_TILE_SIZE_PX,
                ),
                exaggeration = TERRAIN_EXAGGERATION,
                encoding = specSource["encoding"]?.asStringOrNull() ?: "mapbox",
                maxZoom = specSource["maxzoom"]?.asDoubleOrNull()?.toInt() ?: DEFAULT_TERRAIN_MAX_ZOOM,
            )
        }
    }
    // The default template gets the API key appended, unlike a template taken from the style.
    val demTemplate = config.demTemplate ?: return null
    return TerrainSpec(
        tileSource = TileSource(
            cacheKey = "dem-default",
            template = appendApiKeyIfMissing(demTemplate, key),
            tileSize = DEFAULT_TILE_SIZE_PX,
        ),
        exaggeration = TERRAIN_EXAGGERATION,
        encoding = "mapbox",
        maxZoom = DEFAULT_TERRAIN_MAX_ZOOM,
    )
}

/**
 * Decodes a terrarium/mapbox encoded DEM tile into a meters [HeightGrid], in file layout.
 *
 * `terrarium`: height = R*256 + G + B/256 - 32768.
 * Anything else is read as `mapbox`: height = -10000 + (R*65536 + G*256 + B) * 0.1.
 *
 * The decoded image is converted to a [Bitmap] and read back as unpremultiplied RGBA_8888.
 * Images above the pixel bound throw [ImageTooLargeException]; a failed pixel read throws
 * [InvalidAssetException].
 */
fun decodeHeights(tileBytes: ByteArray, encoding: String = "mapbox"): HeightGrid {
    val image = Image.makeFromEncoded(tileBytes)
    image.use {
        val width = image.width
        val height = image.height
        // This is computed as a Long so large dimensions cannot overflow. For example, 50000x50000
        // is 2.5 billion, which is past Int.MAX_VALUE.
        val pixelCount = width.toLong() * height
        // The check runs before the bitmap is made, so an oversized tile never gets a pixel
        // buffer. The bound also keeps width * height within Int below.
        if (pixelCount > MAX_IMAGE_PIXELS) {
            throw ImageTooLargeException("terrain tile decodes to ${width}x$height ($pixelCount px), exceeding the $MAX_IMAGE_PIXELS px bound")
        }
        val bitmap = Bitmap.makeFromImage(image)
        bitmap.use {
            // Rows are tightly packed with no padding, and the indexing below relies on that.
            val rowBytes = width * 4
            val info = ImageInfo(
                ColorInfo(ColorType.RGBA_8888, ColorAlphaType.UNPREMUL, null),
                width,
                height,
            )
            val buffer = bitmap.readPixels(info, rowBytes, 0, 0)
                ?: throw InvalidAssetException("terrain tile pixel read failed for a ${width}x$height image")
            val heights = FloatArray(width * height)
            for (y in 0 until height) {
                val rowStart = y * rowBytes
                for (x in 0 until width) {
                    val p = rowStart + x * 4
                    // Bytes are signed, so the mask turns 0xC8 into 200 rather than -56.
                    val r = buffer[p].toInt() and 0xFF
                    val g = buffer[p + 1].toInt() and 0xFF
                    val b = buffer[p + 2].toInt() and 0xFF
                    // Any encoding other than exactly "terrarium", including case variants, takes
                    // the mapbox formula.
                    val meters = if (encoding == "terrarium") {
                        // For example, terrarium R=128, G=0, B=0 gives 0 m, and mapbox R=1, G=134,
                        // B=160 gives 100000 * 0.1 - 10000 = 0 m.
                        r * 256.0 + g + b / 256.0 - 32768.0
                    } else {
                        -10000.0 + (r * 65536.0 + g * 256.0 + b) * 0.1
                    }
                    // The layout is row-major, matching rows = height and cols = width.
                    heights[y * width + x] = meters.toFloat()
                }
            }
            return HeightGrid(height = height, width = width, heights = heights)
        }
    }
}

/** Reject anything larger than 50 MP before allocating a pixel buffer. */
private const val MAX_IMAGE_PIXELS: Long = 50_000_000L

/**
 * Returns the `raster-dem` source object named by [style]'s `terrain.source` from its
 * `sources`, or null.
 */
private fun demSourceFromStyle(style: JsonObject): JsonObject? {
    val specRef = style["terrain"]?.asObjectOrNull() ?: return null
    val specSourceName = specRef["source"]?.asStringOrNull() ?: return null
    val specSources = style["sources"]?.asObjectOrNull()
    val specSource = specSources?.get(specSourceName)?.asObjectOrNull() ?: return null
    if (specSource["type"]?.asStringOrNull() != "raster-dem") return null
    return specSource
}
