package com.mineto.ta.shared.render.rentile

/** Host-provided map session value and the epoch time at which it expires. */
data class HostMapSession(val value: String, val expiresAtEpochMillis: Long)
