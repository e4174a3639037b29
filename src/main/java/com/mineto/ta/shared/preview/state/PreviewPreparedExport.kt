/*
 * Holds an export config together with the gate and the free-settings summary it came from, if
 * any.
 */
package com.mineto.ta.shared.preview.state

import com.obtarix.routemap.ipc.ExportConfig

data class PreviewPreparedExport(
    val config: ExportConfig,
    val originatingGate: PreviewExportGate? = null,
    val freeSettings: PreviewFreeExportSummary? = null,
)
