/*
 * Wraps a store as a plain action callback, forwarding each action to store.dispatch unchanged.
 */
package com.mineto.ta.shared.preview.ui

import com.mineto.ta.shared.preview.state.PreviewAction
import com.mineto.ta.shared.preview.state.PreviewStore

private class PreviewStoreDispatcher(
    private val store: PreviewStore
) : (PreviewAction) -> Unit {
    override operator fun invoke(action: PreviewAction) {
        store.dispatch(action)
    }
}
