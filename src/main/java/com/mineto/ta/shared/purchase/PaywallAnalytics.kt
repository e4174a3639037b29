/*
 * Records paywall views and load failures, each tied to its PaywallRequest.
 */
package com.mineto.ta.shared.purchase

interface PaywallAnalytics {
    fun viewed(request: PaywallRequest)
    fun loadFailed(request: PaywallRequest, stage: PaywallLoadStage, message: String)
}
