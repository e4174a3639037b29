/*
 * Pairs an export restriction reason with a blocked model count and a map style id.
 */
package com.mineto.ta.shared.preview.state

data class PreviewExportGate(
    val reason: PreviewExportRestriction,
    val blockedModelCount: Int,
    val mapStyleId: Int,
)
