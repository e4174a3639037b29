package com.mineto.ta.shared.purchase

/**
 * A product as the platform store reports it, with its localized price.
 */
data class PurchaseProduct(
    val vendorProductId: String,
    val title: String,
    val localizedPrice: String,
    val currencyCode: String,
    val priceMicros: Long,
)
