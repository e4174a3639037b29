/*
 * Collects helpers for annotation rendering: byte-size and overflow checks for RGBA frames and
 * video residency, layouts that cap a video's short side, a mapping from annotation progress to a
 * media clip and time, a box-filter downscale for decoded frames, and card geometry, color,
 * typeface, caption sizing and text wrapping for annotation frames. annotationCardLayerKey
 * combines frameRecordFor, annotationCardGeometry, effectiveAnnotationTypeface and
 * parseAnnotationColor, and annotationCardGeometry in turn sizes everything from
 * annotationMeasurements. Placement flows from placeAnnotationRaster into
 * annotationBillboardVertices, which turns pixel rectangles into clip-space quads. The Skia
 * helpers wrap raw RGBA bytes as raster images with tightly packed rows. None of the functions
 * keep shared state.
 */
package com.mineto.ta.shared.render.annotations.photo

import com.mineto.ta.shared.render.BoundedRgbaImage
import com.mineto.ta.shared.render.overlay.advanceWidth
import com.obtarix.routemap.Annotation
import com.obtarix.routemap.AnnotationMedia
import com.obtarix.routemap.AspectRatio
import com.obtarix.routemap.MediaType
import com.obtarix.routemap.RoutePoint
import org.jetbrains.skia.BlendMode
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorInfo
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.Font
import org.jetbrains.skia.Image
import org.jetbrains.skia.ImageInfo
import org.jetbrains.skia.Rect
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Adds two non-negative byte counts; the test is written as left <= MAX - right so the check
 * itself cannot overflow, and a negative input or a sum past Long.MAX_VALUE throws
 * IllegalArgumentException.
 */
internal fun checkedByteTotal(left: Long, right: Long): Long {
    require(left >= 0L && right >= 0L && left <= Long.MAX_VALUE - right) {
        "video residency byte total overflow: $left + $right"
    }
    return left + right
}

/**
 * The pixel count is multiplied in Long so width * height cannot wrap. The byte total must fit in
 * Int because the frame lives in one ByteArray, whose size is an Int.
 */
internal fun rgbaByteSize(width: Int, height: Int): Long {
    require(width > 0 && height > 0) { "RGBA dimensions must be positive, got ${width}x$height" }
    val pixels = width.toLong() * height.toLong()
    require(pixels <= Int.MAX_VALUE.toLong() / RGBA_BYTES_PER_PIXEL) {
        "RGBA frame ${width}x$height is too large for one byte array"
    }
    return pixels * RGBA_BYTES_PER_PIXEL
}

/**
 * Scales both sides so the shorter one equals the cap, keeping the aspect and rounding to the
 * nearest pixel; frames already within the cap come back unchanged. With a cap of 540, 1920x1080
 * scales by 0.5 to 960x540.
 */
internal fun scaledLayout(
    width: Int,
    height: Int,
    maxShortSidePx: Int = VIDEO_MAX_SHORT_SIDE_PX,
): VideoFrameLayout {
    require(maxShortSidePx > 0) {
        "video max short side must be positive, got $maxShortSidePx"
    }
    val shortSide = min(width, height)
    if (shortSide <= maxShortSidePx) return VideoFrameLayout(width, height)
    val scale = maxShortSidePx.toFloat() / shortSide.toFloat()
    return VideoFrameLayout(
        width = (width * scale).roundToInt(),
        height = (height * scale).roundToInt(),
    )
}

/**
 * Uses the same short-side cap as scaledLayout but truncates instead of rounding, so no side
 * exceeds its exact scaled size, and clamps each side to at least 1 so a very thin frame never
 * collapses to zero width or height.
 */
internal fun boundedVideoProductLayout(
    width: Int,
    height: Int,
    maxShortSidePx: Int,
): VideoFrameLayout {
    require(width > 0 && height > 0) { "video product dimensions must be positive" }
    require(maxShortSidePx > 0) { "video product short-side cap must be positive" }
    val shortSide = min(width, height)
    if (shortSide <= maxShortSidePx) return VideoFrameLayout(width, height)
    val scale = maxShortSidePx.toDouble() / shortSide.toDouble()
    return VideoFrameLayout(
        width = max((width * scale).toInt(), 1),
        height = max((height * scale).toInt(), 1),
    )
}

/**
 * Keeps only points that carry a model or mark the destination, preserving their order.
 */
