/*
 * Traversed-flag content variant; as a data class, its equality compares all four fields.
 */
package com.mineto.ta.shared.render.overlay.flags

data class Stacked(
    override val countries: List<String>,
    override val previousCountries: List<String>,
    override val animatingCountry: String? = null,
    override val animStart: Long = -1L,
) : TraversedFlagContent
