// Writes the tile server stand-in's sample folder (stubs/tile-server/sample): vector tiles made with
// the project's Wire Tile classes for zooms 0-2, terrarium raster-dem tiles for zooms 0-1, and the
// TileJSON and style that name them. Run: SampleFolderKt <folder>.
package stubs.tileserver

import com.mineto.ta.shared.render.assets.Tile
import java.io.File
import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorInfo
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image
import org.jetbrains.skia.ImageInfo

private const val EXTENT = 4096

/** World position of a longitude/latitude in 0..1 Web Mercator units. */
private fun world(lng: Double, lat: Double): Pair<Double, Double> {
    val rad = lat * PI / 180.0
    return (lng + 180.0) / 360.0 to (1.0 - ln(tan(PI / 4 + rad / 2)) / PI) / 2.0
}

private fun zigzag(n: Int) = (n shl 1) xor (n shr 31)

/** MVT geometry commands for one ring or line in tile-local coordinates. */
private fun geometry(points: List<Pair<Double, Double>>, z: Int, x: Int, y: Int, close: Boolean): List<Int> {
    val scale = 2.0.pow(z) * EXTENT
    val local = points.map { (wx, wy) -> ((wx * scale) - x * EXTENT).toInt() to ((wy * scale) - y * EXTENT).toInt() }
    val out = mutableListOf<Int>()
    var cx = 0
    var cy = 0
    local.forEachIndexed { i, (px, py) ->
        if (i == 0) out += (1 and 7) or (1 shl 3)
        if (i == 1) out += (2 and 7) or ((local.size - 1) shl 3)
        out += zigzag(px - cx)
        out += zigzag(py - cy)
        cx = px
        cy = py
    }
    if (close) out += 7 or (1 shl 3)
    return out
}

private fun vectorTile(z: Int, x: Int, y: Int): ByteArray {
    val sea = listOf(world(-60.0, 40.0), world(60.0, 40.0), world(60.0, -40.0), world(-60.0, -40.0))
    val road = listOf(world(-150.0, 60.0), world(0.0, 10.0), world(150.0, -60.0))
    val (cityX, cityY) = world(10.0, 20.0)
    val n = 2.0.pow(z)
    val layers = mutableListOf(
        Tile.Layer(2, "water", listOf(Tile.Feature(1, listOf(0, 0), Tile.GeomType.POLYGON, geometry(sea, z, x, y, true))), listOf("class"), listOf(Tile.Value(string_value = "ocean")), EXTENT),
        Tile.Layer(2, "transportation", listOf(Tile.Feature(2, listOf(0, 0), Tile.GeomType.LINESTRING, geometry(road, z, x, y, false))), listOf("class"), listOf(Tile.Value(string_value = "primary")), EXTENT),
    )
    if ((cityX * n).toInt() == x && (cityY * n).toInt() == y) {
        layers += Tile.Layer(
            2, "place",
            listOf(Tile.Feature(3, listOf(0, 0, 1, 1), Tile.GeomType.POINT, geometry(listOf(cityX to cityY), z, x, y, false))),
            listOf("name", "class"), listOf(Tile.Value(string_value = "Sampleton"), Tile.Value(string_value = "city")), EXTENT,
        )
    }
    return Tile.ADAPTER.encode(Tile(layers))
}

/** A terrarium DEM tile: a 2000 m hill around the sample city, whole metres. */
private fun demTile(z: Int, x: Int, y: Int, size: Int = 256): ByteArray {
    val (cityX, cityY) = world(10.0, 20.0)
    val pixels = ByteArray(size * size * 4)
    for (row in 0 until size) for (column in 0 until size) {
        val wx = (x + (column + 0.5) / size) / 2.0.pow(z)
        val wy = (y + (row + 0.5) / size) / 2.0.pow(z)
        val d2 = ((wx - cityX).pow(2) + (wy - cityY).pow(2)) / 0.01
        val meters = (2000.0 * exp(-d2)).toInt() + 32768
        val p = (row * size + column) * 4
        pixels[p] = (meters shr 8).toByte()
        pixels[p + 1] = (meters and 0xFF).toByte()
        pixels[p + 2] = 0
        pixels[p + 3] = 0xFF.toByte()
    }
    val info = ImageInfo(ColorInfo(ColorType.RGBA_8888, ColorAlphaType.UNPREMUL, null), size, size)
    Bitmap().use { bitmap ->
        bitmap.allocPixels(info)
        bitmap.installPixels(info, pixels, size * 4)
        return Image.makeFromBitmap(bitmap).use { checkNotNull(it.encodeToData(EncodedImageFormat.PNG)).bytes }
    }
}

fun main(args: Array<String>) {
    val folder = File(args.firstOrNull() ?: "stubs/tile-server/sample")
    for (z in 0..2) for (x in 0 until (1 shl z)) for (y in 0 until (1 shl z)) {
        File(folder, "tiles/$z/$x/$y.pbf").apply { parentFile.mkdirs() }.writeBytes(vectorTile(z, x, y))
    }
    for (z in 0..1) for (x in 0 until (1 shl z)) for (y in 0 until (1 shl z)) {
        File(folder, "dem/$z/$x/$y.png").apply { parentFile.mkdirs() }.writeBytes(demTile(z, x, y))
    }
    File(folder, "tiles.json").writeText(
        """{"tilejson": "3.0.0", "tiles": ["tiles/{z}/{x}/{y}.pbf"], "minzoom": 0, "maxzoom": 2, "vector_layers": [{"id": "water"}, {"id": "transportation"}, {"id": "place"}]}""" + "\n",
    )
    File(folder, "style.json").writeText(
        """
        {
          "version": 8,
          "name": "Sample",
          "sources": {
            "openmaptiles": {"type": "vector", "url": "tiles.json"},
            "terrain": {"type": "raster-dem", "tiles": ["dem/{z}/{x}/{y}.png"], "tileSize": 256, "maxzoom": 1, "encoding": "terrarium"}
          },
          "terrain": {"source": "terrain"},
          "layers": [
            {"id": "background", "type": "background", "paint": {"background-color": "#e8e4d8"}},
            {"id": "water", "type": "fill", "source": "openmaptiles", "source-layer": "water", "paint": {"fill-color": "#4a90d9"}},
            {"id": "roads", "type": "line", "source": "openmaptiles", "source-layer": "transportation", "filter": ["==", "class", "primary"], "paint": {"line-color": "#d9534f", "line-width": 6}},
            {"id": "place-city", "type": "symbol", "source": "openmaptiles", "source-layer": "place", "layout": {"text-field": "{name}", "text-font": ["Open Sans Regular"]}, "paint": {"text-color": "#222222"}}
          ]
        }
        """.trimIndent() + "\n",
    )
}
