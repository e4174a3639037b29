/*
 * Supplies the driver's default clock as a callable returning monotonic nanoseconds.
 */
package com.mineto.ta.shared.preview.playback

internal object PreviewMonotonicClock : () -> Long {
    override fun invoke(): Long = previewMonotonicNowNanos()

}
