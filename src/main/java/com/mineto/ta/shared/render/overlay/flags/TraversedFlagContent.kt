package com.mineto.ta.shared.render.overlay.flags

/** Base for traversed-sequence content types that share country animation state. */
sealed interface TraversedFlagContent : FlagContent {
    /**
     * Sealed, so every implementer must live in this module and package.
     */
    val countries: List<String>
    val previousCountries: List<String>
    val animatingCountry: String?
    val animStart: Long
}
