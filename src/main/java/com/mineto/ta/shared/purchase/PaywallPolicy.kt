package com.mineto.ta.shared.purchase

import com.mineto.ta.shared.constants.MagicNumbers

/**
 * The lifetime offer ends at the start plus the first entry of LIFETIME_PAYWALL_OFFER_SECONDS;
 * later entries are ignored.
 */
object PaywallPolicy {
    /**
     * Lifetime and Cloud Sync placements use custom presentations; every other placement uses
     * the hosted flow.
     */
    fun presentationFor(placementId: String): PaywallPresentation = when (placementId) {
        PaywallPlacements.LIFETIME -> PaywallPresentation.CUSTOM_LIFETIME
        PaywallPlacements.CLOUD_SYNC -> PaywallPresentation.CUSTOM_YEARLY
        else -> PaywallPresentation.HOSTED_FLOW
    }

    /**
     * LIFETIME and CLOUD_SYNC are shown even to premium users; every other placement only to
     * non-premium users.
     */
    fun shouldPresent(placementId: String, isPremium: Boolean): Boolean =
        !isPremium ||
            placementId == PaywallPlacements.LIFETIME || placementId == PaywallPlacements.CLOUD_SYNC

    /**
     * Returns the end of the lifetime offer that started at [startEpochSeconds], supplied by
     * the caller.
     */
    fun lifetimeOfferEndsAtEpochSeconds(startEpochSeconds: Long): Long =
        startEpochSeconds + MagicNumbers.LIFETIME_PAYWALL_OFFER_SECONDS.values[0].toLong()
}
