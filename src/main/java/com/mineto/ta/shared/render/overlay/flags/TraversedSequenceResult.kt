package com.mineto.ta.shared.render.overlay.flags

/**
 * Internal to the module; mirrors the shared animation fields.
 */
internal data class TraversedSequenceResult(
    val previous: List<String>,
    val animating: String?,
    val animStart: Long,
    val changed: Boolean,
)
