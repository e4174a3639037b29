package com.mineto.ta.shared.render.compositor

/** Optional feature-owned compositor delegates. */
data class CompositorFeatureDelegates(
    val highlight: CompositorFeatureDelegate? = null,
    val element: CompositorFeatureDelegate? = null,
    val mapLabels: CompositorFeatureDelegate? = null,
    val tooltips: CompositorFeatureDelegate? = null,
    val annotations: CompositorFeatureDelegate? = null,
)
