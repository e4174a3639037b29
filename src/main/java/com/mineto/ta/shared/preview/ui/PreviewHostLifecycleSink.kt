/*
 * Receiver of the lifecycle transitions that PreviewHostLifecycle filters and forwards.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.ui.unit.IntSize

internal interface PreviewHostLifecycleSink {
    fun attach()
    fun resize(size: IntSize)
    fun pause()
    fun resume()
    fun dispose()
}
