package com.mineto.ta.shared.render.compositor

/** A feature's draw step inside one compositor pass. */
interface CompositorHookPass<T> {
    suspend fun draw(context: T)

    /** Drops per-replay state, so the next frame starts a fresh replay. */
    fun reset()

    fun release()
}
