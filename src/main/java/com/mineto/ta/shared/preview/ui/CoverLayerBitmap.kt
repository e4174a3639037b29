/*
 * Captures a graphics layer's drawn content as an image bitmap, suspending until it is ready.
 */
package com.mineto.ta.shared.preview.ui

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.layer.GraphicsLayer

internal suspend fun captureLayerBitmap(layer: GraphicsLayer): ImageBitmap {
    return layer.toImageBitmap()
}
