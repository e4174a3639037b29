package com.mineto.ta.shared.preview.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewMapStyle
import com.mineto.ta.shared.preview.state.PreviewState

// Grid cell of the map sheet: one PreviewMapCard per map style. The click callback is remembered
// per dispatch and item so it keeps its identity across recompositions.
private class ItemContent(
    private val items: List<Any?>,
    private val state: PreviewState,
    private val dispatch: (PreviewAction) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Every item must be a PreviewMapStyle; any other value throws ClassCastException.
        val map = items[index] as PreviewMapStyle
        val select = remember(dispatch, map) { SelectMapAction(dispatch, map) }
        // Selection compares ids, so another instance with the same id also shows as selected.
        PreviewMapCard(
            item = map,
            selected = state.mapStyle.id == map.id,
            isPremium = state.isPremium,
            onClick = select,
        )
    }
}
