/*
 * Keeps only the newest refresh request in a StateFlow: submit overwrites it, and collectLatest
 * runs refresh for each non-null value, cancelling an unfinished refresh when a newer value
 * arrives.
 */
package com.mineto.ta.shared.preview.cover

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest

/** Newest-wins cover refresh gate. */
class PreviewCoverRefreshCoordinator {
    private val pending = MutableStateFlow<PreviewCoverRefreshRequest?>(null)

    fun submit(request: PreviewCoverRefreshRequest?) {
        pending.value = request
    }

    suspend fun collectLatest(refresh: suspend (PreviewCoverRefreshRequest) -> Unit) {
        // Submitting null also cancels a running refresh without starting another. Resubmitting an
        // equal request emits nothing, because StateFlow skips equal values.
        pending.collectLatest { request ->
            if (request != null) refresh(request)
        }
    }
}
