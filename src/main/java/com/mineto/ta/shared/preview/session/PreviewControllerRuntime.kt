/*
 * Describes a preview runtime: a coroutine dispatcher, callback blocks that are posted or awaited,
 * and a suspending shutdown.
 */
package com.mineto.ta.shared.preview.session

import kotlinx.coroutines.CoroutineDispatcher

interface PreviewControllerRuntime {
    val dispatcher: CoroutineDispatcher

    fun postToCallbacks(block: () -> Unit)

    suspend fun awaitCallbacks(block: () -> Unit)

    suspend fun close()
}
