package com.mineto.ta.shared.render.overlay.labels

import com.mineto.ta.shared.constants.MagicNumbers
import com.mineto.ta.shared.render.pythonRound
import com.mineto.ta.shared.render.assets.LabelLayerSpec
import com.mineto.ta.shared.render.assets.PlaceFeature
import com.mineto.ta.shared.render.assets.Rgba
import com.mineto.ta.shared.render.assets.evalZoomNumber
import com.mineto.ta.shared.render.math.Camera
import kotlinx.serialization.json.JsonElement
import kotlin.math.abs
import kotlin.math.round

/**
 * Builds the key from the text plus both coordinates rounded by pythonRoundFeatureCoordinate, so
 * features with the same text whose positions agree after rounding produce equal keys.
 */
fun labelFeatureKey(text: String, feature: PlaceFeature): LabelFeatureKey =
    LabelFeatureKey(
        text = text,
        roundedLng = pythonRoundFeatureCoordinate(feature.lng),
        roundedLat = pythonRoundFeatureCoordinate(feature.lat),
    )

/**
 * Evaluates the style expression at this zoom, snaps the result to the size bucket, then applies
 * the global label scale. With a bucket of 2, a style size of 13 gives round(6.5), which
 * kotlin.math.round takes to the even value 6, so the bucketed size is 12 before scaling.
 */
fun scaledMapLabelTextSize(
    expression: JsonElement?,
    zoom: Double,
    props: Map<String, Any> = emptyMap(),
): Double {
    val sizeBucket = MagicNumbers.MAP_LABEL_STYLE_SIZE_BUCKET_PX.scalar<Double>()
    // A zero bucket would divide by zero on the next lines, so a non-positive bucket fails here
    // with IllegalArgumentException.
    require(sizeBucket > 0.0) { "map-label style-size bucket must be positive" }
    val styleTextSize = evalZoomNumber(expression, zoom, props)
    // Snap the style size to the nearest bucket before scaling.
    val bucketedStyleTextSize = round(styleTextSize / sizeBucket) * sizeBucket
    return bucketedStyleTextSize * MagicNumbers.MAP_LABEL_TEXT_SCALE.scalar<Double>()
}

fun pythonRoundFeatureCoordinate(value: Double): Double =
    pythonRound(value, FEATURE_KEY_DECIMALS)

/**
 * The window is half-open: minzoom is inclusive and maxzoom is exclusive. A missing bound leaves
 * that side unlimited.
 */
internal fun zoomWindowContains(spec: LabelLayerSpec, zoom: Double): Boolean {
    val min = spec.minzoom?.toDouble() ?: Double.NEGATIVE_INFINITY
    val max = spec.maxzoom?.toDouble() ?: Double.POSITIVE_INFINITY
    return zoom >= min && zoom < max
}

/**
 * Gives the distance from the anchor point up to the box's top edge. Matching uses contains, so
 * "top-left" counts as top, and "top" is tested before "bottom".
 */
fun anchorDy(height: Double, anchor: String): Double =
    when {
        anchor.contains("top") -> 0.0
        anchor.contains("bottom") -> height
        else -> height / 2.0
    }

/**
 * Anchors containing "left" give (1.0, 0.0) and anchors containing "right" give (0.0, 1.0). "left"
 * is tested first, and any other anchor splits evenly.
 */
fun anchorDxFractions(anchor: String): Pair<Double, Double> =
    when {
        anchor.contains("left") -> 1.0 to 0.0
        anchor.contains("right") -> 0.0 to 1.0
        else -> 0.5 to 0.5
    }

/**
 * The offset is in multiples of size and shifts the anchor point before alignment. For example,
 * x=100, width=40, anchor "center" and a zero offset give left=80 and right=120.
 */
internal fun anchorBox(
    x: Double,
    y: Double,
    width: Double,
    height: Double,
    anchor: String,
    offset: Pair<Float, Float>,
    size: Double,
): LabelBox {
    val anchorX = x + (offset.first * size)
    val anchorY = y + (offset.second * size)
    val left = when {
        anchor.contains("left") -> anchorX
        anchor.contains("right") -> anchorX - width
        else -> anchorX - width / 2.0
    }
    val top = anchorY - anchorDy(height, anchor)
    return LabelBox(left, top, left + width, top + height)
}

/**
 * The inequalities are strict, so boxes that only share an edge do not count as intersecting.
 */
