/*
 * Holds a time span split into whole days, hours and minutes.
 */
package com.mineto.ta.shared.purchase

internal data class PaywallTimeParts(
    val days: Int,
    val hours: Int,
    val minutes: Int,
)