internal fun annotationRoutePoints(routePoints: List<RoutePoint>): List<RoutePoint> =
    routePoints.filter { it.model != null || it.is_destination }

/**
 * Works on a null receiver: a null annotation or one with no media gives an empty list; only image
 * entries with a non-empty URI contribute, in media order.
 */
internal fun Annotation?.orEmptyMediaImageReferences(): List<String> =
    this?.media.orEmpty()
        .filter { it.media_type == MediaType.MEDIA_TYPE_IMAGE && it.media_uri.isNotEmpty() }
        .map { it.media_uri }

/**
 * Lays the media clips end to end by trimmed length (to - from) and scales progress by
 * annotation.duration to get a target time. The first clip whose cumulative end lies past the
 * target is chosen, and the returned time is inside that clip's source trim. Example: clips of
 * length 2 and 3, duration 5, progress 0.6 gives target 3, which falls 1 second into the second
 * clip, so absoluteTimeSeconds is that clip's from + 1.
 */
internal fun resolveAnnotationMedia(annotation: Annotation, progress: Float): ResolvedAnnotationMedia? {
    if (annotation.media.isEmpty()) return null
    val targetTime = progress * annotation.duration
    var start = 0f
    annotation.media.forEachIndexed { index, media ->
        val clipDuration = media.to - media.from
        // A clip is checked only when the walk reaches it, so a reversed trim after the chosen
        // clip does not throw.
        require(clipDuration >= 0f) {
            "annotation media[$index] has negative trim duration: ${media.from}..${media.to}"
        }
        // The lastIndex test lets the final clip take any target at or past the total length,
        // including progress above 1.
        if (targetTime < start + clipDuration || index == annotation.media.lastIndex) {
            // Clamping maps a negative target to the clip start and an overshoot on the last clip
            // to its end.
            val local = (targetTime - start).coerceIn(0f, clipDuration)
            return ResolvedAnnotationMedia(
                index = index,
                media = media,
                absoluteTimeSeconds = media.from + local,
            )
        }
        start += clipDuration
    }
    return null
}

/**
 * Comparing raw float bits makes keys equal only for bit-identical trims, so a from of 0.0 and one
 * of -0.0 give different keys.
 */
internal fun AnnotationMedia.videoClipKey(): VideoClipKey =
    VideoClipKey(media_uri, from.toRawBits(), to.toRawBits())

/**
 * Converts seconds to whole microseconds, truncating toward zero; NaN, infinite or negative
 * seconds throw.
 */
internal fun floatSecondsToMicroseconds(seconds: Float): Long {
    require(seconds.isFinite() && seconds >= 0f) {
        "video time must be finite and nonnegative, got $seconds seconds"
    }
    return (seconds * VIDEO_MICROSECONDS_PER_SECOND_FLOAT).toLong()
}

/**
 * The fresh buffer is all zero, giving black RGB; setting every fourth byte from index 3 makes
 * each pixel's alpha fully opaque.
 */
internal fun opaqueBlackFrame(layout: VideoFrameLayout): DecodedFrame =
    DecodedFrame(ByteArray(layout.byteSize.toInt()).also { rgba ->
        for (alpha in 3 until rgba.size step 4) rgba[alpha] = 0xFF.toByte()
    }, layout.width, layout.height)

// Box-filter resample: each destination pixel averages its block of source pixels.
internal fun DecodedFrame.scaledTo(layout: VideoFrameLayout): DecodedFrame {
    // Matching dimensions return the same instance, so callers can get back the frame they passed
    // in.
    if (width == layout.width && height == layout.height) return this
    val source = borrowRgba()
    val destination = ByteArray(layout.byteSize.toInt())
    for (y in 0 until layout.height) {
        // Destination row y covers source rows [y*height/dstH, (y+1)*height/dstH) by integer
        // division, and coerceAtLeast keeps at least one row when upscaling so count is never
        // zero. Example: 4 source rows into 3 gives blocks [0,1), [1,2) and [2,4).
        val top = y * height / layout.height
        val bottom = ((y + 1) * height / layout.height).coerceAtLeast(top + 1)
        for (x in 0 until layout.width) {
            val left = x * width / layout.width
            val right = ((x + 1) * width / layout.width).coerceAtLeast(left + 1)
            var red = 0; var green = 0; var blue = 0; var alpha = 0
            for (sourceY in top until bottom) {
                // Byte offset of the block's first pixel in this source row, at four bytes per
                // pixel.
                var index = (sourceY * width + left) * 4
                repeat(right - left) {
                    // Masking with 0xFF reads each signed byte as 0..255 before summing.
                    red += source[index].toInt() and 0xFF
                    green += source[index + 1].toInt() and 0xFF
                    blue += source[index + 2].toInt() and 0xFF
                    alpha += source[index + 3].toInt() and 0xFF
                    index += 4
                }
            }
            // Integer division truncates the average, so one 255 and one 0 channel value average
            // to 127.
            val count = (bottom - top) * (right - left)
            val target = (y * layout.width + x) * 4
            // Averages stay within 0..255, so toByte stores the unsigned value in the signed byte.
            destination[target] = (red / count).toByte()
            destination[target + 1] = (green / count).toByte()
            destination[target + 2] = (blue / count).toByte()
            destination[target + 3] = (alpha / count).toByte()
        }
    }
    return DecodedFrame(destination, layout.width, layout.height)
}

