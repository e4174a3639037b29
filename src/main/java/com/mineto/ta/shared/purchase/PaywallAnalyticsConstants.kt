/*
 * Upper bound, in characters, for paywall analytics error text.
 */
package com.mineto.ta.shared.purchase

const val PAYWALL_ANALYTICS_ERROR_MAX_CHARACTERS: Int = 500
