/*
 * Holds one catalogue entry as an immutable value: identity, premium status, creation time,
 * optional origin and marker details, and its GLB and texture lists.
 */
package com.mineto.ta.shared.catalogue

import com.obtarix.routemap.ModelType

data class CatalogueModel(
    val id: Int,
    val name: String,
    val role: CatalogueRole,
    val type: ModelType,
    val premium: Boolean,
    val freeForDays: Int?,
    val createdAtEpochMillis: Long,
    val country: String?,
    val category: String?,
    val markerId: Int?,
    val markerName: String?,
    val markerImageUrl: String?,
    val glbs: List<CatalogueGlb>,
    val textures: List<CatalogueTexture>,
)
