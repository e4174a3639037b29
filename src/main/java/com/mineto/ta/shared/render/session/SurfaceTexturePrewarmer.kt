package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.world.surface.SurfaceTileKey

internal class SurfaceTexturePrewarmer(
    keys: Iterable<SurfaceTileKey>,
    private val prewarmIfMissing: (SurfaceTileKey) -> Boolean,
) {
    /**
     * Duplicates are dropped so each key is checked once, and the index advances even past keys
     * already present.
     */
    private val queue = keys.distinct()
    private var nextIndex = 0

    internal fun remainingCount(): Int = queue.size - nextIndex

    /** Walks the queue until one key actually needed prewarming, so each call prepares at most one tile. */
    fun prepareNext() {
        while (nextIndex < queue.size) {
            if (prewarmIfMissing(queue[nextIndex++])) return
        }
    }
}
