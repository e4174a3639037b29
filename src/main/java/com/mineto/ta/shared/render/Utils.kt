/*
 * Provides two kinds of helper: cleanup runners that run every cleanup action and fold all
 * failures into one throwable, and a decoder that turns compressed bytes into bounded
 * straight-RGBA pixels. Decoding moves from a Skia Data buffer to a Codec, checks the dimensions,
 * decodes into a full-size RGBA bitmap, and may scale down into a second bitmap before copying the
 * bytes out. Each native object is held in a nested use block, so it is closed in reverse order of
 * acquisition on both return and throw.
 */
package com.mineto.ta.shared.render

import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.Codec
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorInfo
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.Data
import org.jetbrains.skia.Image
import org.jetbrains.skia.ImageInfo
import org.jetbrains.skia.SamplingMode

/** Runs every cleanup action even when an earlier action fails. */
fun runBestEffortCleanup(actions: List<() -> Unit>, initialFailure: Throwable? = null): Throwable? {
    // The first failure, or initialFailure when one is given, becomes primary, and later failures
    // are attached to it as suppressed. The identity check stops the primary from being added to
    // itself, which addSuppressed rejects.
    var primary = initialFailure
    for (action in actions) {
        try {
            action()
        } catch (failure: Throwable) {
            if (primary == null) {
                primary = failure
            } else if (failure !== primary) {
                primary.addSuppressed(failure)
            }
        }
    }
    return primary
}

/**
 * Run [action] and then run every cleanup action, preserving the primary
 * failure or reporting cleanup as the failure when the action succeeded.
 */
inline fun <T> withBestEffortCleanup(cleanupActions: List<() -> Unit>, action: () -> T): T {
    // This records the action's failure so the finally block can pass it to the cleanup runner,
    // which attaches any cleanup failures to it as suppressed exceptions.
    var primaryFailure: Throwable? = null
    try {
        return action()
    } catch (failure: Throwable) {
        primaryFailure = failure
        throw failure
    } finally {
        val cleanupFailure = runBestEffortCleanup(cleanupActions, primaryFailure)
        // A cleanup failure is thrown only when the action succeeded. Otherwise the action's own
        // exception keeps propagating, with cleanup errors suppressed on it.
        if (primaryFailure == null && cleanupFailure != null) throw cleanupFailure
    }
}

/**
 * Decode compressed image bytes into straight RGBA pixels.
 *
 * The codec dimensions are checked before any pixel memory is allocated;
 * images outside 1..50000000 pixels are rejected. Images whose longest side
 * exceeds [maxSidePx] are scaled down by a power-of-two factor with linear
 * sampling.
 */
internal fun decodeBoundedRgba(
    bytes: ByteArray,
    subject: String,
    maxSidePx: Int = Int.MAX_VALUE,
): BoundedRgbaImage {
    require(maxSidePx > 0) { "maxSidePx must be positive, got $maxSidePx" }
    return Data.makeFromBytes(bytes).use { data ->
        val codec = try {
            Codec.makeFromData(data)
        } catch (error: Exception) {
            throw BoundedImageDecodeException(
                BoundedImageFailure.INVALID,
                "$subject is not a decodable image",
                error,
            )
        }
        codec.use { decoder ->
            val width = decoder.width
            val height = decoder.height
            // The pixel count is computed as a Long so large sides cannot overflow an Int. For
            // example, 50000 x 50000 gives 2,500,000,000.
            val pixels = width.toLong() * height
            // The check runs on codec header dimensions, before allocPixels reserves any memory.
            if (width < 1 || height < 1 || pixels > MAX_DECODED_IMAGE_PIXELS) {
                throw BoundedImageDecodeException(
                    BoundedImageFailure.TOO_LARGE,
                    "$subject decodes to ${width}x$height ($pixels px), " +
                        "outside the 1..50000000 px bound",
                )
            }

            // Opaque sources are tagged opaque; all others keep straight alpha.
            val alphaType = if (decoder.isOpaque) {
                ColorAlphaType.OPAQUE
            } else {
                ColorAlphaType.UNPREMUL
            }
            val colorInfo = ColorInfo(ColorType.RGBA_8888, alphaType, null)
            val sourceInfo = ImageInfo(colorInfo, width, height)
            Bitmap().use { bitmap ->
                if (!bitmap.allocPixels(sourceInfo)) {
                    throw BoundedImageDecodeException(
                        BoundedImageFailure.INVALID,
                        "could not allocate a ${width}x$height $subject",
                    )
                }

                try {
                    decoder.readPixels(bitmap)
                } catch (error: Exception) {
                    throw BoundedImageDecodeException(
                        BoundedImageFailure.INVALID,
                        "$subject ${width}x$height image decode failed",
                        error,
                    )
                }

                // The image is decoded at full size first, and scaling happens afterwards only
                // when the longest side exceeds maxSidePx.
                val (decodedWidth, decodedHeight) = boundedDecodeSize(width, height, maxSidePx)
                if (decodedWidth == width && decodedHeight == height) {
                    // Because use is inline, this return still closes the bitmap, codec and data
                    // on the way out.
                    return toBoundedRgba(bitmap, sourceInfo, width, height, subject)
                }
                val decodedInfo = ImageInfo(colorInfo, decodedWidth, decodedHeight)
                Bitmap().use { scaled ->
                    if (!scaled.allocPixels(decodedInfo)) {
                        throw BoundedImageDecodeException(
                            BoundedImageFailure.INVALID,
                            "could not allocate a ${decodedWidth}x$decodedHeight $subject",
                        )
                    }
                    // scalePixels resamples the full-size image directly into the scaled bitmap's
                    // memory, which peekPixels exposes. A null peek result is reported as a
                    // failure.
                    Image.makeFromBitmap(bitmap).use { sourceImage ->
                        scaled.peekPixels()?.use { pixels ->
                            if (!sourceImage.scalePixels(pixels, SamplingMode.LINEAR, false)) {
                                throw BoundedImageDecodeException(
                                    BoundedImageFailure.INVALID,
                                    "$subject ${width}x$height could not scale to " +
                                        "${decodedWidth}x$decodedHeight",
                                )
                            }
                        } ?: throw BoundedImageDecodeException(
                            BoundedImageFailure.INVALID,
                            "$subject ${decodedWidth}x$decodedHeight pixels are unavailable",
                        )
                    }
                    return toBoundedRgba(scaled, decodedInfo, decodedWidth, decodedHeight, subject)
                }
            }
        }
    }
}

private fun toBoundedRgba(
    bitmap: Bitmap,
    info: ImageInfo,
    width: Int,
    height: Int,
    subject: String,
): BoundedRgbaImage {
    // The row stride is width * 4 because RGBA_8888 stores four bytes per pixel.
    return BoundedRgbaImage(
        width,
        height,
        bitmap.readPixels(info, width * 4, 0, 0) ?: throw BoundedImageDecodeException(
            BoundedImageFailure.INVALID,
            "$subject ${width}x$height pixel read failed",
        ),
    )
}

private fun boundedDecodeSize(width: Int, height: Int, maxSidePx: Int): Pair<Int, Int> {
    val longest = maxOf(width, height)
    if (longest <= maxSidePx) return width to height
    var sample = 2
    // The sample factor doubles until the longest side fits. For 5000x3000 with max 1024, a factor
    // of 4 still gives 1250, so it reaches 8 and the result is 625x375. coerceAtLeast keeps a thin
    // side from reaching zero: 4000x1 with max 1000 becomes 1000x1.
    while (longest / sample > maxSidePx) sample *= 2
    return (width / sample).coerceAtLeast(1) to (height / sample).coerceAtLeast(1)
}
