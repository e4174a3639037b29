/*
 * Forwards paywall view and load-failure events from the purchase runtime to the analytics event
 * functions, passing each request's source and placement ids.
 */
package com.mineto.ta.shared.purchase

import com.selrivex.plugables.analytics.logPaywallLoadFailed
import com.selrivex.plugables.analytics.logPaywallViewed

/**
 * Adapter from the purchase runtime's [PaywallAnalytics] to the
 * `plugables.analytics` event functions.
 */
object SharedPaywallAnalytics : PaywallAnalytics {
    override fun viewed(request: PaywallRequest) {
        logPaywallViewed(request.sourceId, request.placementId)
    }

    override fun loadFailed(request: PaywallRequest, stage: PaywallLoadStage, message: String) {
        // The stage is sent as its analyticsValue, and take cuts the message to
        // PAYWALL_ANALYTICS_ERROR_MAX_CHARACTERS, leaving shorter messages unchanged.
        logPaywallLoadFailed(
            request.sourceId,
            request.placementId,
            stage.analyticsValue,
            message.take(PAYWALL_ANALYTICS_ERROR_MAX_CHARACTERS),
        )
    }
}
