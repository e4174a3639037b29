/*
 * Supplies the driver's default wait as a suspending callable that delays the calling coroutine by
 * a given number of nanoseconds.
 */
package com.mineto.ta.shared.preview.playback

import kotlin.time.Duration.Companion.nanoseconds
import kotlinx.coroutines.delay

internal class PreviewNanosDelay : suspend (Long) -> Unit {
    override suspend fun invoke(delayNanos: Long) {
        delay(delayNanos.nanoseconds)
    }

}
