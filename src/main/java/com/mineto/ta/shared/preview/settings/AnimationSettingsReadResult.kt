/*
 * Outcome of reading stored settings: nothing stored, stored but unreadable, or a decoded
 * AnimationState.
 */
package com.mineto.ta.shared.preview.settings

import com.obtarix.routemap.AnimationState

sealed interface AnimationSettingsReadResult {
    data object Missing : AnimationSettingsReadResult
    data object Invalid : AnimationSettingsReadResult
    data class Value(val state: AnimationState) : AnimationSettingsReadResult
}
