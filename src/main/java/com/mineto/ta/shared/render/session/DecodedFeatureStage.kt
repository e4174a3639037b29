/*
 * Holds decoded place features together with the dedup key set and the requirement key set that
 * accompany them.
 */
package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.assets.PlaceFeature
import com.mineto.ta.shared.render.math.tiles.RequirementKey

internal data class DecodedFeatureStage(
    val features: List<PlaceFeature>,
    val keys: Set<PlaceFeatureDedupKey>,
    val requirements: Set<RequirementKey>,
)
