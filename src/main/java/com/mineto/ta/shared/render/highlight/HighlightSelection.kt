package com.mineto.ta.shared.render.highlight

/** A single-region highlight: either a country or a state. */
sealed interface HighlightSelection {
    val value: String

    /**
     * For legacyPaletteId, a state value "ABCD" becomes "AB-CD", and a one-character value "A"
     * becomes "A-".
     */
    data class State(override val value: String) : HighlightSelection
    data class Country(override val value: String) : HighlightSelection

    /** Legacy dash id: countries as-is, states as the first two characters, a dash, then the rest. */
    val legacyPaletteId: String
        get() = when (this) {
            is State -> "${value.take(2)}-${value.drop(2)}"
            is Country -> value
        }
}
