/*
 * Helpers for overlay rendering: choosing watermark sizing from a slot, loading a bundled font
 * from bytes, measuring text width and copying a surface into straight-alpha RGBA bytes. Each
 * function stands alone, and the native Skia objects it creates are closed before it returns.
 */
package com.mineto.ta.shared.render.overlay

import com.mineto.ta.shared.constants.MagicNumbers
import com.mineto.ta.shared.constants.isTextWatermarkSlot
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorInfo
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.Data
import org.jetbrains.skia.Font
import org.jetbrains.skia.FontMgr
import org.jetbrains.skia.ImageInfo
import org.jetbrains.skia.Surface
import org.jetbrains.skia.Typeface
import org.jetbrains.skia.impl.use

/**
 * Negative slots are rejected; text watermark slots take the first reference width and export
 * scale values.
 */
internal fun watermarkSizingForSlot(slot: Int): OverlayWatermarkSizing {
    require(slot >= 0) { "Watermark slot must be non-negative, got $slot" }
    return if (isTextWatermarkSlot(slot)) {
        OverlayWatermarkSizing.IntrinsicScaled(
            referenceWidth = MagicNumbers.TEXT_WATERMARK_REFERENCE_WIDTH_PX.values[0].toInt(),
            scale = MagicNumbers.TEXT_WATERMARK_EXPORT_SCALE.values[0].toFloat(),
        )
    } else {
        OverlayWatermarkSizing.Standard
    }
}

/** Loads a bundled typeface from font bytes; throws if the font cannot be loaded. */
internal fun loadBundledTypeface(
    bytes: ByteArray,
    name: OverlayFontName,
): Typeface {
    val data = Data.makeFromBytes(bytes)
    try {
        return FontMgr.default.makeFromData(data)
            ?: throw IllegalStateException("bundled font failed to load: $name")
    } finally {
        // Runs in finally, so the data is closed whether loading succeeds or throws.
        data.close()
    }
}

/**
 * Sums each glyph's advance, so an empty string measures 0.
 */
internal fun Font.advanceWidth(text: String): Float = getWidths(getStringGlyphs(text)).sum()

/**
 * Reads the surface into a fresh straight-alpha (unpremultiplied) RGBA byte array.
 */
internal fun readStraightRgbaBytes(
    surface: Surface,
    width: Int,
    height: Int,
): ByteArray {
    val info =
        ImageInfo(
            colorInfo = ColorInfo(ColorType.RGBA_8888, ColorAlphaType.UNPREMUL, null),
            width = width,
            height = height,
        )
    // Unlike StraightRgbaReadback, this allocates a new snapshot, bitmap and array on every call.
    return surface.makeImageSnapshot().use { image ->
        Bitmap().use { bitmap ->
            check(bitmap.allocPixels(info)) { "Bitmap.allocPixels failed for $info" }
            check(image.readPixels(bitmap, 0, 0)) { "overlay surface readback failed" }
            // A null result is turned into an exception.
            bitmap.readPixels(info) ?: throw IllegalStateException("overlay surface readback failed")
        }
    }
}
