package com.mineto.ta.shared.preview.ui

import androidx.compose.runtime.MutableState

import com.obtarix.routemap.CoverImage
import com.obtarix.routemap.CoverStyle

import kotlinx.coroutines.flow.FlowCollector

// Keeps the draft's cover style in step with the currently shown page.
internal class CoverStylePageCollector(
    private val styles: List<CoverStyle>,
    private val draft: MutableState<CoverImage>,
) : FlowCollector<Int> {
    /**
     * Pages outside styles are ignored. The draft is written only when the style differs, so there
     * are no redundant state updates.
     */
    override suspend fun emit(page: Int) {
        val style = styles.getOrNull(page) ?: return
        if (draft.value.cover_style != style) {
            draft.value = draft.value.copy(cover_style = style)
        }
    }
}
