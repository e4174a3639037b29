package com.mineto.ta.shared.render.overlay.flags

/**
 * Private, so usable only inside this file; mirrors the shared animation fields.
 */
private data class TraversedSequenceResult(
    val previous: List<String>,
    val animating: String?,
    val animStart: Long,
    val changed: Boolean,
)
