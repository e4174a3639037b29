package com.mineto.ta.shared.purchase

/** Platform boundary for the Adapty SDK. */
interface AdaptyGateway {
    /**
     * Reports completion or an error message through [callback].
     */
    fun activate(callback: AdaptyActivationCallback)

    /**
     * Product load errors name the [PaywallLoadStage] that failed.
     */
    fun loadProducts(request: PaywallRequest, callback: AdaptyProductsCallback)

    /**
     * Presents an Adapty-hosted paywall flow for the placement in [request] and reports its
     * transitions (present, shown, load failure, purchase, restore, close) through [observer].
     */
    fun presentHostedFlow(request: PaywallRequest, observer: AdaptyHostedFlowObserver)
    fun purchase(vendorProductId: String, callback: AdaptyPurchaseCallback)
    fun restore(callback: AdaptyAccessCallback)
    /**
     * Reports through the same callback type as [restore].
     */
    fun refreshAccess(callback: AdaptyAccessCallback)
}
