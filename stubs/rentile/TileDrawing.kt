// Stand-in for the Rentile engine's tile drawing (the engine is not part of this project): draws
// background, fill, line and raster layers in their plain colours with Skia and encodes a PNG.
package com.selrivex.rentile.internal

import com.selrivex.rentile.TileId
import com.selrivex.rentile.internal.mvt.Tile
import com.selrivex.rentile.internal.mvt.VectorResource
import com.selrivex.rentile.internal.raster.RasterResource
import com.selrivex.rentile.internal.style.BackgroundDrawLayer
import com.selrivex.rentile.internal.style.CompiledPreparedStyle
import com.selrivex.rentile.internal.style.FillDrawLayer
import com.selrivex.rentile.internal.style.LineDrawLayer
import com.selrivex.rentile.internal.style.RasterDrawLayer
import com.selrivex.rentile.internal.style.StyleEvaluationContext
import com.selrivex.rentile.internal.style.StyleValue
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image
import org.jetbrains.skia.Paint
import org.jetbrains.skia.PaintMode
import org.jetbrains.skia.Path
import org.jetbrains.skia.PathBuilder
import org.jetbrains.skia.PathFillMode
import org.jetbrains.skia.Rect
import org.jetbrains.skia.Surface

private const val MOVE_TO = 1
private const val LINE_TO = 2
private const val CLOSE_PATH = 7

private fun colorWithOpacity(color: StyleValue, opacity: StyleValue): Int {
    val argb = color.color ?: 0xFF000000.toInt()
    val alpha = (((argb ushr 24) and 0xFF) * (opacity.number ?: 1.0)).toInt().coerceIn(0, 255)
    return (alpha shl 24) or (argb and 0xFFFFFF)
}

/** Maps a source tile's local coordinates into the output tile's pixels. */
private class PartTransform(output: TileId, part: TileId, extent: Int, size: Int) {
    private val scale = Math.pow(2.0, (output.z - part.z).toDouble())
    private val outputX = Math.floorMod(output.x, 1 shl output.z).toDouble()
    private val extent = extent.toDouble()
    private val size = size.toDouble()
    private val partX = part.x.toDouble()
    private val partY = part.y.toDouble()
    private val outputY = output.y.toDouble()

    fun x(local: Int) = (((partX + local / extent) * scale - outputX) * size).toFloat()
    fun y(local: Int) = (((partY + local / extent) * scale - outputY) * size).toFloat()
}

/** Decodes MVT geometry commands into a path; polygons close their rings. */
private fun featurePath(geometry: List<Int>, transform: PartTransform): Path {
    val builder = PathBuilder(PathFillMode.WINDING)
    var i = 0
    var cx = 0
    var cy = 0
    while (i < geometry.size) {
        val command = geometry[i] and 0x7
        val count = geometry[i] ushr 3
        i++
        if (command == CLOSE_PATH) {
            builder.closePath()
            continue
        }
        repeat(count) {
            if (i + 1 >= geometry.size) return builder.detach()
            val dx = geometry[i]
            val dy = geometry[i + 1]
            i += 2
            cx += (dx shr 1) xor -(dx and 1)
            cy += (dy shr 1) xor -(dy and 1)
            if (command == MOVE_TO) builder.moveTo(transform.x(cx), transform.y(cy)) else if (command == LINE_TO) builder.lineTo(transform.x(cx), transform.y(cy))
        }
    }
    return builder.detach()
}

private fun propertiesOf(layer: Tile.Layer, feature: Tile.Feature): Map<String, Any?> {
    val properties = HashMap<String, Any?>()
    var t = 0
    while (t + 1 < feature.tags.size) {
        val key = layer.keys.getOrNull(feature.tags[t])
        val value = layer.values.getOrNull(feature.tags[t + 1])
        if (key != null && value != null) {
            properties[key] = value.string_value ?: value.float_value?.toDouble() ?: value.double_value
                ?: value.int_value?.toDouble() ?: value.uint_value?.toDouble() ?: value.sint_value?.toDouble() ?: value.bool_value
        }
        t += 2
    }
    return properties
}

