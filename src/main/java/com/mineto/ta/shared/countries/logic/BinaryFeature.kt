/*
 * Serializable GeoJSON-style feature; geometry and properties are optional in input and default to
 * null.
 */
package com.mineto.ta.shared.countries.logic

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class BinaryFeature(
    val type: String,
    val geometry: BinaryGeometry? = null,
    val properties: Map<String, JsonElement>? = null
)
