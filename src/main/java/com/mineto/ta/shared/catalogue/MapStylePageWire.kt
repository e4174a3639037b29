package com.mineto.ta.shared.catalogue

import kotlinx.serialization.Serializable

/** One page of map styles: optional `next` link plus the `results` rows. */
@Serializable
internal data class MapStylePageWire(
    val next: String? = null,
    val results: List<MapStyleWire> = emptyList(),
)
