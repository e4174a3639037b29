/*
 * Delivers the loadProducts product list, or the failing PaywallLoadStage with a message.
 */
package com.mineto.ta.shared.purchase

interface AdaptyProductsCallback {
    fun onLoaded(products: List<PurchaseProduct>)
    fun onError(stage: PaywallLoadStage, message: String)
}
