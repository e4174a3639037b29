/*
 * Delivers the PurchaseOutcome from AdaptyGateway.purchase, or an error message.
 */
package com.mineto.ta.shared.purchase

interface AdaptyPurchaseCallback {
    fun onCompleted(outcome: PurchaseOutcome)
    fun onError(message: String)
}
