package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.assets.PlaceFeature

/**
 * Adapt prepared features into a constant per-frame provider.
 *
 * The returned function only reads the snapshot copy captured by this closure.
 */
internal fun constantFeatureProvider(
    features: List<PlaceFeature>,
): () -> List<PlaceFeature> {
    // Copies once, so later changes to the caller's list never reach frames already using this
    // provider.
    val snapshot = features.toList()
    return { snapshot }
}