/**
 * Gives the byte size expected for the requested sample kind, taken from the provider's frame or
 * poster layout.
 */
internal fun VideoFrameProvider.expectedByteSize(kind: VideoSampleKind): Long = when (kind) {
    VideoSampleKind.FRAME -> frameLayout.byteSize
    VideoSampleKind.POSTER -> posterLayout.byteSize
}

/**
 * Derives every annotation size from one unit proportional to the viewport's shorter side, so
 * cards scale with output resolution whatever the viewport aspect.
 */
internal fun annotationMeasurements(viewportWidth: Int, viewportHeight: Int): AnnotationMeasurements {
    require(viewportWidth > 0 && viewportHeight > 0) {
        "annotation viewport must be positive, got ${viewportWidth}x$viewportHeight"
    }
    // At the export pixel ratio 4, a 1080-wide short side gives unit 0.75 and storySize 900.
    val unit = min(viewportWidth, viewportHeight).toDouble() / ANNOTATION_REFERENCE_UNITS / ANNOTATION_EXPORT_PIXEL_RATIO
    // Each measurement is a fixed count of reference units times unit.
    return AnnotationMeasurements(
        shadowBlur = ANNOTATION_SHADOW_BLUR_UNITS * unit,
        shadowOffsetX = ANNOTATION_SHADOW_OFFSET_X_UNITS * unit,
        shadowOffsetY = ANNOTATION_SHADOW_OFFSET_Y_UNITS * unit,
        pinSize = ANNOTATION_PIN_SIZE_UNITS * unit,
        pinBorder = ANNOTATION_PIN_BORDER_UNITS * unit,
        pinRadius = ANNOTATION_PIN_RADIUS_UNITS * unit,
        pinTriangleHeight = ANNOTATION_PIN_TRIANGLE_HEIGHT_UNITS * unit,
        pinShadowBlur = ANNOTATION_PIN_SHADOW_BLUR_UNITS * unit,
        storySize = ANNOTATION_STORY_SIZE_UNITS * unit,
    )
}

/**
 * NORMAL maps to ordinary source-over compositing and OVERLAY to Skia's overlay mode.
 */
internal fun AnnotationTextBlendMode.toSkiaBlendMode(): BlendMode = when (this) {
    AnnotationTextBlendMode.NORMAL -> BlendMode.SRC_OVER
    AnnotationTextBlendMode.OVERLAY -> BlendMode.OVERLAY
}

/**
 * A frame_name matching no theme falls back to POSTCARD; single throws unless exactly one catalog
 * theme has that name. The variety is picked by the ordinal of frameVarietyFor, so each theme's
 * varieties must be in AnnotationFrameVariety order.
 */
internal fun frameRecordFor(annotation: Annotation): AnnotationFrameRecord {
    val theme = AnnotationFrameName.entries.firstOrNull { it.name == annotation.frame_name }
        ?: AnnotationFrameName.POSTCARD
    val resolvedTheme = AnnotationFrameCatalog.allThemes.single { it.name == theme }
    return resolvedTheme.varieties[frameVarietyFor(annotation).ordinal]
}

/**
 * Text, font and font color are set only when the frame supports text and the text is not blank,
 * and frame color only for colorable frames; otherwise they are "" or null, so values the card
 * cannot show are left out of the key.
 */
