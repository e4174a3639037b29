/*
 * Lifecycle contract whose advance defaults to doing nothing; implementers must provide reset and
 * release.
 */
package com.mineto.ta.shared.render.annotations.photo

interface PhotoAnnotationLifecycle {
    fun advance(pastFrameIndex: Int) {}

    fun reset()

    fun release()
}
