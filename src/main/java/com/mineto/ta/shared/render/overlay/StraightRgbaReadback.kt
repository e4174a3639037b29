package com.mineto.ta.shared.render.overlay

import com.mineto.ta.shared.render.readPixelsInto
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorInfo
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.ImageInfo
import org.jetbrains.skia.Surface

/**
 * Reusable straight-alpha RGBA readback that keeps the native bitmap and its byte buffer alive
 * until closed, so each read reuses them instead of allocating. The returned array is the same
 * buffer on every call and is overwritten by the next read.
 */
internal class StraightRgbaReadback(
    width: Int,
    height: Int,
) : AutoCloseable {
    private val bitmap = Bitmap()
    private val info: ImageInfo
    private val bytes: ByteArray
    private var closed = false

    init {
        require(width > 0 && height > 0) { "RGBA readback dimensions must be positive" }
        // Multiplied as Long so a size such as 40000 x 20000 x 4 = 3.2e9 bytes fails the next
        // check instead of overflowing Int.
        val byteCount = width.toLong() * height.toLong() * 4L
        require(byteCount <= Int.MAX_VALUE) {
            "RGBA readback needs $byteCount bytes"
        }
        info =
            ImageInfo(
                colorInfo = ColorInfo(ColorType.RGBA_8888, ColorAlphaType.UNPREMUL, null),
                width = width,
                height = height,
            )
        bytes = ByteArray(byteCount.toInt())
        try {
            check(bitmap.allocPixels(info)) { "Bitmap.allocPixels failed for $info" }
        } catch (failure: Throwable) {
            bitmap.close()
            throw failure
        }
    }

    fun read(surface: Surface): ByteArray {
        check(!closed) { "RGBA readback has been closed" }
        // The surface is converted into the unpremultiplied bitmap first, then copied into the
        // shared buffer with packed rows of width x 4 bytes.
        check(surface.readPixels(bitmap, 0, 0)) { "overlay surface readback failed" }
        check(bitmap.readPixelsInto(bytes, info, rowBytes = info.minRowBytes)) {
            "overlay bitmap readback failed"
        }
        return bytes
    }

    override fun close() {
        // Repeated close is a no-op, so the bitmap is closed only once.
        if (closed) return
        closed = true
        bitmap.close()
    }
}
