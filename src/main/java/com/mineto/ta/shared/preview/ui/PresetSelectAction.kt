/*
 * Click handler that selects a preset. It records the preset and variant index in shared Compose
 * state and may reset the zoom step. It then dispatches a selection built from the chosen variant
 * and the current zoom value.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.mineto.ta.shared.preview.state.PREVIEW_SCENE_ZOOM_VALUES
import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewScenePreset
import com.mineto.ta.shared.preview.state.PreviewState
import com.mineto.ta.shared.preview.state.withPreviewUniformZoom

private class PresetSelectAction(
    private val selected: Boolean,
    private val preset: PreviewScenePreset,
    private val variantIndexState: MutableIntState,
    private val selectedPresetState: MutableState<PreviewScenePreset?>,
    private val zoomStepState: MutableIntState,
    private val dispatch: (PreviewAction) -> Unit,
    private val state: PreviewState
) : () -> Unit {
    override fun invoke() {
        // Clicking the preset that is already selected keeps its current variant; clicking any
        // other preset starts at variant 0.
        val nextVariantIndex = if (selected) {
            readVariantIndex(variantIndexState)
        } else {
            0
        }
        writeSelectedPreset(selectedPresetState, preset)
        writeVariantIndex(variantIndexState, nextVariantIndex)
        // Presets that lock zoom fall back to the first zoom step
        if (preset.locksZoom) {
            writeZoomStep(zoomStepState, 0)
        }
        selectPreset(
            dispatch = dispatch,
            state = state,
            target = preset.variantAt(nextVariantIndex)
                .withPreviewUniformZoom(PREVIEW_SCENE_ZOOM_VALUES[readZoomStep(zoomStepState)].toFloat())
        )
    }
}
