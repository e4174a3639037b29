/*
 * Describes one paywall request; the offer end time, in epoch seconds, defaults to null.
 */
package com.mineto.ta.shared.purchase

data class PaywallRequest(
    val placementId: String,
    val sourceId: String,
    val locale: String,
    val offerEndsAtEpochSeconds: Long? = null,
)
