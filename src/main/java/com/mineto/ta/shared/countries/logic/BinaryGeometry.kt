/*
 * Serializable pair of a geometry type string and raw JSON coordinates.
 */
package com.mineto.ta.shared.countries.logic

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class BinaryGeometry(val type: String, val coordinates: JsonElement)
