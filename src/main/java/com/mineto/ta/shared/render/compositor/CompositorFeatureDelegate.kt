/*
 * Bundles one feature's ordered hook passes with reset, release, advance and replay callbacks,
 * each defaulting to a no-op; the public methods only forward to the stored lambdas.
 */
package com.mineto.ta.shared.render.compositor

/** Ordered compositor hook passes and lifecycle operations of one feature. */
class CompositorFeatureDelegate(
    passes: List<CompositorHookPass<CompositorFrame>>,
    reset: () -> Unit = {},
    release: () -> Unit = {},
    advance: (Int) -> Unit = {},
    replay: suspend (CompositorFrame) -> Unit = {},
) {
    // toList makes a new list, so later changes to a mutable list the caller passed do not alter
    // the stored pass order.
    val passes: List<CompositorHookPass<CompositorFrame>> = passes.toList()
    private val resetAction: () -> Unit = reset
    private val releaseAction: () -> Unit = release
    private val advanceAction: (Int) -> Unit = advance
    private val replayAction: suspend (CompositorFrame) -> Unit = replay

    fun reset() {
        resetAction()
    }

    fun release() {
        releaseAction()
    }

    fun advance(pastFrameIndex: Int) {
        advanceAction(pastFrameIndex)
    }

    suspend fun replay(context: CompositorFrame) {
        replayAction(context)
    }
}