internal fun annotationCardLayerKey(
    annotation: Annotation,
    viewportWidth: Int,
    viewportHeight: Int,
): AnnotationCardLayerKey {
    val frameRecord = frameRecordFor(annotation)
    val hasText = frameRecord.hasText && annotation.text.isNotBlank()
    return AnnotationCardLayerKey(
        record = frameRecord,
        geometry = annotationCardGeometry(annotation, frameRecord, viewportWidth, viewportHeight),
        text = if (hasText) annotation.text else "",
        font = effectiveAnnotationTypeface(annotation, frameRecord).takeIf { hasText },
        fontColor = parseAnnotationColor(annotation.font_color ?: frameRecord.defaultFontColor)
            .takeIf { hasText },
        frameColor = annotation.frame_color.takeIf { frameRecord.isColorable },
    )
}

/**
 * No media always gives the text-only frame; otherwise the aspect ratio, square when null, and
 * whether the text is blank pick one of six image varieties. Example: 16:9 media with the text
 * "Hi" gives LANDSCAPE_IMAGETEXT.
 */
internal fun frameVarietyFor(annotation: Annotation): AnnotationFrameVariety = when {
    annotation.media.isEmpty() -> AnnotationFrameVariety.TEXT_ONLY
    else -> {
        val hasText = annotation.text.isNotBlank()
        when (annotation.aspect_ratio ?: AspectRatio.RATIO_1_1) {
            AspectRatio.RATIO_9_16 -> if (hasText) {
                AnnotationFrameVariety.PORTRAIT_IMAGETEXT
            } else {
                AnnotationFrameVariety.PORTRAIT_IMAGE
            }
            AspectRatio.RATIO_16_9 -> if (hasText) {
                AnnotationFrameVariety.LANDSCAPE_IMAGETEXT
            } else {
                AnnotationFrameVariety.LANDSCAPE_IMAGE
            }
            AspectRatio.RATIO_1_1 -> if (hasText) {
                AnnotationFrameVariety.SQUARE_IMAGETEXT
            } else {
                AnnotationFrameVariety.SQUARE_IMAGE
            }
        }
    }
}

/**
 * The card's longer side divided by the clamped crop scale, rounded up and at least 1. Because
 * annotationMediaSourceRect shrinks the source crop by that scale, a crop scale of 0.5 on a
 * 300-pixel card, if within the clamp range, asks for 600 pixels.
 */
internal fun staticMediaMaxSidePx(
    geometry: AnnotationCardGeometry,
    media: AnnotationMedia,
): Int {
    val cardSide = max(geometry.width, geometry.height)
    val cropScale = media.crop_scale.toDouble().coerceIn(ANNOTATION_CROP_SCALE_MIN, ANNOTATION_CROP_SCALE_MAX)
    return ceil(cardSide / cropScale).toInt().coerceAtLeast(1)
}

/**
 * Builds a story box from storySize and the aspect ratio, where 9:16 keeps the full height and
 * 16:9 the full width, fits the frame's canvas inside it keeping the canvas ratio, applies
 * svg_scale and then pads for the shadow.
 */
