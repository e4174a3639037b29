package com.mineto.ta.shared.render.compositor

/**
 * Binds a [CompositorProjection] to a [PassStateApplier] so every per-pass draw
 * runs under a freshly applied baseline state.
 *
 * Hooks reach the GL context through [draw]/[clear], which always apply the
 * pass state first.
 */
class PassDispatcher(
    val projection: CompositorProjection,
    private val stateApplier: PassStateApplier,
) {
    /**
     * Applies the [CompositorPass.CLEAR] state, then runs [block].
     */
    suspend fun clear(block: suspend () -> Unit) {
        dispatch(CompositorPass.CLEAR, block)
    }

    /**
     * A geometry pass under its baseline state. Passing `CLEAR` is rejected;
     * use [clear] instead.
     */
    suspend fun draw(pass: CompositorPass, block: suspend () -> Unit) {
        // CLEAR is reachable only through clear(), keeping the depth clear a separate entry point.
        require(pass != CompositorPass.CLEAR) { "use PassDispatcher.clear for the depth clear" }
        dispatch(pass, block)
    }

    private suspend fun dispatch(pass: CompositorPass, block: suspend () -> Unit) {
        // State is looked up and applied before every block, so GL state left by a previous hook
        // never carries into the next pass.
        val state = CompositorPassStates.get(pass, projection)
        stateApplier.apply(pass, state)
        block()
    }
}
