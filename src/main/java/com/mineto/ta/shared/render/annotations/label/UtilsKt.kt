/*
 * Skia helpers for place labels. They load bundled fonts and pin their variable-font axes, build
 * fonts and glyph runs with pixel-rounded advances, rasterize square SVG flags, size fixed labels,
 * pack ARGB colors and crop images to an aspect ratio. The functions share no state. Data, DOMs,
 * surfaces and any discarded base typeface are closed here, but the returned Typeface or Font
 * passes to the caller.
 */
@file:JvmName("UtilsKt")

package com.mineto.ta.shared.render.annotations.label

import com.mineto.ta.shared.render.overlay.readStraightRgbaBytes
import kotlin.math.roundToInt
import org.jetbrains.skia.Data
import org.jetbrains.skia.Font
import org.jetbrains.skia.FontHinting
import org.jetbrains.skia.FontMgr
import org.jetbrains.skia.FontVariation
import org.jetbrains.skia.FontVariationAxis
import org.jetbrains.skia.Surface
import org.jetbrains.skia.TextBlob
import org.jetbrains.skia.Typeface
import org.jetbrains.skia.impl.use
import org.jetbrains.skia.svg.SVGDOM

internal fun loadPlaceLabelTypeface(
    bytes: ByteArray,
    name: PlaceLabelTypefaceName,
): Typeface = Data.makeFromBytes(bytes).use { data ->
    val typeface = checkNotNull(FontMgr.default.makeFromData(data)) {
        "bundled place-label font failed to load: $name"
    }
    // Names with no required variations return the loaded typeface unchanged. The others return a
    // variation clone.
    val requiredVariations = requiredPlaceLabelVariations(name)
    if (requiredVariations.isEmpty()) {
        typeface
    } else {
        try {
            validatePlaceLabelVariationAxes(typeface.variationAxes, name, requiredVariations)
            typeface.makeClone(requiredVariations)
        } finally {
            // The base typeface is closed whether validation passes or throws, so only the clone
            // survives.
            typeface.close()
        }
    }
}

/**
 * Subpixel positioning is on and hinting is off.
 */
internal fun placeLabelFont(
    typeface: Typeface,
    size: Float,
): Font = Font(typeface, size).apply {
    isSubpixel = true
    hinting = FontHinting.NONE
}

// Sum of the glyph advances, each rounded to whole pixels.
internal fun placeLabelAdvanceWidth(font: Font, text: String): Float {
    val glyphs = font.getStringGlyphs(text)
    val widths = font.getWidths(glyphs)
    var advance = 0
    // Each width is rounded before summing, so widths 5.4 and 6.6 give 5 + 7 = 12, not 12.0
    // rounded.
    widths.forEach { width -> advance += width.roundToInt() }
    return advance.toFloat()
}

internal fun placeLabelGlyphRun(font: Font, text: String): PlaceLabelGlyphRun {
    val glyphs = font.getStringGlyphs(text)
    val widths = font.getWidths(glyphs)
    var advance = 0f
    // Each glyph starts at the sum of the rounded advances before it. Widths 5.4, 6.6 and 3.2 give
    // positions 0, 5 and 12 and a run width of 15.
    val positions = FloatArray(glyphs.size) { index ->
        val x = advance
        advance += widths[index].roundToInt().toFloat()
        x
    }
    return PlaceLabelGlyphRun(
        width = advance,
        blob = TextBlob.makeFromPosH(
            glyphs,
            positions,
            0f,
            font,
        ),
    )
}

/**
 * The when has no else branch, so each new typeface name must be given an entry here.
 */
internal fun requiredPlaceLabelVariations(
    name: PlaceLabelTypefaceName,
): Array<FontVariation> = when (name) {
    PlaceLabelTypefaceName.ANDROID_DEFAULT_BOLD ->
        arrayOf(FontVariation(PLACE_LABEL_WEIGHT_AXIS, PLACE_LABEL_BOLD_WEIGHT))
    PlaceLabelTypefaceName.ANDROID_DEFAULT_BOLD_ITALIC ->
        arrayOf(
            FontVariation(PLACE_LABEL_WEIGHT_AXIS, PLACE_LABEL_BOLD_WEIGHT),
            FontVariation(PLACE_LABEL_ITALIC_AXIS, PLACE_LABEL_ITALIC_ON),
        )
    PlaceLabelTypefaceName.GOCHI_HAND_REGULAR -> emptyArray()
}

