package com.mineto.ta.shared.render.session

/**
 * Thrown when the highlight presentation has to be rebuilt; [reason] says why.
 */
internal class HighlightPresentationRequiresRebuild(
    val reason: String,
) : IllegalStateException(reason)
