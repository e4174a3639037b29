package com.mineto.ta.shared.catalogue

/**
 * Remembers which references are currently marked as substituted.
 */
class SubstitutionRecord {
    /**
     * Each change builds a new set, so earlier active() results keep their contents.
     */
    private var substituted: Set<String> = emptySet()

    fun note(reference: String) { substituted = substituted + reference }

    fun clear(reference: String) { substituted = substituted - reference }

    fun active(): Set<String> = substituted
}
