package com.mineto.ta.shared.purchase

/** Sealed result of a purchase attempt. */
sealed interface PurchaseOutcome {
    /**
     * Completed purchase, carrying the access it grants.
     */
    data class Success(val access: PurchaseAccess) : PurchaseOutcome

    /** The user cancelled the purchase. */
    data object Cancelled : PurchaseOutcome

    /** Payment is in a pending state. */
    data object Pending : PurchaseOutcome
}
