/*
 * Holds a color as hue, saturation and value components.
 */
package com.mineto.ta.shared.preview.ui

data class PreviewHsv(val hue: Float, val saturation: Float, val value: Float)
