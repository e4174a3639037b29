/*
 * Pairs the storage operation that failed with its error message.
 */
package com.mineto.ta.shared.preview.settings

data class AnimationSettingsStorageFailure(
    val operation: AnimationSettingsStorageOperation,
    val message: String,
)