internal fun annotationCardGeometry(
    annotation: Annotation,
    record: AnnotationFrameRecord,
    viewportWidth: Int,
    viewportHeight: Int,
): AnnotationCardGeometry {
    val measurements = annotationMeasurements(viewportWidth, viewportHeight)
    val storyWidth: Double
    val storyHeight: Double
    when (annotation.aspect_ratio ?: AspectRatio.RATIO_1_1) {
        AspectRatio.RATIO_9_16 -> {
            storyWidth = measurements.storySize * (9.0 / 16.0)
            storyHeight = measurements.storySize
        }
        AspectRatio.RATIO_16_9 -> {
            storyWidth = measurements.storySize
            storyHeight = measurements.storySize / (16.0 / 9.0)
        }
        AspectRatio.RATIO_1_1 -> {
            storyWidth = measurements.storySize
            storyHeight = measurements.storySize
        }
    }

    // A canvas wider than the story box is fitted to its width, otherwise to its height. Example:
    // a 900 square story box with canvas ratio 1.5 gives a 900x600 frame.
    val svgRatio = record.layout.canvasSize.width / record.layout.canvasSize.height
    val storyRatio = storyWidth / storyHeight
    val baseWidth: Double
    val baseHeight: Double
    if (svgRatio > storyRatio) {
        baseWidth = storyWidth
        baseHeight = storyWidth / svgRatio
    } else {
        baseWidth = storyHeight * svgRatio
        baseHeight = storyHeight
    }
    // A zero, negative or NaN svg_scale falls back to 1.
    val userScale = annotation.svg_scale.toDouble().takeIf { it > 0.0 } ?: 1.0
    val frameWidth = baseWidth * userScale
    val frameHeight = baseHeight * userScale
    // The blur pads both sides while the offset extends only one, and the frame itself starts at
    // (blur, blur). Example: blur 10, offset 5 and a 600-wide frame give 625.
    val contentWidth = frameWidth + measurements.shadowOffsetX + measurements.shadowBlur * 2.0
    val contentHeight = frameHeight + measurements.shadowOffsetY + measurements.shadowBlur * 2.0
    val displayRect = AnnotationRect(
        left = measurements.shadowBlur,
        top = measurements.shadowBlur,
        right = measurements.shadowBlur + frameWidth,
        bottom = measurements.shadowBlur + frameHeight,
    )

    // Integer size is truncated and at least 1; the unrounded sizes are kept as display sizes.
    return AnnotationCardGeometry(
        width = max(contentWidth.toInt(), 1),
        height = max(contentHeight.toInt(), 1),
        displayWidth = contentWidth,
        displayHeight = contentHeight,
        frameRect = displayRect,
    )
}

/**
 * A null font_family uses the frame's default font, or the default regular typeface when the frame
 * has none. A named family matches a catalog font by label or full name, and an unmatched name
 * falls back to default regular.
 */
internal fun effectiveAnnotationTypeface(annotation: Annotation, record: AnnotationFrameRecord): AnnotationTypefaceChoice =
    when (val requested = annotation.font_family) {
        null -> record.defaultFont?.let(AnnotationTypefaceChoice::Catalog)
            ?: AnnotationTypefaceChoice.DefaultRegular
        else -> AnnotationFont.entries
            .firstOrNull { requested == it.label || requested == it.fullName }
            ?.let(AnnotationTypefaceChoice::Catalog)
            ?: AnnotationTypefaceChoice.DefaultRegular
    }

/**
 * Parses RGB, ARGB, RRGGBB and AARRGGBB hex, with or without a leading hash, into packed ARGB.
 * Short forms double each digit, so "#f80" becomes 0xFFFF8800. Null, any other length or a non-hex
 * digit gives the fallback, opaque black by default.
 */
internal fun parseAnnotationColor(value: String?, fallback: Int = 0xFF000000.toInt()): Int {
    value ?: return fallback
    val hex = value.removePrefix("#")
    return try {
        when (hex.length) {
            3 -> {
                val red = hex.substring(0, 1).repeat(2).toInt(16)
                val green = hex.substring(1, 2).repeat(2).toInt(16)
                val blue = hex.substring(2, 3).repeat(2).toInt(16)
                (0xFF shl 24) or (red shl 16) or (green shl 8) or blue
            }
            4 -> {
                val alpha = hex.substring(0, 1).repeat(2).toInt(16)
                val red = hex.substring(1, 2).repeat(2).toInt(16)
                val green = hex.substring(2, 3).repeat(2).toInt(16)
                val blue = hex.substring(3, 4).repeat(2).toInt(16)
                (alpha shl 24) or (red shl 16) or (green shl 8) or blue
            }
            // Six digits fit in Int, and alpha is forced to fully opaque.
            6 -> (0xFF shl 24) or hex.toInt(16)
            // Eight digits can exceed Int.MAX_VALUE, so they are parsed as Long and narrowed to
            // keep the low 32 bits; "FF000000" becomes 4278190080 and then -16777216.
            8 -> hex.toLong(16).toInt()
            else -> fallback
        }
    } catch (_: IllegalArgumentException) {
        fallback
    }
}

/**
 * Bisects between the minimum and maximum font sizes, treating each glyph as a fixed fraction of
 * the size to estimate characters per line and line count, and keeps the largest size whose lines
 * fit the usable height. Empty text or a non-positive area gives the default size on one line.
 * maxLines is how many lines of the chosen size fit the usable height, at least 1.
 */
