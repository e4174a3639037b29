/*
 * Holds the carousel's country list, the index shown, and the slide animation state.
 */
package com.mineto.ta.shared.render.overlay.flags

data class Carousel(
    val countries: List<String>,
    val currentIndex: Int,
    val animStart: Long = -1L,
    val animDirection: Int = 0,
) : FlagContent
