/*
 * Traversed-flag content whose animating country and start time default to null and -1L.
 */
package com.mineto.ta.shared.render.overlay.flags

data class PassportStamp(
    override val countries: List<String>,
    override val previousCountries: List<String>,
    override val animatingCountry: String? = null,
    override val animStart: Long = -1L,
) : TraversedFlagContent
