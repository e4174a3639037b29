/*
 * Decodes a watermark image for one asset slot and fixes its size and top-right position once,
 * when the object is built. Its width comes from watermarkRenderedWidth and watermarkPlacement.
 * Its height follows the sprite's aspect ratio and is at least 1. draw() may be called repeatedly
 * until release() closes the decoded image. After that, draw() throws, and further release() calls
 * do nothing.
 */
package com.mineto.ta.shared.render.overlay.badge

import com.mineto.ta.shared.render.overlay.OverlayAssets
import com.mineto.ta.shared.render.overlay.OverlayPresentationBounds
import com.mineto.ta.shared.render.overlay.OverlayWatermarkSizing
import org.jetbrains.skia.Canvas
import org.jetbrains.skia.Image
import org.jetbrains.skia.Rect
import org.jetbrains.skia.SamplingMode
import kotlin.math.max
import kotlin.math.min

/** Brand mark drawn in the top-right corner of the frame. */
class Watermark(slot: Int, frameW: Int, frameH: Int, assets: OverlayAssets) {
    private val sizing = assets.watermarkSizing(slot)
    private val sprite = Image.makeFromEncoded(assets.watermark(slot))
    private val width: Int
    private val left: Double
    private val top: Double

    init {
        val (placedWidth, placedLeft, placedTop) = watermarkPlacement(
            frameW = frameW,
            frameH = frameH,
            renderedWidth = watermarkRenderedWidth(
                intrinsicWidth = sprite.width,
                standardWidth = max(min(frameW, frameH) / WATERMARK_WIDTH_DIVISOR, 1),
                sizing = sizing,
            ),
        )
        width = placedWidth
        left = placedLeft
        top = placedTop
    }

    /**
     * This initializer is declared after the init block, so it runs once width has been assigned.
     * Both branches truncate the aspect-scaled height; Standard uses integer division.
     */
    private val height = when (sizing) {
        OverlayWatermarkSizing.Standard -> max(sprite.height * width / sprite.width, 1)
        is OverlayWatermarkSizing.IntrinsicScaled -> {
            max(((sprite.height * width).toFloat() / sprite.width).toInt(), 1)
        }
    }
    private var released = false

    /**
     * Built from the placed position and size, so it matches the rectangle draw() fills.
     */
    val contentBounds: OverlayPresentationBounds
        get() = OverlayPresentationBounds(
            left = left.toFloat(),
            top = top.toFloat(),
            right = (left + width).toFloat(),
            bottom = (top + height).toFloat(),
        )

    fun draw(canvas: Canvas) {
        check(!released) { "watermark has been released" }
        // Stretches the whole sprite into the placed rectangle with linear sampling.
        canvas.drawImageRect(
            sprite,
            Rect.makeWH(sprite.width.toFloat(), sprite.height.toFloat()),
            Rect.makeXYWH(left.toFloat(), top.toFloat(), width.toFloat(), height.toFloat()),
            SamplingMode.LINEAR,
            null,
            true,
        )
    }

    fun release() {
        if (released) return
        released = true
        sprite.close()
    }
}

internal fun watermarkPlacement(
    frameW: Int,
    frameH: Int,
    renderedWidth: Int? = null,
): Triple<Int, Double, Double> {
    // The margin is taken with integer division before conversion, so it is a whole number of
    // pixels. It serves as both the top offset and the gap from the right edge. With no
    // renderedWidth, the width falls back to the same standard width the Watermark passes in.
    val side = min(frameW, frameH)
    val width = renderedWidth ?: max(side / WATERMARK_WIDTH_DIVISOR, 1)
    val margin = (side / WATERMARK_MARGIN_DIVISOR).toDouble()
    return Triple(width, frameW - width - margin, margin)
}
