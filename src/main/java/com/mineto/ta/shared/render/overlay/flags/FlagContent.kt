/*
 * Sealed marker type for the alternative flag overlay states, such as Carousel.
 */
package com.mineto.ta.shared.render.overlay.flags

sealed interface FlagContent
