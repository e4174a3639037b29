package com.mineto.ta.shared.purchase

/** Premium access state of a purchase profile. */
data class PurchaseAccess(
    val profileId: String,
    val isPremium: Boolean,
    val vendorProductId: String?,
)
