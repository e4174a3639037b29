/*
 * Bundles the four keys built by previewContentKeys; equality compares all four.
 */
package com.mineto.ta.shared.preview.session

data class PreviewContentKeys(
    val reset: PreviewResetKey,
    val plan: PreviewPlanKey,
    val mapSource: PreviewMapSourceKey,
    val presentation: PreviewPresentationKey
)
