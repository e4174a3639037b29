package com.mineto.ta.shared.catalogue

import kotlinx.serialization.Serializable

/** One page of the paginated catalogue response, decoded as [CatalogueModelWire]s. */
@Serializable
internal data class CataloguePageWire(
    val count: Int = 0,
    val next: String? = null,
    val results: List<CatalogueModelWire> = emptyList(),
)
