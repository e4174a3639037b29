/*
 * Draws one preset cell of a lazy grid by index and marks it selected when it equals the preset
 * held in the shared selection state. Its click handler is a PresetSelectAction that is rebuilt
 * only when the selected flag, preset, dispatcher or state change. The three mutable states are
 * shared with that action, and it writes them on click.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewScenePreset
import com.mineto.ta.shared.preview.state.PreviewState

private class PresetGridItem(
    private val items: List<PreviewScenePreset>,
    private val dispatch: (PreviewAction) -> Unit,
    private val state: PreviewState,
    private val selectedPresetState: MutableState<PreviewScenePreset?>,
    private val variantIndexState: MutableIntState,
    private val zoomStepState: MutableIntState
) : @Composable LazyGridItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val preset = items[index]
        // This is an equality test, so a preset equal to the stored one counts as selected, and a
        // null selection matches no cell.
        val selected = readSelectedPreset(selectedPresetState) == preset
        val action = remember(selected, preset, dispatch, state) {
            PresetSelectAction(
                selected = selected,
                preset = preset,
                variantIndexState = variantIndexState,
                selectedPresetState = selectedPresetState,
                zoomStepState = zoomStepState,
                dispatch = dispatch,
                state = state
            )
        }
        PreviewScenePresetItem(
            preset = preset,
            selected = selected,
            onClick = action
        )
    }
}
