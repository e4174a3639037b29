/*
 * An immutable snapshot published through the catalogue's StateFlow. Each update replaces it or
 * copies it.
 */
package com.mineto.ta.shared.catalogue

import com.mineto.ta.shared.preview.state.PreviewMapStyle

data class MapStyleCatalogueState(
    val styles: List<PreviewMapStyle>,
    val phase: CatalogueRefreshPhase,
    val revision: Long,
    val hasPublishedSnapshot: Boolean,
    val failure: CatalogueRefreshFailure? = null,
)
