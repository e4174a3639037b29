package com.mineto.ta.shared.preview.ui

import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewMapStyle

// Click handler of a map card: selects the card's map style.
private class SelectMapAction(
    private val dispatch: (PreviewAction) -> Unit,
    private val item: PreviewMapStyle,
) : () -> Unit {
    /**
     * Dispatches SelectMap on every click, even when this style is already selected.
     */
    override fun invoke() = dispatch(PreviewAction.SelectMap(item))
}
