package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.assets.LabelLayerSpec
import com.mineto.ta.shared.render.assets.PlaceFeature
import com.mineto.ta.shared.render.pythonRound

private fun PlaceFeature.dedupKey(): PlaceFeatureDedupKey =
    PlaceFeatureDedupKey(
        lngE5 = pythonRound(lng, 5).normalizeZero(),
        latE5 = pythonRound(lat, 5).normalizeZero(),
        name = props["name"],
        sourceLayer = sourceLayer,
    )

/**
 * A null list counts as empty; duplicates keep their first position.
 */
private fun decodedSourceLayers(layers: List<LabelLayerSpec>?): List<String> =
    (layers ?: emptyList()).map(LabelLayerSpec::sourceLayer).distinct()

/**
 * -0.0 == 0.0 is true, so a coordinate that rounds to -0.0 becomes 0.0 and dedups with it.
 */
private fun Double.normalizeZero(): Double = if (this == 0.0) 0.0 else this
