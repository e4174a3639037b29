/*
 * Gives the picker controller a coroutine dispatcher, a postMain hook and a suspending shutdown.
 */
package com.mineto.ta.shared.render.picker

import kotlinx.coroutines.CoroutineDispatcher

internal interface ModelPickerControllerRuntime {
    val dispatcher: CoroutineDispatcher

    fun postMain(block: () -> Unit)

    suspend fun shutdown()
}
