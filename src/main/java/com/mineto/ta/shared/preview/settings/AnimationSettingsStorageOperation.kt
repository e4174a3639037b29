/*
 * Names which storage call failed: read, write or clear.
 */
package com.mineto.ta.shared.preview.settings

enum class AnimationSettingsStorageOperation { READ, WRITE, CLEAR }