internal fun validatePlaceLabelVariationAxes(
    axes: Array<FontVariationAxis>?,
    name: PlaceLabelTypefaceName,
    required: Array<FontVariation> = requiredPlaceLabelVariations(name),
) {
    // Null axes count as none, so any required variation fails. The range check below includes
    // both ends.
    val axisByTag = axes.orEmpty().associateBy { it.tag }
    required.forEach { variation ->
        val axis = checkNotNull(axisByTag[variation.tag]) {
            "bundled place-label font $name is missing required ${variation.tag} variation axis"
        }
        check(variation.value in axis.minValue..axis.maxValue) {
            "bundled place-label font $name ${variation.tag} axis ${axis.minValue}..${axis.maxValue} " +
                "does not include ${variation.value}"
        }
    }
}

internal fun renderSquareFlag(
    bytes: ByteArray,
    size: Int,
    cacheKey: String,
): PlaceLabelRasterImage = Data.makeFromBytes(bytes).use { data ->
    SVGDOM(data).use { dom ->
        dom.setContainerSize(size.toFloat(), size.toFloat())
        // The SVG is fitted to a size-by-size container before rendering, so the output image is
        // always square.
        Surface.makeRasterN32Premul(size, size).use { surface ->
            dom.render(surface.canvas)
            PlaceLabelRasterImage(
                cacheKey = cacheKey,
                width = size,
                height = size,
                straightRgba = readStraightRgbaBytes(surface, size, size),
            )
        }
    }
}

internal fun fixedLabelLayout(
    outputWidth: Int,
    outputHeight: Int,
    referenceDesignWidth: Double,
    designHeight: Double,
    designWidth: Double,
): FixedLabelLayout {
    // This is half of whichever ratio fits tighter, output width over reference width or output
    // height over design height.
    var scale = minOf(
        outputWidth / referenceDesignWidth,
        outputHeight / designHeight,
    ) * 0.5
    val maxWidth = outputWidth * PLACE_LABEL_MAX_WIDTH_FACTOR
    // When the cap applies, the scaled design width equals maxWidth exactly.
    if (designWidth * scale > maxWidth) {
        scale = maxWidth / designWidth
    }
    // The second value is never less than outputWidth, and it is truncated to Int.
    return FixedLabelLayout(
        scale,
        maxOf(outputWidth.toDouble(), designWidth * scale).toInt(),
    )
}

internal fun argbWithFloatAlpha(
    color: Int,
    alpha: Double,
): Int {
    // Alpha is not clamped. 0.5 gives 127, and 1.2 gives 306 and 0xFF = 50.
    val alphaByte = (alpha * 255.0).toInt() and 0xFF
    return (alphaByte shl 24) or (color and 0x00FFFFFF)
}

internal fun darkenArgb(
    color: Int,
    factor: Double = 0.75,
): Int {
    // Each channel is scaled and truncated, so 200 × 0.75 gives 150. The input alpha is dropped
    // and the result is opaque.
    val red = ((color ushr 16) and 0xFF) * factor
    val green = ((color ushr 8) and 0xFF) * factor
    val blue = (color and 0xFF) * factor
    return 0xFF000000.toInt() or
        (red.toInt() shl 16) or
        (green.toInt() shl 8) or
        blue.toInt()
}

internal fun glowArgb(color: Int): Int {
    // Red and green move 30% of the way toward 255 and blue 25%, so red 100 becomes 146. The
    // result is opaque.
    val red = ((color ushr 16) and 0xFF) / 255.0
    val green = ((color ushr 8) and 0xFF) / 255.0
    val blue = (color and 0xFF) / 255.0
    return 0xFF000000.toInt() or
        (((red + (1.0 - red) * 0.3f).times(255.0)).toInt() shl 16) or
        (((green + (1.0 - green) * 0.3f).times(255.0)).toInt() shl 8) or
        (((blue + (1.0 - blue) * 0.25).times(255.0)).toInt())
}

// Centered crop of the source that matches the target aspect ratio.
internal fun cropFillBounds(
    sourceWidth: Int,
    sourceHeight: Int,
    targetWidth: Double,
    targetHeight: Double,
): PlaceLabelIntRect {
    val sourceAspect = sourceWidth.toDouble() / sourceHeight.toDouble()
    val targetAspect = targetWidth / targetHeight
    // A source wider than the target keeps its full height and loses width. 400×200 cropped for
    // 100×100 gives visibleWidth 200 and a rect from 100,0 to 300,200.
    return if (sourceAspect > targetAspect) {
        val visibleWidth = (sourceHeight * targetAspect).toInt()
        val left = (sourceWidth - visibleWidth) / 2
        PlaceLabelIntRect(left, 0, (sourceWidth + visibleWidth) / 2, sourceHeight)
    } else {
        // Equal aspects land here and keep the full source, apart from truncation.
        val visibleHeight = (sourceWidth / targetAspect).toInt()
        val top = (sourceHeight - visibleHeight) / 2
        PlaceLabelIntRect(0, top, sourceWidth, (sourceHeight + visibleHeight) / 2)
    }
}