private fun geometryTypeName(type: Tile.GeomType?) = when (type) {
    Tile.GeomType.POINT -> "Point"
    Tile.GeomType.LINESTRING -> "LineString"
    Tile.GeomType.POLYGON -> "Polygon"
    else -> "Unknown"
}

private fun drawVector(
    canvas: Canvas,
    tile: TileId,
    size: Int,
    resources: List<VectorResource>,
    sourceDigest: String,
    sourceLayer: String,
    draw: (Path, StyleEvaluationContext, Tile.GeomType?) -> Unit,
) {
    for (resource in resources.filter { it.sample.source.idDigest == sourceDigest }) {
        for (part in resource.parts) {
            val layer = part.tile.layers.firstOrNull { it.name == sourceLayer } ?: continue
            val transform = PartTransform(tile, part.sourceTile, (layer.extent ?: 4096).takeIf { it != 0 } ?: 4096, size)
            for (feature in layer.features) {
                val context = StyleEvaluationContext(tile.z.toDouble(), propertiesOf(layer, feature), geometryTypeName(feature.type))
                featurePath(feature.geometry, transform).use { path -> draw(path, context, feature.type) }
            }
        }
    }
}

/** Draws [tile] at [size] px from the batch's resources, layer by layer in style order. */
internal fun drawTile(
    style: CompiledPreparedStyle,
    tile: TileId,
    size: Int,
    raster: List<RasterResource>,
    vector: List<VectorResource>,
): ByteArray = Surface.makeRasterN32Premul(size, size).use { surface ->
    val canvas = surface.canvas
    canvas.clear(0)
    val zoom = StyleEvaluationContext(tile.z.toDouble())
    Paint().use { paint ->
        paint.isAntiAlias = true
        for (layer in style.drawLayers.filter { it.isActiveAt(tile.z) }) {
            when (layer) {
                is BackgroundDrawLayer -> {
                    paint.mode = PaintMode.FILL
                    paint.color = colorWithOpacity(layer.color.evaluate(zoom), layer.opacity.evaluate(zoom))
                    canvas.drawPaint(paint)
                }
                is FillDrawLayer -> drawVector(canvas, tile, size, vector, layer.source.idDigest, layer.sourceLayer) { path, context, type ->
                    if (type == Tile.GeomType.POLYGON && layer.filter.matches(context)) {
                        paint.mode = PaintMode.FILL
                        paint.color = colorWithOpacity(layer.color.evaluate(context), layer.opacity.evaluate(context))
                        canvas.drawPath(path, paint)
                    }
                }
                is LineDrawLayer -> drawVector(canvas, tile, size, vector, layer.source.idDigest, layer.sourceLayer) { path, context, type ->
                    if (type != Tile.GeomType.POINT && layer.filter.matches(context)) {
                        paint.mode = PaintMode.STROKE
                        paint.strokeWidth = ((layer.width.evaluate(context).number ?: 1.0) * size / 512.0).toFloat()
                        paint.color = colorWithOpacity(layer.color.evaluate(context), layer.opacity.evaluate(context))
                        canvas.drawPath(path, paint)
                    }
                }
                is RasterDrawLayer -> {
                    paint.mode = PaintMode.FILL
                    paint.color = colorWithOpacity(StyleValue(color = -1), layer.opacity.evaluate(zoom))
                    for (resource in raster.filter { it.sample.source.idDigest == layer.source.idDigest }) {
                        for (part in resource.parts) {
                            val transform = PartTransform(tile, part.sourceTile, 1, size)
                            Image.makeFromEncoded(part.bytes).use { image ->
                                canvas.drawImageRect(image, Rect(transform.x(0), transform.y(0), transform.x(1), transform.y(1)), paint)
                            }
                        }
                    }
                }
                else -> Unit
            }
        }
    }
    surface.makeImageSnapshot().use { image ->
        checkNotNull(image.encodeToData(EncodedImageFormat.PNG)) { "PNG encoding failed" }.bytes
    }
}
