/*
 * Holds the display strings that previewCoverStats derives from a route.
 */
package com.mineto.ta.shared.preview.cover

data class PreviewCoverStats(
  val distanceText: String,
  val countriesText: String,
  val flagEmojis: String,
)
