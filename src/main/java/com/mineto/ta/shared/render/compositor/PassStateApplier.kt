package com.mineto.ta.shared.render.compositor

/** Applies a pass's declared [PassState] before that pass draws. */
interface PassStateApplier {
    /**
     * Runs before every dispatched block and must set the whole state, not only changes.
     */
    fun apply(pass: CompositorPass, state: PassState)
}
