package com.mineto.ta.shared.render.session

/** Identity of a decoded place feature: position rounded to 1e-5 degrees, name and source layer. */
internal data class PlaceFeatureDedupKey(
    val lngE5: Double,
    val latE5: Double,
    val name: Any?,
    val sourceLayer: String,
)
