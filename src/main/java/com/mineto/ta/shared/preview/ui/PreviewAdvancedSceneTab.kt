/*
 * Names the three scene tabs of the advanced preview: intro, running and outro.
 */
package com.mineto.ta.shared.preview.ui

internal enum class PreviewAdvancedSceneTab {
    INTRO,
    RUNNING,
    OUTRO,
}
