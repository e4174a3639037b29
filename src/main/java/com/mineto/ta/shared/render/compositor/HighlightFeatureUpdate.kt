package com.mineto.ta.shared.render.compositor

/** What a presentation update does to the country-highlight feature. */
sealed interface HighlightFeatureUpdate {
    /** Installs [delegate] in place of the current highlight; null removes the highlight. */
    data class Replace(val delegate: CompositorFeatureDelegate?) : HighlightFeatureUpdate

    data object Unchanged : HighlightFeatureUpdate
}
