/*
 * Supplies the current time as epoch milliseconds, and system reads kotlin.time's Clock.System.
 */
package com.selrivex.rentile

import kotlin.time.Clock

fun interface RentileClock {
    fun nowEpochMillis(): Long

    companion object {
        val system: RentileClock = RentileClock { Clock.System.now().toEpochMilliseconds() }
    }
}
