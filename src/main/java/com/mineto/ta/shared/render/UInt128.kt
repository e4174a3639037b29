package com.mineto.ta.shared.render

/** An unsigned 128-bit value as its [high] and [low] 64-bit words. */
internal data class UInt128(val high: ULong, val low: ULong)
