/*
 * Adds request, session, loop, warning and error hooks to the performance recorder; each hook does
 * nothing unless overridden.
 */
package com.mineto.ta.shared.preview.session

import com.mineto.ta.shared.preview.playback.PreviewPerformanceRecorder

interface PreviewControllerDiagnostics : PreviewPerformanceRecorder {
    fun recordRequest(summary: String) {}
    fun recordSessionOpen() {}
    fun recordLoopComplete() {}
    fun recordWarning(message: String, failure: Throwable? = null) {}
    fun recordError(message: String, failure: Throwable) {}
}
