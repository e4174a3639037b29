package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.assets.PlaceFeature
import com.mineto.ta.shared.render.overlay.labels.MapLabelPass

/** The map-label pass with the place features it places each frame. */
class CompositorMapLabels(
    val pass: MapLabelPass,
    val features: () -> List<PlaceFeature>,
)
