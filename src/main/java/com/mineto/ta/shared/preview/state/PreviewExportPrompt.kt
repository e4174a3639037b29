/*
 * Wraps an export gate, with confirmingFreeExport false unless it is passed in.
 */
package com.mineto.ta.shared.preview.state

data class PreviewExportPrompt(
    val gate: PreviewExportGate,
    val confirmingFreeExport: Boolean = false,
)
