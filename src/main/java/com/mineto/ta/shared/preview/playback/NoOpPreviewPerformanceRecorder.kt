/*
 * Recorder that keeps every empty default, so each recording call does nothing.
 */
package com.mineto.ta.shared.preview.playback

object NoOpPreviewPerformanceRecorder : PreviewPerformanceRecorder
