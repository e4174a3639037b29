/*
 * Records whether the map was reset, how many models were reset, and a map reset source string.
 */
package com.mineto.ta.shared.preview.state

data class PreviewFreeExportSummary(
    val resetMap: Boolean,
    val resetModelCount: Int,
    val mapResetSource: String,
)
