/*
 * Decodes compressed tile bytes through a Skia Codec into straight RGBA8 SurfaceImages. Data that
 * cannot be decoded, and sizes outside the pixel bound, become asset exceptions. One Bitmap and
 * one output buffer persist across calls, with no synchronization, and are reallocated only when
 * the target ImageInfo changes; each returned image wraps that shared buffer. After close, decode
 * fails its check, and a repeated close does nothing.
 */
package com.mineto.ta.shared.render.world.surface

import com.mineto.ta.shared.render.assets.ImageTooLargeException
import com.mineto.ta.shared.render.assets.InvalidAssetException
import com.mineto.ta.shared.render.MAX_DECODED_IMAGE_PIXELS
import com.mineto.ta.shared.render.readPixelsInto
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.Codec
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorInfo
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.Data
import org.jetbrains.skia.ImageInfo
import org.jetbrains.skia.impl.use

internal class SurfaceImageDecoder : AutoCloseable {
    private val bitmap = Bitmap()
    private var info: ImageInfo? = null
    private var rgba = ByteArray(0)
    private var closed = false

    fun decode(bytes: ByteArray): SurfaceImage {
        check(!closed) { "surface image decoder has been closed" }
        // Data and Codec are native Skia objects; use closes both whether decode returns or
        // throws.
        return Data.makeFromBytes(bytes).use { data ->
            val codec = try {
                // Any failure to create the codec is rethrown as InvalidAssetException with the
                // original cause kept.
                Codec.makeFromData(data)
            } catch (error: Exception) {
                throw InvalidAssetException(
                    "surface tile is not a decodable image",
                    error,
                )
            }
            codec.use { decoder ->
                val width = decoder.width
                val height = decoder.height
                // The product is computed in Long so a huge header cannot overflow Int:
                // 50000x50000 gives 2.5 billion, not a wrapped negative value that would slip past
                // the bound.
                if (width < 1 || height < 1 || width.toLong() * height > MAX_DECODED_IMAGE_PIXELS) {
                    throw ImageTooLargeException(
                        "surface tile decodes to ${width}x$height " +
                            "(${width.toLong() * height} px), outside the 1..50000000 px bound",
                    )
                }
                // Opaque sources keep OPAQUE; all others ask for UNPREMUL, so the output holds
                // straight rather than premultiplied alpha, as SurfaceImage expects.
                val alphaType = if (decoder.isOpaque) {
                    ColorAlphaType.OPAQUE
                } else {
                    ColorAlphaType.UNPREMUL
                }
                val targetInfo = ImageInfo(
                    ColorInfo(ColorType.RGBA_8888, alphaType, null),
                    width,
                    height,
                )
                // The bitmap and output buffer are reused while the tile size and format stay the same.
                if (info != targetInfo) {
                    // Clearing info first means a failed allocPixels leaves info null, so the next
                    // call retries allocation instead of reusing a reset bitmap.
                    info = null
                    bitmap.reset()
                    if (!bitmap.allocPixels(targetInfo)) {
                        throw InvalidAssetException(
                            "could not allocate a ${width}x$height surface tile",
                        )
                    }
                    info = targetInfo
                    rgba = ByteArray(width * height * 4)
                }
                try {
                    decoder.readPixels(bitmap)
                } catch (error: Exception) {
                    throw InvalidAssetException(
                        "surface tile ${width}x$height image decode failed",
                        error,
                    )
                }
                // The row stride is width*4 with no padding, for example 1024 bytes for a 256-wide
                // tile, which matches SurfaceImage's row-major layout.
                if (!bitmap.readPixelsInto(rgba, targetInfo, width * 4)) {
                    throw InvalidAssetException(
                        "surface tile ${width}x$height pixel read failed",
                    )
                }
                // The image shares rgba with this decoder, so the next decode at the same size
                // overwrites its pixels; a caller that keeps it must copy it first.
                SurfaceImage(width, height, rgba)
            }
        }
    }

    override fun close() {
        // The closed flag makes a second close return early, so the native bitmap is released only
        // once.
        if (closed) {
            return
        }
        closed = true
        info = null
        rgba = ByteArray(0)
        bitmap.close()
    }
}
