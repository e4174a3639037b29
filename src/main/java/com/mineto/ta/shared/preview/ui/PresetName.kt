/*
 * Reads a preset's name; usable wherever a preset-to-string function is expected.
 */
package com.mineto.ta.shared.preview.ui

import com.mineto.ta.shared.preview.state.PreviewScenePreset

private object PresetName : (PreviewScenePreset) -> String {
    override fun invoke(preset: PreviewScenePreset): String = preset.name
}
