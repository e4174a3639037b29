/*
 * Suspending read, write and clear of one persisted AnimationState.
 */
package com.mineto.ta.shared.preview.settings

import com.obtarix.routemap.AnimationState

interface AnimationSettingsStorage {
    suspend fun read(): AnimationSettingsReadResult
    suspend fun write(state: AnimationState)
    suspend fun clear()
}
