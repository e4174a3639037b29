/*
 * Serializable texture data; texture may be null or missing, and other fields default when absent.
 */
package com.mineto.ta.shared.catalogue

import kotlinx.serialization.Serializable

@Serializable
data class TextureWire(val id: Int = 0, val texture: String? = null, val thumbnail: String = "")
