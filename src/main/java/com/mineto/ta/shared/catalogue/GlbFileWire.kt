/*
 * Decoded shape of one GLB file entry; every field defaults when absent.
 */
package com.mineto.ta.shared.catalogue

import kotlinx.serialization.Serializable

@Serializable
data class GlbFileWire(
    val id: Int = 0,
    val index: Int = 0,
    val file: String = "",
)
