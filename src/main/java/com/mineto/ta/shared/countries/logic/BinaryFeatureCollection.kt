/*
 * Serializable wrapper pairing a type tag with its list of features.
 */
package com.mineto.ta.shared.countries.logic

import kotlinx.serialization.Serializable

@Serializable
data class BinaryFeatureCollection(val type: String, val features: List<BinaryFeature>)