internal fun annotationCaptionSizing(text: String, availableWidth: Double, availableHeight: Double): AnnotationCaptionSizing {
    if (text.isEmpty() || availableWidth <= 0.0 || availableHeight <= 0.0) {
        return AnnotationCaptionSizing(fontSize = ANNOTATION_DEFAULT_FONT_SIZE, maxLines = 1)
    }
    val usableHeight = availableHeight * ANNOTATION_TEXT_HEIGHT_EFFECTIVENESS
    val usableWidth = availableWidth * ANNOTATION_TEXT_WIDTH_EFFECTIVENESS
    var fontSize = ANNOTATION_MAX_FONT_SIZE
    var minimum = ANNOTATION_MIN_FONT_SIZE
    var maximum = ANNOTATION_MAX_FONT_SIZE
    // minimum holds the largest size found to fit, or the floor if none did, and maximum a size
    // that overflowed; the loop stops once they are within tolerance.
    while ((maximum - minimum) > ANNOTATION_FONT_SIZE_TOLERANCE) {
        fontSize = (minimum + maximum) / 2.0
        val estimatedGlyphWidth = fontSize * ANNOTATION_AVERAGE_CHAR_WIDTH_FACTOR
        val charactersPerLine = max((usableWidth / estimatedGlyphWidth).toInt(), 1)
        val lines = max(ceil(text.length.toDouble() / charactersPerLine.toDouble()).toInt(), 1)
        if (lines * fontSize * ANNOTATION_FONT_LINE_HEIGHT_MULTIPLIER <= usableHeight) {
            minimum = fontSize
        } else {
            maximum = fontSize
        }
    }
    fontSize = minimum.coerceIn(ANNOTATION_MIN_FONT_SIZE, ANNOTATION_MAX_FONT_SIZE)
    val lineHeight = fontSize * ANNOTATION_FONT_LINE_HEIGHT_MULTIPLIER
    return AnnotationCaptionSizing(fontSize, max((usableHeight / lineHeight).toInt(), 1))
}

// Source crop matching the target aspect, shrunk by the crop scale and shifted by the crop offsets.
internal fun annotationMediaSourceRect(
    sourceWidth: Int,
    sourceHeight: Int,
    targetWidth: Double,
    targetHeight: Double,
    media: AnnotationMedia,
): AnnotationRect {
    require(sourceWidth > 0 && sourceHeight > 0) {
        "annotation media dimensions must be positive"
    }
    require(targetWidth > 0.0 && targetHeight > 0.0) {
        "annotation media target must be positive"
    }
    val width = sourceWidth.toDouble()
    val height = sourceHeight.toDouble()
    val targetAspect = targetWidth / targetHeight
    val bitmapAspect = width / height
    val cropScale = media.crop_scale.toDouble().coerceIn(ANNOTATION_CROP_SCALE_MIN, ANNOTATION_CROP_SCALE_MAX)
    val offsetX = media.crop_offset_x.toDouble()
    val offsetY = media.crop_offset_y.toDouble()
    // Untouched crop settings on a source whose aspect already matches use the whole image.
    if (cropScale == 1.0 && offsetX == 0.0 && offsetY == 0.0 && abs(bitmapAspect - targetAspect) <= ANNOTATION_MEDIA_ASPECT_TOLERANCE) {
        return AnnotationRect(0.0, 0.0, width, height)
    }

    val fillWidth: Double
    val fillHeight: Double
    // The fill rect is the largest region of the target aspect in the source. Example: 2000x1000
    // into a square target fills 1000x1000; crop scale 0.8 gives 800x800 with 1200 movable, and
    // offsetX 1 centers it at 1600, so left 1200 and right 2000 sit flush with the right edge.
    if (bitmapAspect > targetAspect) {
        fillHeight = height
        fillWidth = height * targetAspect
    } else {
        fillWidth = width
        fillHeight = width / targetAspect
    }
    val cropWidth = fillWidth * cropScale
    val cropHeight = fillHeight * cropScale
    val movableX = width - cropWidth
    val movableY = height - cropHeight
    // Offset 0 centers the crop and ±1 moves its edge onto the source edge; offsets are not
    // clamped here, so larger values are limited only by the edge clamps below.
    val centerX = width / 2.0 + offsetX * movableX / 2.0
    val centerY = height / 2.0 + offsetY * movableY / 2.0
    // Edges are truncated to whole pixels and clamped to the source, so a crop pushed past an edge
    // comes back narrower.
    return AnnotationRect(
        left = (centerX - cropWidth / 2.0).toInt().coerceAtLeast(0).toDouble(),
        top = (centerY - cropHeight / 2.0).toInt().coerceAtLeast(0).toDouble(),
        right = (centerX + cropWidth / 2.0).toInt().coerceAtMost(sourceWidth).toDouble(),
        bottom = (centerY + cropHeight / 2.0).toInt().coerceAtMost(sourceHeight).toDouble(),
    )
}

