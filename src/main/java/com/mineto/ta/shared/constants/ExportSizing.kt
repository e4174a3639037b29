package com.mineto.ta.shared.constants

import com.mineto.ta.shared.generated.height
import com.mineto.ta.shared.generated.pixels
import com.mineto.ta.shared.generated.width
import com.obtarix.routemap.AspectRatio
import com.obtarix.routemap.Resolution

/** Width relative to the short side; 1 when the aspect ratio is not landscape. */
fun aspectWidthRatio(aspectRatio: AspectRatio): Float =
    if (aspectRatio.width > aspectRatio.height) {
        // Long side over short side. For a short side of 720 and a 16:9 ratio, width becomes 720 ×
        // 1.777… ≈ 1280.
        aspectRatio.width.toFloat() / aspectRatio.height.toFloat()
    } else {
        // Portrait or square, so the width is the short side.
        1f
    }

/** Height relative to the short side; 1 when the aspect ratio is not portrait. */
fun aspectHeightRatio(aspectRatio: AspectRatio): Float =
    if (aspectRatio.height > aspectRatio.width) {
        // Mirrors aspectWidthRatio: for 9:16 the height factor is 16/9.
        aspectRatio.height.toFloat() / aspectRatio.width.toFloat()
    } else {
        // Landscape or square, so the height is the short side.
        1f
    }

/**
 * Plain width over height, not normalized to the short side. For example, 9:16 gives 0.5625.
 */
fun aspectRatioValue(aspectRatio: AspectRatio): Float =
    aspectRatio.width.toFloat() / aspectRatio.height.toFloat()

/** Pixel count of the resolution's short side. */
fun resolutionShortSidePx(resolution: Resolution): Int = resolution.pixels

/** Export frame size for the aspect ratio at the given resolution. */
fun exportPixelSize(
    aspectRatio: AspectRatio,
    resolution: Resolution,
): ExportPixelSize {
    // Kept as Float so scaling by the ratio is not truncated early.
    val shortSidePx = resolutionShortSidePx(resolution).toFloat()
    // toInt truncates, so a product just below a whole number loses one pixel.
    return ExportPixelSize(
        width = (shortSidePx * aspectWidthRatio(aspectRatio)).toInt(),
        height = (shortSidePx * aspectHeightRatio(aspectRatio)).toInt(),
    )
}