internal fun intersects(a: LabelBox, b: LabelBox): Boolean =
    a.left < b.right && b.left < a.right && a.top < b.bottom && b.top < a.bottom

/**
 * A box that only touches a viewport edge from outside counts as completely outside.
 */
internal fun completelyOutside(box: LabelBox, viewport: Pair<Int, Int>): Boolean =
    box.right <= 0.0 || box.left >= viewport.first || box.bottom <= 0.0 || box.top >= viewport.second

/**
 * Returns null when no measurer is given. Otherwise it grows the viewport on every side by the
 * largest text extent, absolute offset and collision pad found across all labels.
 */
internal fun labelProjectionBounds(
    groups: List<LabelGroup>,
    camera: Camera,
    measureBounds: LabelMeasureBounds?,
): LabelProjectionBounds? {
    val measure = measureBounds ?: return null
    var maxHalfWidth = 0.0
    var maxHalfHeight = 0.0
    for (group in groups) {
        val spec = group.spec
        // When size depends only on zoom, one size covers the whole group, so only its longest
        // text needs measuring.
        val zoomOnlySize = if (group.sizeIsZoomOnly) {
            scaledMapLabelTextSize(spec.textSize, camera.zoom)
        } else {
            null
        }
        if (zoomOnlySize != null) {
            val (textHeight, widthPerChar) = measure.measure(zoomOnlySize, spec.textFont)
            val pad = zoomOnlySize * LABEL_COLLISION_PAD_EM
            // A group with no texts contributes a width of zero.
            val maxTextLength = group.textLengths.maxOrNull() ?: 0.0
            maxHalfWidth = maxOf(
                maxHalfWidth,
                widthPerChar * maxTextLength +
                    abs(spec.offset.first.toDouble() * zoomOnlySize) +
                    pad,
            )
            maxHalfHeight = maxOf(
                maxHalfHeight,
                textHeight + abs(spec.offset.second.toDouble() * zoomOnlySize) + pad,
            )
            continue
        }
        // Per-row sizes depend on each row's props, so every row is measured separately.
        for (row in group.order.indices) {
            val textSize = scaledMapLabelTextSize(spec.textSize, camera.zoom, group.props[row])
            val (textHeight, widthPerChar) = measure.measure(textSize, spec.textFont)
            val pad = textSize * LABEL_COLLISION_PAD_EM
            maxHalfWidth = maxOf(
                maxHalfWidth,
                widthPerChar * group.textLengths[row] +
                    abs(spec.offset.first.toDouble() * textSize) +
                    pad,
            )
            maxHalfHeight = maxOf(
                maxHalfHeight,
                textHeight + abs(spec.offset.second.toDouble() * textSize) + pad,
            )
        }
    }
    return LabelProjectionBounds(
        minX = -maxHalfWidth,
        minY = -maxHalfHeight,
        maxX = camera.viewport.first.toDouble() + maxHalfWidth,
        maxY = camera.viewport.second.toDouble() + maxHalfHeight,
    )
}

/**
 * Any value that is not a Number falls back to DEFAULT_LABEL_RANK.
 */
internal fun numericLabelRank(value: Any?): Double =
    (value as? Number)?.toDouble() ?: DEFAULT_LABEL_RANK

/**
 * Packs the channels as 0xAARRGGBB, masking each one to its low 8 bits first.
 */
internal fun Rgba.toSkiaArgb(): Int =
    ((a and 0xFF) shl 24) or ((r and 0xFF) shl 16) or ((g and 0xFF) shl 8) or (b and 0xFF)

/**
 * Evicts in the map's iteration order, oldest first, until the size reaches capacity. Protected
 * keys are skipped, so the map can stay over capacity when the remaining entries are all
 * protected. onEvicted receives each removed value.
 */
internal fun <K, V> trimOldest(
    values: LinkedHashMap<K, V>,
    capacity: Int,
    protectedKeys: Set<K> = emptySet(),
    onEvicted: (V) -> Unit = {},
) {
    require(capacity > 0) { "cache capacity must be positive" }
    if (values.size <= capacity) return
    // Iterate over a snapshot so entries can be removed while walking oldest-first.
    val removable = values.keys.toList()
    for (key in removable) {
        if (values.size <= capacity) break
        if (key in protectedKeys) continue
        values.remove(key)?.let(onEvicted)
    }
}
