package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.assets.GroundRadiance
import com.mineto.ta.shared.render.assets.PreflightSourcesResult
import com.mineto.ta.shared.render.assets.TerrainSpec
import com.mineto.ta.shared.render.assets.TileSource
import com.mineto.ta.shared.render.assets.parsePlaceLayers
import com.mineto.ta.shared.render.math.tiles.TileRequirement
import com.selrivex.rentile.BasemapRasterizer
import com.selrivex.rentile.PreparedStyle
import com.selrivex.rentile.RenderOptions
import com.selrivex.rentile.TileId
import kotlin.math.floor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/** Basemap tiles are rendered as 512 px PNGs. */
internal val RASTER_RENDER_OPTIONS = RenderOptions(outputSizePx = 512)

/** DEM heights are exaggerated as the preflight's terrain always is. */
private const val TERRAIN_EXAGGERATION = 5.0

internal fun TileRequirement.toRentileTile(): TileId = TileId(z, x, y)

/** The substituted tiles a session may show: the fraction of its required tiles, rounded down. */
internal fun maximumSubstitutedTiles(requiredTiles: Int, maximumFraction: Double): Int =
    floor(requiredTiles * maximumFraction).toInt().coerceAtLeast(0)

/**
 * The session's sources from a prepared style: basemap tiles rendered by Rentile, the label layers
 * and their vector source, the style's raster-dem terrain and its ground radiance. Tiles are
 * fetched through Rentile, so the sources carry cache keys and sizes but no URL templates.
 */
internal fun PreparedStyle.toPreflightSources(rasterizer: BasemapRasterizer): PreflightSourcesResult {
    val labels = rasterizer.labelLayerDescriptors(this)
    val labelStyle = JsonObject(mapOf("layers" to JsonArray(labels.map { Json.parseToJsonElement(it.layerJson) })))
    val key = digest.take(16)
    return PreflightSourcesResult(
        tileSource = TileSource("rentile-basemap-$key", "", RASTER_RENDER_OPTIONS.outputSizePx),
        terrain = rasterizer.terrainSourceDescriptor(this)?.let { dem ->
            TerrainSpec(
                tileSource = TileSource("rentile-dem-${dem.sourceId}-$key", "", dem.tileSizePx, dem.maximumZoom),
                exaggeration = TERRAIN_EXAGGERATION,
                encoding = dem.encoding.name.lowercase(),
                maxZoom = dem.maximumZoom,
            )
        },
        vectorSource = labels.firstOrNull()?.let {
            TileSource("rentile-vector-${it.sourceId}-$key", "", RASTER_RENDER_OPTIONS.outputSizePx, it.sourceMaximumZoom)
        },
        labelLayers = parsePlaceLayers(labelStyle),
        groundRadiance = rasterizer.groundRadianceDescriptor(this)?.let { GroundRadiance(it.red, it.green, it.blue) },
    )
}
