/*
 * Pairs an export config with a revision number that must be positive.
 */
package com.mineto.ta.shared.render.session

import com.obtarix.routemap.ipc.ExportConfig

data class RenderPresentationUpdate(
    val revision: Long,
    val config: ExportConfig,
) {
    init {
        require(revision > 0) { "presentation revision must be positive" }
    }
}
