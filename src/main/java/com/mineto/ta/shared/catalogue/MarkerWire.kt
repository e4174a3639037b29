/*
 * Serializable marker data; every field has a default, so absent keys still decode.
 */
package com.mineto.ta.shared.catalogue

import kotlinx.serialization.Serializable

@Serializable
data class MarkerWire(val id: Int = 0, val name: String = "", val image: String = "")
