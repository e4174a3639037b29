/*
 * Declares a suspending contract that builds a highlight delegate from an export config and the
 * next frame index.
 */
package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.compositor.CompositorFeatureDelegate
import com.obtarix.routemap.ipc.ExportConfig

/**
 * Asynchronously prepares an optional compositor highlight delegate.
 */
interface HighlightDelegatePreparer {
    /**
     * A null result means no delegate.
     */
    suspend fun prepare(
        config: ExportConfig,
        nextFrameIndex: Int,
    ): CompositorFeatureDelegate?
}
