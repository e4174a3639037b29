/*
 * Lists the paywall stages as a sealed set, so a when over PaywallState must handle every case.
 * Every state except Idle keeps the originating PaywallRequest, and some add what their stage
 * needs, such as the products to show, the product being bought, or the outcome.
 */
package com.mineto.ta.shared.purchase

sealed interface PaywallState {
    /**
     * As a data object, Idle gets a readable toString and value equality like the data classes
     * beside it.
     */
    data object Idle : PaywallState

    data class Loading(val request: PaywallRequest) : PaywallState

    data class HostedFlow(val request: PaywallRequest) : PaywallState

    data class Custom(
        val request: PaywallRequest,
        val presentation: PaywallPresentation,
        val products: List<PurchaseProduct>,
    ) : PaywallState

    data class Purchasing(
        val request: PaywallRequest,
        val vendorProductId: String,
    ) : PaywallState

    data class Restoring(val request: PaywallRequest) : PaywallState

    data class Completed(
        val request: PaywallRequest,
        val access: PurchaseAccess,
        val reason: AccessCompletionReason,
    ) : PaywallState

    data class Dismissed(
        val request: PaywallRequest,
        val reason: PaywallDismissReason,
    ) : PaywallState

    data class Error(
        val request: PaywallRequest,
        val message: String,
    ) : PaywallState
}
