/*
 * Results of a presentation update, each carrying its revision: committed, rejected as stale, or
 * needing a rebuild for the given reason.
 */
package com.mineto.ta.shared.render.session

sealed interface RenderPresentationUpdateOutcome {
    val revision: Long

    data class Committed(override val revision: Long) : RenderPresentationUpdateOutcome
    data class Stale(override val revision: Long) : RenderPresentationUpdateOutcome
    data class RequiresRebuild(
        override val revision: Long,
        val reason: String,
    ) : RenderPresentationUpdateOutcome
}
