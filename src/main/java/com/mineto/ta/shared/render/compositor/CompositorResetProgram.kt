package com.mineto.ta.shared.render.compositor

/** Resets every participant in declaration order. */
internal class CompositorResetProgram(
    private val resetParticipant: (CompositorResetParticipant) -> Unit
) {
    /**
     * If a participant throws, the loop stops and later participants are not reset.
     */
    fun reset() {
        CompositorResetParticipant.entries.forEach(resetParticipant)
    }
}