/**
 * Centers the raster at the anchor plus the scaled offset, at display size times scale. Example:
 * anchor (500, 300), scale 2, offset (0, -20) and 100x50 display give center (500, 260), size
 * 200x100, left 400 and top 210.
 */
internal fun placeAnnotationRaster(
    annotationIndex: Int,
    purpose: AnnotationRasterPurpose,
    raster: AnnotationRaster,
    anchorX: Double,
    anchorY: Double,
    scale: Double,
    offsetX: Double = 0.0,
    offsetY: Double = 0.0,
    displayWidth: Double = raster.width.toDouble(),
    displayHeight: Double = raster.height.toDouble(),
    videoProductKey: PreparedVideoRasterKey? = null,
): PlacedAnnotationRaster {
    require(anchorX.isFinite() && anchorY.isFinite()) { "annotation anchor must be finite" }
    require(scale.isFinite() && scale > 0.0) { "annotation scale must be positive and finite" }
    require(offsetX.isFinite() && offsetY.isFinite()) { "annotation offset must be finite" }
    require(displayWidth.isFinite() && displayWidth > 0.0) {
        "annotation display width must be positive and finite"
    }
    require(displayHeight.isFinite() && displayHeight > 0.0) {
        "annotation display height must be positive and finite"
    }
    val width = displayWidth * scale
    val height = displayHeight * scale
    val center = anchorX + offsetX * scale to anchorY + offsetY * scale
    return PlacedAnnotationRaster(
        annotationIndex = annotationIndex,
        purpose = purpose,
        raster = raster,
        left = center.first - width / 2.0,
        top = center.second - height / 2.0,
        width = width,
        height = height,
        videoProductKey = videoProductKey,
    )
}

// Two triangles in clip space; each vertex is x, y, u, v.
internal fun annotationBillboardVertices(
    placement: PlacedAnnotationRaster,
    viewportWidth: Int,
    viewportHeight: Int,
): FloatArray {
    require(viewportWidth > 0 && viewportHeight > 0) { "annotation viewport must be positive" }
    require(
        placement.left.isFinite() &&
            placement.top.isFinite() &&
            placement.width.isFinite() &&
            placement.height.isFinite(),
    ) { "annotation placement must be finite" }
    // Pixel x from 0 to the viewport width maps to clip -1..1, and y is flipped so the top pixel
    // row is +1; texture v runs downward, so (0, 0) is the top-left texel. Example: left 250 in a
    // 1000-wide viewport gives -0.5.
    val left = (placement.left / viewportWidth * 2.0 - 1.0).toFloat()
    val right = ((placement.left + placement.width) / viewportWidth * 2.0 - 1.0).toFloat()
    val top = (1.0 - placement.top / viewportHeight * 2.0).toFloat()
    val bottom = (1.0 - (placement.top + placement.height) / viewportHeight * 2.0).toFloat()
    return floatArrayOf(
        left, top, 0f, 0f,
        left, bottom, 0f, 1f,
        right, top, 1f, 0f,
        right, top, 1f, 0f,
        left, bottom, 0f, 1f,
        right, bottom, 1f, 1f,
    )
}

/**
 * Rows are taken as tightly packed at width * 4 bytes, with the caller's alpha type.
 */
internal fun BoundedRgbaImage.toSkiaImage(alphaType: ColorAlphaType): Image = Image.makeRaster(
        imageInfo = rgbaInfo(width, height, alphaType),
        bytes = rgba,
        rowBytes = width * 4,
    )

/**
 * Raster bytes are treated as unpremultiplied alpha.
 */
internal fun AnnotationRaster.asImage(): Image = Image.makeRaster(
        imageInfo = rgbaInfo(width, height, ColorAlphaType.UNPREMUL),
        bytes = borrowRgba(),
        rowBytes = width * 4,
    )

/**
 * Eight bits per channel in RGBA order, with a null color space.
 */
