/*
 * Names why a paywall was dismissed: closed, cancelled, pending or failed load.
 */
package com.mineto.ta.shared.purchase

enum class PaywallDismissReason {
    CLOSED,
    PURCHASE_CANCELLED,
    PURCHASE_PENDING,
    LOAD_FAILED,
}
