/*
 * Immutable traversed-flag content holding current and previous country lists plus optional
 * animation state.
 */
package com.mineto.ta.shared.render.overlay.flags

data class PassportStack(
    override val countries: List<String>,
    override val previousCountries: List<String>,
    override val animatingCountry: String? = null,
    override val animStart: Long = -1L,
) : TraversedFlagContent
