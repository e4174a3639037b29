package com.mineto.ta.shared.preview.playback

import kotlin.time.TimeSource

/**
 * This origin is fixed once, so readings are nanoseconds since first use, not wall time.
 */
private val previewClockOrigin = TimeSource.Monotonic.markNow()

internal fun previewMonotonicNowNanos(): Long = previewClockOrigin.elapsedNow().inWholeNanoseconds
