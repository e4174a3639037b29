package com.mineto.ta.shared.render.highlight

/** Reset clears the replayed highlight state; release tears the pass down for good. */
internal interface HighlightPassLifecycle {
    /**
     * Returns replay to frame zero; the pass stays usable.
     */
    fun reset()

    /**
     * Tears the pass down; it is not drawn or reset afterwards.
     */
    fun release()
}
