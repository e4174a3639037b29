/*
 * Holds style-compilation constants and tests whether a tile's Web Mercator extent overlaps a
 * source's longitude/latitude bounds. It converts the tile's edges to degrees before comparing
 * them.
 */
package com.selrivex.rentile.internal.style

import com.selrivex.rentile.TileId
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.sinh

internal const val GEO_JSON_SOURCE_LAYER = "__rentile_geojson__"

internal val PLACE_NAME_SOURCE_LAYERS = setOf(
    "place",
    "continent_label",
    "country_label",
    "country_disputed_label",
    "state_label",
    "city_label",
    "town_label",
    "place_label",
    "island_label",
    "archipelago_label",
)

internal fun SourceBounds.intersects(tile: TileId): Boolean {
    val tilesPerAxis = 1L shl tile.z
    // Wrapping x with floorMod keeps tiles past the world edge in range, so at z=1, x=-1 becomes 1
    // and its west edge is 0°.
    val wrappedX = Math.floorMod(tile.x.toLong(), tilesPerAxis)
    val tileWest = wrappedX.toDouble() / tilesPerAxis * 360.0 - 180.0
    val tileEast = (wrappedX + 1L).toDouble() / tilesPerAxis * 360.0 - 180.0
    val tileNorth = mercatorLatitude(tile.y.toDouble(), tilesPerAxis)
    val tileSouth = mercatorLatitude(tile.y + 1.0, tilesPerAxis)
    // The comparisons are inclusive, so bounds that only touch a tile edge still count as
    // overlapping.
    val verticalIntersects = tileNorth >= south && tileSouth <= north
    val horizontalIntersects = when {
        west <= east -> tileEast >= west && tileWest <= east
        // Bounds crossing the antimeridian
        else -> tileEast >= west || tileWest <= east
    }
    return verticalIntersects && horizontalIntersects
}

private fun mercatorLatitude(
    y: Double,
    tilesPerAxis: Long,
): Double {
    // This is the inverse Mercator projection: y=0 gives about 85.05° and y=tilesPerAxis gives
    // about -85.05°.
    val projected = PI * (1.0 - 2.0 * y / tilesPerAxis)
    return atan(sinh(projected)) * 180.0 / PI
}
