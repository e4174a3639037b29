/*
 * Carries the loaded PurchaseAccess, or an error message, for restore and refreshAccess.
 */
package com.mineto.ta.shared.purchase

interface AdaptyAccessCallback {
    fun onLoaded(access: PurchaseAccess)
    fun onError(message: String)
}
