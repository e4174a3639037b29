/*
 * Adds map layers for one region when it is constructed, then animates them frame by frame. It
 * adds a flat fill or a 3D extrusion, plus a border line if the visual has a line thickness. Each
 * step() call computes an opacity and hands it to applyVisuals. applyVisuals scales border width,
 * glow, dash gap and extrusion height by that opacity's fraction of the peak. The setters remember
 * the last value sent per layer and property, so unchanged values cause no style calls. Callers
 * construct, call step() until isDone, and finally call dispose().
 */
package com.mineto.ta.shared.countries

import com.mineto.ta.shared.constants.MagicNumbers
import com.mineto.ta.shared.mapbox.FillExtrusionLayerConfig
import com.mineto.ta.shared.mapbox.FillLayerConfig
import com.mineto.ta.shared.mapbox.LayerProperty
import com.mineto.ta.shared.mapbox.LineLayerConfig
import com.mineto.ta.shared.mapbox.MapFilter
import com.mineto.ta.shared.mapbox.MapStyleAdapter
import com.obtarix.routemap.VisibilityStyle
import kotlin.math.abs
import kotlin.math.pow

class CountryLayer(
    private val countrySourceId: String,
    private val regionId: String,
    private val sourceLayer: String,
    private val filter: MapFilter,
    private val style: MapStyleAdapter,
    private val visual: CountryLayerVisual,
    private val visibilityStyle: VisibilityStyle
) {
    private val flashFrames: Int = MagicNumbers.FLASH_FRAMES.scalar<Int>()

    private val maxOpacity: Double = visual.fillOpacity

    /**
     * Tolerance under which a new value counts as unchanged and is not sent to the style.
     */
    private val epsilon = 0.0001

    private var frame: Int = 0

    var isDone: Boolean = false
        private set

    private val fillLayerId = "$regionId-fill"

    private val borderLayerId = "$regionId-border"

    private val extrusionLayerId = "$regionId-extrusion"

    /**
     * Last values sent to the style, keyed by layerId::PROPERTY. They only skip redundant calls,
     * so a property changed elsewhere in the style is not noticed.
     */
    private val numericCache = HashMap<String, Double>()

    private val numericListCache = HashMap<String, List<Double>>()

    /**
     * Layers exist from construction, all at zero opacity, width and height, so nothing shows
     * until the first step() or showAll().
     */
    init {
        addLayers()
    }

    /**
     * The next step() call sees isDone and sets everything back to zero.
     */
    fun showAll() {
        applyVisuals(maxOpacity)
        isDone = true
    }

    fun step() {
        if (isDone) {
            applyVisuals(0.0)
            return
        }

        // With flashFrames 30, frames 0–10 fade in (frame 5 gives half of maxOpacity), frames
        // 11–20 hold maxOpacity, and later frames use base.
        val opacity = if (frame > (flashFrames * 2.0 / 3.0)) {
            // With flashFrames 30, frame 25 under VISIBILITY_STYLE_CURRENT gives (1 − 25/30) ×
            // maxOpacity, one sixth of the peak. Other styles keep the peak.
            val base = if (visibilityStyle == VisibilityStyle.VISIBILITY_STYLE_CURRENT) {
                (1 - frame.toDouble() / flashFrames) * maxOpacity
            } else {
                maxOpacity
            }
            base
        } else if (frame > (flashFrames / 3.0)) {
            maxOpacity
        } else {
            frame * 3.0 / flashFrames * maxOpacity
        }

        // The coercion clamps frames past flashFrames, whose fade term turns negative (frame 31
        // gives −1/30 × maxOpacity), to 0.0.
        applyVisuals(opacity.coerceIn(0.0, maxOpacity))

        // The comparison uses the pre-increment frame, so with flashFrames 30 the frames run 0
        // through 31 before isDone is set.
        if (frame++ > flashFrames) {
            isDone = true
        }
    }

    fun dispose() {
        style.removeLayer(borderLayerId)
        style.removeLayer(extrusionLayerId)
        style.removeLayer(fillLayerId)
    }

    private fun addLayers() {
        val extrusionSupported = supportsExtrusion()

        // The layerExists checks stop a second instance with the same regionId from adding
        // duplicate layer ids.
        if (!extrusionSupported && !style.layerExists(fillLayerId)) {
            // Places the layer below "line-layer-0" when that layer exists; otherwise it passes no
            // anchor.
            val belowLayer = if (style.layerExists("line-layer-0")) "line-layer-0" else null
            style.addFillLayer(
                FillLayerConfig(
                    layerId = fillLayerId,
                    sourceId = countrySourceId,
                    sourceLayer = sourceLayer,
                    fillColor = visual.fillColor,
                    fillPatternImageId = visual.fillPatternImageId,
                    fillOpacity = 0.0,
                    filter = filter,
                    belowLayerId = belowLayer
                )
            )
        }

        if (visual.lineThickness > 0.0 && !style.layerExists(borderLayerId)) {
            val belowLayer = if (style.layerExists("line-layer-0")) "line-layer-0" else null
            // The dash array [1, 0] is only a starting value; applyVisuals replaces the gap with
            // dashGap × ratio.
            style.addLineLayer(
                LineLayerConfig(
                    layerId = borderLayerId,
                    sourceId = countrySourceId,
                    sourceLayer = sourceLayer,
                    lineColor = visual.borderColor,
                    lineWidth = 0.0,
                    lineOpacity = 0.0,
                    lineEmissiveStrength = 0.0,
                    lineDashArray = if (visual.dashGap > 0.0) listOf(1.0, 0.0) else null,
                    filter = filter,
                    belowLayerId = belowLayer
                )
            )
        }

        if (extrusionSupported && !style.layerExists(extrusionLayerId)) {
            val belowLayer = if (style.layerExists("line-layer-0")) "line-layer-0" else null
            style.addFillExtrusionLayer(
                FillExtrusionLayerConfig(
                    layerId = extrusionLayerId,
                    sourceId = countrySourceId,
                    sourceLayer = sourceLayer,
                    fillExtrusionColor = requireNotNull(visual.fillColor),
                    fillExtrusionHeight = 0.0,
                    fillExtrusionOpacity = 0.0,
                    filter = filter,
                    belowLayerId = belowLayer
                )
            )
        }
    }

    /**
     * Extrusion replaces the flat fill only for a solid colour with no pattern and a positive
     * height.
     */
    private fun supportsExtrusion(): Boolean {
        return visual.fillPatternImageId == null && visual.fillColor != null && visual.extrusionHeight > 0.0
    }

    private fun applyVisuals(opacity: Double) {
        val extrusionSupported = supportsExtrusion()
        // Fraction of the peak; for example, half of maxOpacity gives 0.5, so the border width is
        // half of lineThickness.
        val ratio = opacity / maxOpacity

        if (!extrusionSupported) {
            setNumeric(fillLayerId, LayerProperty.FILL_OPACITY, opacity)
        }

        if (visual.lineThickness > 0.0 && style.layerExists(borderLayerId)) {
            setNumeric(borderLayerId, LayerProperty.LINE_OPACITY, opacity)
            setNumeric(borderLayerId, LayerProperty.LINE_WIDTH, visual.lineThickness * ratio)
            setNumeric(borderLayerId, LayerProperty.LINE_EMISSIVE_STRENGTH, visual.lineEmissiveStrength * ratio)
            if (visual.dashGap > 0.0) {
                setLineDash(borderLayerId, listOf(1.0, visual.dashGap * ratio))
            }
        }

        if (extrusionSupported && style.layerExists(extrusionLayerId)) {
            setNumeric(extrusionLayerId, LayerProperty.FILL_EXTRUSION_OPACITY, opacity)
            setExtrusionHeight(extrusionLayerId, visual.extrusionHeight * ratio)
        }
    }

    private fun cacheKey(layerId: String, propertyName: String): String {
        return "$layerId::$propertyName"
    }

    /**
     * A value within epsilon of the cached one is dropped without calling the style.
     */
    private fun setNumeric(layerId: String, property: LayerProperty, value: Double) {
        val key = cacheKey(layerId, property.name)
        val current = numericCache[key]
        if (current != null && abs(current - value) <= epsilon) return
        numericCache[key] = value
        style.setLayerProperty(layerId, property, value)
    }

    private fun setLineDash(layerId: String, value: List<Double>) {
        val key = cacheKey(layerId, "LINE_DASHARRAY")
        val current = numericListCache[key]
        // Lists are treated as equal only when they have the same length and every element lies
        // within epsilon.
        if (current != null && current.size == value.size && current.indices.all { abs(current[it] - value[it]) <= epsilon }) {
            return
        }
        numericListCache[key] = value
        style.setLayerProperty(layerId, LayerProperty.LINE_DASHARRAY, value)
    }

    private fun setExtrusionHeight(layerId: String, value: Double) {
        val key = cacheKey(layerId, "FILL_EXTRUSION_HEIGHT")
        val current = numericCache[key]
        if (current != null && abs(current - value) <= epsilon) return
        numericCache[key] = value
        // An exponential base-0.5 interpolation between zoom 0 (value) and zoom 22 (value / 2^22)
        // works out to value × 0.5^zoom, for example half of value at zoom 1.
        val expression = listOf(
            "interpolate",
            listOf("exponential", 0.5),
            listOf("zoom"),
            0.0,
            value,
            22.0,
            value / 2.0.pow(22.0)
        )
        style.setLayerProperty(layerId, LayerProperty.FILL_EXTRUSION_HEIGHT, expression)
    }
}
