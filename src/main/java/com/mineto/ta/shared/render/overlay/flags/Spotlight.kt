/*
 * Single-country flag content with three timestamps, each defaulting to -1L.
 */
package com.mineto.ta.shared.render.overlay.flags

data class Spotlight(
    val displayCountry: String,
    val fadeInStart: Long = -1L,
    val fadeOutStart: Long = -1L,
    val countryChangeStart: Long = -1L,
) : FlagContent
