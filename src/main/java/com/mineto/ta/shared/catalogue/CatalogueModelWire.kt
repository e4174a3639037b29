package com.mineto.ta.shared.catalogue

import kotlinx.serialization.Serializable

/** Serializable wire DTO for a catalogue model. */
@Serializable
data class CatalogueModelWire(
    val id: Int,
    val name: String = "",
    val type: String = "",
    val premium: Boolean = false,
    val category: String? = null,
    val country: String? = null,
    val free_for: Int? = null,
    val created_at: String? = null,
    val glb_files: List<GlbFileWire> = emptyList(),
    val textures: List<TextureWire> = emptyList(),
    val marker: MarkerWire? = null,
)