internal fun rgbaInfo(
    width: Int,
    height: Int,
    alphaType: ColorAlphaType,
): ImageInfo = ImageInfo(
    colorInfo = ColorInfo(
        colorType = ColorType.RGBA_8888,
        alphaType = alphaType,
        colorSpace = null,
    ),
    width = width,
    height = height,
)

/**
 * The offset is added in Double before narrowing to Float.
 */
internal fun AnnotationRect.toSkiaRect(dx: Double = 0.0, dy: Double = 0.0): Rect =
    Rect.makeLTRB((left + dx).toFloat(), (top + dy).toFloat(), (right + dx).toFloat(), (bottom + dy).toFloat())

internal fun Rect.centerX(): Float =
    (left + right) / 2f

/**
 * Cover-style centered crop with the target aspect: a wider source loses equal strips on the left
 * and right, otherwise on the top and bottom. Example: 1920x1080 into a square keeps 1080 wide
 * from x 420. Unlike annotationMediaSourceRect it applies no crop scale or offsets and keeps
 * fractional edges.
 */
internal fun centerFillRect(
    sourceWidth: Int,
    sourceHeight: Int,
    targetWidth: Float,
    targetHeight: Float,
): Rect {
    val sourceAspect = sourceWidth.toDouble() / sourceHeight.toDouble()
    val targetAspect = targetWidth.toDouble() / targetHeight.toDouble()
    return if (sourceAspect > targetAspect) {
        val sourceCropWidth = sourceHeight * targetAspect
        val left = (sourceWidth - sourceCropWidth) / 2.0
        Rect.makeLTRB(left.toFloat(), 0f, (left + sourceCropWidth).toFloat(), sourceHeight.toFloat())
    } else {
        val sourceCropHeight = sourceWidth / targetAspect
        val top = (sourceHeight - sourceCropHeight) / 2.0
        Rect.makeLTRB(0f, top.toFloat(), sourceWidth.toFloat(), (top + sourceCropHeight).toFloat())
    }
}

/**
 * Greedy word wrap measured with the font's advance width, each newline-separated paragraph
 * wrapped on its own and blank paragraphs giving an empty line. Words wider than the line are
 * split into the longest fitting prefixes. The result is capped at maxLines, and with ellipsize
 * the last kept line is shortened until it plus "…" fits.
 */
internal fun wrapAnnotationText(
    text: String,
    font: Font,
    availableWidth: Float,
    maxLines: Int,
    ellipsize: Boolean,
): List<String> {
    if (text.isEmpty() || maxLines <= 0 || availableWidth <= 0f) return emptyList()
    val output = mutableListOf<String>()

    fun append(line: String) {
        output += line
    }

    text.split('\n').forEach { paragraph ->
        val words = paragraph.split(Regex("\\s+")).filter { it.isNotEmpty() }
        if (words.isEmpty()) {
            append("")
            return@forEach
        }
        var current = ""
        words.forEach { word ->
            val candidate = if (current.isEmpty()) word else "$current $word"
            if (font.advanceWidth(candidate) <= availableWidth) {
                current = candidate
                return@forEach
            }
            if (current.isNotEmpty()) {
                append(current)
                current = ""
            }
            // Break words wider than the line into the longest fitting pieces.
            var remainder = word
            while (remainder.isNotEmpty() && font.advanceWidth(remainder) > availableWidth) {
                var count = 1
                // count starts at 1 so each piece holds at least one character, which keeps the
                // loop moving even when a single character is wider than the line.
                while (count < remainder.length && font.advanceWidth(remainder.substring(0, count + 1)) <= availableWidth) {
                    count += 1
                }
                append(remainder.substring(0, count))
                remainder = remainder.substring(count)
            }
            // The fitting tail of a split word starts the next line and can still take further
            // words.
            current = remainder
        }
        if (current.isNotEmpty()) append(current)
    }

    // All text is wrapped before the cap, so truncated is true only when lines beyond maxLines
    // were produced.
    val truncated = output.size > maxLines
    val lines = output.take(maxLines).toMutableList()
    if (ellipsize && truncated && lines.isNotEmpty()) {
        var last = lines.last()
        val suffix = "…"
        // Characters are dropped one at a time; if nothing fits, the line becomes "…" alone, and
        // trimEnd keeps a space from sitting before it.
        while (last.isNotEmpty() && font.advanceWidth("$last$suffix") > availableWidth) last = last.dropLast(1)
        lines[lines.lastIndex] = last.trimEnd() + suffix
    }
    return lines
}
