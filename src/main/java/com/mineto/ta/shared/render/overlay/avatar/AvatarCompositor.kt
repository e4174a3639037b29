/*
 * Decodes an avatar photo, crops it into a frame shape and draws a colored ring over it on a
 * transparent square surface, returning straight RGBA bytes. composeAvatar fits the frame's
 * viewport uniformly inside the square and centers it, and the photo pass and the ring pass both
 * use that same translate-and-scale transform. buildAvatarBitmaps walks every cue and URI and
 * composes each distinct texture key once. It maps unresolvable or undecodable images to null, but
 * an oversized image aborts the whole build.
 */
package com.mineto.ta.shared.render.overlay.avatar

import com.mineto.ta.shared.render.BoundedImageDecodeException
import com.mineto.ta.shared.render.BoundedImageFailure
import com.mineto.ta.shared.render.assets.ImageTooLargeException
import com.mineto.ta.shared.render.decodeBoundedRgba
import com.mineto.ta.shared.render.overlay.readStraightRgbaBytes
import com.obtarix.routemap.AvatarFrameStyle
import org.jetbrains.skia.Color4f
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorInfo
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.Image
import org.jetbrains.skia.ImageInfo
import org.jetbrains.skia.Paint
import org.jetbrains.skia.PathBuilder
import org.jetbrains.skia.Rect
import org.jetbrains.skia.SamplingMode
import org.jetbrains.skia.Surface

/**
 * When the normalized style has no entry, this falls back to the circle geometry, and checkNotNull
 * throws if even that entry is missing.
 */
internal fun avatarFrameGeometry(
    frameStyle: AvatarFrameStyle?,
): AvatarFrameGeometry = FRAME_GEOMETRY[normalizedFrameStyle(frameStyle)] ?: checkNotNull(
    FRAME_GEOMETRY[AvatarFrameStyle.AVATAR_FRAME_CIRCLE],
)

internal fun composeAvatar(
    imageBytes: ByteArray,
    frameStyle: AvatarFrameStyle?,
    borderArgb: Int,
    sizePx: Int = AVATAR_COMPOSITE_SIZE,
): ByteArray {
    require(sizePx > 0) { "avatar composite size must be positive" }
    val normalizedFrameStyle = normalizedFrameStyle(frameStyle)
    val geometry = avatarFrameGeometry(normalizedFrameStyle)
    // The smaller ratio keeps the whole viewport inside the square: a 100x120 viewport at sizePx
    // 240 gives scale 2.0, a 200x240 draw size and a horizontal offset of 20.
    val scale = minOf(
        sizePx.toDouble() / geometry.viewportWidth,
        sizePx.toDouble() / geometry.viewportHeight,
    )
    val drawWidth = (geometry.viewportWidth * scale).toInt()
    val drawHeight = (geometry.viewportHeight * scale).toInt()
    val translateX = (sizePx - drawWidth) / 2.0
    val translateY = (sizePx - drawHeight) / 2.0
    val decoded = decodeBoundedRgba(imageBytes, "avatar image")
    val rgba = decoded.rgba
    val info = ImageInfo(
        ColorInfo(ColorType.RGBA_8888, ColorAlphaType.UNPREMUL, null),
        decoded.width,
        decoded.height,
    )
    // The row stride is width * 4 because RGBA_8888 packs four bytes per pixel.
    val photo = Image.makeRaster(info, rgba, decoded.width * 4)
    // The surface is declared outside the try so that the finally block can close it, and the
    // photo is closed even if creating the surface fails.
    var surface: Surface? = null
    return try {
        surface = Surface.makeRasterN32Premul(sizePx, sizePx)
        val canvas = surface.canvas
        // Clearing to 0 leaves fully transparent pixels wherever neither the clipped photo nor the
        // ring draws.
        canvas.clear(0)
        // save/restore scopes the clip to the photo pass, so the ring drawn afterwards is not cut
        // by the photo shape.
        canvas.save()
        canvas.translate(translateX.toFloat(), translateY.toFloat())
        canvas.scale(scale.toFloat(), scale.toFloat())
        canvas.clipPath(photoClipPath(normalizedFrameStyle), true)
        val photoCircle = geometry.photoCircle
        // Without a photo circle, the destination is the whole square in viewport units: sizePx
        // 240 at scale 2 gives 120x120. With a photo circle, the triple is read as center x,
        // center y and radius, and the destination is the circle's bounding square.
        val destination = if (photoCircle == null) {
            val localSize = sizePx / scale
            Rect.makeWH(localSize.toFloat(), localSize.toFloat())
        } else {
            Rect.makeXYWH(
                (photoCircle.first - photoCircle.third).toFloat(),
                (photoCircle.second - photoCircle.third).toFloat(),
                (photoCircle.third * 2).toFloat(),
                (photoCircle.third * 2).toFloat(),
            )
        }

        canvas.drawImageRect(
            photo,
            centerCropRect(decoded.width, decoded.height),
            destination,
            SamplingMode.LINEAR,
            null,
            true,
        )
        canvas.restore()

        val ringPaint = Paint().apply {
            isAntiAlias = true
            color4f = Color4f(borderArgb)
        }
        // This reapplies the photo pass's transform so the ring and dot line up with the clipped
        // photo.
        canvas.save()
        canvas.translate(translateX.toFloat(), translateY.toFloat())
        canvas.scale(scale.toFloat(), scale.toFloat())
        canvas.drawPath(ringPath(normalizedFrameStyle), ringPaint)
        if (normalizedFrameStyle == AvatarFrameStyle.AVATAR_FRAME_PIN_POINT) {
            val dot = PathBuilder().addCircle(
                PIN_POINT_DOT_X.toFloat(),
                PIN_POINT_DOT_Y.toFloat(),
                PIN_POINT_DOT_RADIUS.toFloat(),
            ).detach()
            canvas.drawPath(dot, ringPaint)
        }
        canvas.restore()
        // The pixels are read before the finally block closes the surface.
        readStraightRgbaBytes(surface, sizePx, sizePx)
    } finally {
        surface?.close()
        photo.close()
    }
}

/**
 * The result keeps insertion order and holds one entry per URI, frame style and border
 * combination, even when several cues share it.
 */
internal fun buildAvatarBitmaps(
    cues: List<AvatarCue>,
    resolver: AvatarBytesResolver,
): Map<AvatarTextureKey, AvatarBitmap?> {
    val result = LinkedHashMap<AvatarTextureKey, AvatarBitmap?>()
    for (cue in cues) for (uri in cue.uris) {
        val key = AvatarTextureKey(uri, cue.frameStyle, cue.borderArgb)
        // A key that mapped to null also counts as done, so a failed URI is neither resolved nor
        // composed again.
        if (key in result) continue
        val bytes = resolver.resolve(uri)
        result[key] = if (bytes == null) {
            null
        } else {
            try {
                AvatarBitmap(
                    width = AVATAR_COMPOSITE_SIZE,
                    height = AVATAR_COMPOSITE_SIZE,
                    rgba = composeAvatar(bytes, cue.frameStyle, cue.borderArgb),
                )
            } catch (cause: BoundedImageDecodeException) {
                // Only TOO_LARGE is rethrown, and it fails the whole build; other decode failures
                // and any other exception leave just this key null.
                if (cause.failure == BoundedImageFailure.TOO_LARGE) {
                    throw ImageTooLargeException(cause.message ?: "avatar image is too large")
                }
                null
            } catch (_: Exception) {
                null
            }
        }
    }
    return result
}
