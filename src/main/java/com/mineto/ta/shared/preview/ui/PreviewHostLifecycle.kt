package com.mineto.ta.shared.preview.ui

import androidx.compose.ui.unit.IntSize

/**
 * Tracks the attach, pause and dispose state of a preview host and forwards the changes to the
 * sink in order: `attach -> resize? -> pause? -> resume? -> dispose`. A size that arrives before
 * attach is kept and delivered once attached; nothing reaches the sink after dispose.
 */
internal class PreviewHostLifecycle(
    private val sink: PreviewHostLifecycleSink,
) {
    private var attached = false
    private var paused = false
    private var disposed = false
    private var pendingSize: IntSize? = null
    private var deliveredSize: IntSize? = null

    internal fun attach() {
        if (attached || disposed) return
        attached = true
        sink.attach()
        // A size stored before attach is delivered here, so the sink always gets attach before
        // resize.
        pendingSize?.let { deliverSizeIfChanged(it) }
    }

    internal fun resize(size: IntSize) {
        // Sizes with a zero or negative side are dropped, so an empty layout never reaches the
        // sink.
        if (disposed || size.width <= 0 || size.height <= 0) return
        pendingSize = size
        if (attached) deliverSizeIfChanged(size)
    }

    internal fun pause() {
        if (!attached || paused || disposed) return
        paused = true
        sink.pause()
    }

    internal fun resume() {
        if (!attached || !paused || disposed) return
        paused = false
        sink.resume()
    }

    internal fun dispose() {
        if (disposed) return
        disposed = true
        // If attach never happened, the sink never saw attach, so it gets no dispose either.
        if (attached) sink.dispose()
    }

    private fun deliverSizeIfChanged(size: IntSize) {
        // A size equal to the last delivered one is skipped. For example, 100x200 sent twice
        // reaches the sink once.
        if (size == deliveredSize) return
        deliveredSize = size
        sink.resize(size)
    }
}
