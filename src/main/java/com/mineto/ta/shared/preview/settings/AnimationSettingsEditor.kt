/*
 * Handle that ends one edit by confirming or cancelling it in the repository under its id.
 */
package com.mineto.ta.shared.preview.settings

class AnimationSettingsEditor internal constructor(
    private val repository: AnimationSettingsRepository,
    private val id: Long,
) {
    fun confirm() {
        repository.confirmEditor(id)
    }

    fun cancel() {
        repository.cancelEditor(id)
    }
}
