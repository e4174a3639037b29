package com.mineto.ta.shared.render.assets

import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.pow
import kotlin.math.sinh

/**
 * Vector-tile (MVT) PBF decoder built on the generated protobuf `Tile` bindings:
 * `Tile.ADAPTER.decode(bytes)` parses the tile, and geometry is decoded here.
 *
 * Only POINT features are decoded, returned as [PlaceFeature] records. Tile-local coordinates
 * (extent defaults to 4096 when absent) are mapped onto the tile's lng/lat bounds using
 * Web-Mercator tile math.
 */
private const val MOVE_TO = 1 // MVT spec command id

/** Convert a tile-local coordinate to a world [lng, lat] using Web-Mercator tile math. */
private fun tileLngLat(z: Int, x: Double, y: Double): Pair<Double, Double> {
    // Example: z=1, tile x=1, point dx=2048 with extent 4096 gives x=1.5, so lng = 1.5/2*360-180 =
    // 90; y=1.0 gives lat 0.
    val n = 2.0.pow(z)
    val lng = x / n * 360.0 - 180.0
    val latRad = atan(sinh(PI * (1.0 - 2.0 * y / n)))
    return Pair(lng, latRad * (180.0 / PI))
}

/**
 * The first non-null field wins, in this order.
 */
private fun valueOf(v: Tile.Value): Any? =
    v.string_value ?: v.float_value ?: v.double_value ?: v.int_value ?: v.uint_value ?: v.sint_value ?: v.bool_value

/**
 * Decode one named vector-tile layer's POINT features into [PlaceFeature]s. [z]/[x]/[y] are the
 * tile's coordinates (MVT geometry coordinates are tile-local 0..extent; extent defaults to 4096
 * when the layer omits it or gives 0).
 */
fun decodeLayer(pbf: ByteArray, sourceLayer: String, z: Int, x: Int, y: Int): List<PlaceFeature> {
    val tile = Tile.ADAPTER.decode(pbf)
    val out = ArrayList<PlaceFeature>()
    for (layer in tile.layers) {
        if (layer.name != sourceLayer) continue
        // A missing extent and an extent of 0 both become 4096, so the division below never
        // divides by zero.
        val extent = (layer.extent ?: 4096).takeIf { it != 0 } ?: 4096
        val keys = layer.keys
        val values = layer.values
        for (feat in layer.features) {
            // Needs a command plus one coordinate pair. Only this first pair is read, so later
            // points of a multipoint are dropped.
            if (feat.type != Tile.GeomType.POINT || feat.geometry.size < 3) continue
            // First command must be MoveTo followed by a (dx, dy) pair.
            val cmd = feat.geometry[0]
            if ((cmd and 0x7) != MOVE_TO) continue
            var dx = feat.geometry[1]
            var dy = feat.geometry[2]
            // ZigZag-decode the first coordinate pair to absolute tile-local coordinates.
            dx = (dx shr 1) xor -(dx and 1)
            dy = (dy shr 1) xor -(dy and 1)
            val (lng, lat) = tileLngLat(z, x + dx.toDouble() / extent, y + dy.toDouble() / extent)
            val props = LinkedHashMap<String, Any>()
            val tags = feat.tags
            var t = 0
            // A trailing odd tag without a value is ignored.
            while (t + 1 < tags.size) {
                val k = tags[t]
                val v = tags[t + 1]
                // Out-of-range indices are skipped, and a repeated key keeps its last value.
                if (k < keys.size && v < values.size) valueOf(values[v])?.let { props[keys[k]] = it }
                t += 2
            }
            out += PlaceFeature(lng, lat, props, sourceLayer)
        }
    }
    return out
}
