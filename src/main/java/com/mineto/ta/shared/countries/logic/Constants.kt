/*
 * Mask that ring parsing uses to check for cancellation every 1024 points.
 */
package com.mineto.ta.shared.countries.logic

internal const val COUNTRY_PARSE_CANCELLATION_MASK = 1023
