package com.mineto.ta.shared.purchase

/**
 * Receives lifecycle events from an Adapty-hosted paywall flow presented through
 * [AdaptyGateway.presentHostedFlow].
 */
interface AdaptyHostedFlowObserver {
    fun onPresented()
    fun onShown()
    /**
     * [stage] names the loading step that failed.
     */
    fun onLoadFailed(stage: PaywallLoadStage, message: String)

    /** Reports that the user closed the flow. */
    fun onClosed()

    /**
     * Reports that [vendorProductId] was selected for purchase and that the purchase has started;
     * [onPurchaseCompleted], [onPurchaseCancelled], [onPurchasePending], and [onPurchaseFailed]
     * remain the terminal outcome reports.
     *
     * @param vendorProductId The vendor product identifier that was selected for purchase.
     */
    fun onPurchaseStarted(vendorProductId: String)

    fun onPurchaseCompleted(access: PurchaseAccess)
    /**
     * Cancelled and pending carry neither access nor message, unlike completion and failure.
     */
    fun onPurchaseCancelled()
    fun onPurchasePending()
    fun onPurchaseFailed(message: String)
    fun onRestoreStarted()
    /**
     * Restore success carries the restored access, as purchase completion does.
     */
    fun onRestoreCompleted(access: PurchaseAccess)
    fun onRestoreFailed(message: String)
}
