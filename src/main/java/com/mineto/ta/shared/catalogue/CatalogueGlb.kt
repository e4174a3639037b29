package com.mineto.ta.shared.catalogue

/**
 * A GLB asset entry of a catalogue model.
 *
 * @property id   The model id.
 * @property index The GLB's index within the model.
 * @property url  URL of the `.glb` asset.
 */
public data class CatalogueGlb(val id: Int, val index: Int, val url: String)
