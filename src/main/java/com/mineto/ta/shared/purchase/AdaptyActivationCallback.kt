/*
 * Reports the result of AdaptyGateway.activate: either success or an error message.
 */
package com.mineto.ta.shared.purchase

interface AdaptyActivationCallback {
    fun onActivated()
    fun onError(message: String)
}
