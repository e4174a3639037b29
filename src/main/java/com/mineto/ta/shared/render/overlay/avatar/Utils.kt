/*
 * Turns an avatar frame style into Skia geometry. A null style falls back to the circle, the
 * style's ring string is parsed into an even-odd path, and the photo clip is built from
 * FRAME_GEOMETRY in the same viewport units. It also computes a centred square crop of a source
 * image and supplies vertex data for the textured quad the avatar is drawn on.
 */
package com.mineto.ta.shared.render.overlay.avatar

import com.obtarix.routemap.AvatarFrameStyle
import org.jetbrains.skia.Path
import org.jetbrains.skia.PathBuilder
import org.jetbrains.skia.PathFillMode
import org.jetbrains.skia.RRect
import org.jetbrains.skia.Rect

internal fun normalizedFrameStyle(frameStyle: AvatarFrameStyle?): AvatarFrameStyle =
    frameStyle ?: AvatarFrameStyle.AVATAR_FRAME_CIRCLE

internal fun ringPath(frameStyle: AvatarFrameStyle): Path {
    val source = when (frameStyle) {
        AvatarFrameStyle.AVATAR_FRAME_SQUARE -> SQUARE_RING_PATH
        AvatarFrameStyle.AVATAR_FRAME_PIN -> PIN_RING_PATH
        AvatarFrameStyle.AVATAR_FRAME_PIN_POINT -> PIN_POINT_RING_PATH
        else -> CIRCLE_RING_PATH
    }
    // Even-odd filling turns the inner subpath into a hole whatever its winding direction, leaving
    // a ring.
    return Path.makeFromSVGString(source).apply { fillMode = PathFillMode.EVEN_ODD }
}

internal fun photoClipPath(frameStyle: AvatarFrameStyle): Path {
    val geometry = avatarFrameGeometry(frameStyle)
    val builder = PathBuilder()
    // The cases are checked in order: the pin styles carry a photoCircle, the square style has a
    // corner radius, and the circle style falls to the last branch.
    when {
        geometry.photoCircle != null -> builder.addCircle(
            geometry.photoCircle.first.toFloat(),
            geometry.photoCircle.second.toFloat(),
            geometry.photoCircle.third.toFloat(),
        )
        geometry.squareCornerRadius > 0.0 -> builder.addRRect(
            RRect.makeLTRB(
                0f,
                0f,
                geometry.viewportWidth.toFloat(),
                geometry.viewportHeight.toFloat(),
                geometry.squareCornerRadius.toFloat(),
                geometry.squareCornerRadius.toFloat(),
            ),
        )
        else -> {
            // For the 38-unit circle viewport this gives a circle of radius 19 centred at (19,
            // 19).
            val radius = geometry.viewportWidth / 2.0
            builder.addCircle(radius.toFloat(), radius.toFloat(), radius.toFloat())
        }
    }
    return builder.detach()
}

/**
 * Returns the largest centred square, using integer division. For 300 by 200 the inset is 50 and
 * the rect is 50..250 by 0..200; for 301 by 200 the inset is still 50 and the right edge is 501 /
 * 2 = 250.
 */
internal fun centerCropRect(width: Int, height: Int): Rect = when {
    width == height -> Rect.makeWH(width.toFloat(), height.toFloat())
    width > height -> {
        val inset = (width - height) / 2
        Rect.makeLTRB(inset.toFloat(), 0f, ((width + height) / 2).toFloat(), height.toFloat())
    }
    else -> {
        val inset = (height - width) / 2
        Rect.makeLTRB(0f, inset.toFloat(), width.toFloat(), ((height + width) / 2).toFloat())
    }
}

/** Two triangles forming the avatar quad; each vertex is x, y, z, u, v. */
internal fun avatarQuadData(): FloatArray {
    // The plane is square, 0.8 units on each side. Lower vertices get v = 1 and upper ones v = 0,
    // so image rows, which run downward, appear upright.
    val h = AVATAR_PLANE_HALF_HEIGHT.toFloat()
    val w = h
    return floatArrayOf(
        -w, -h, 0f, 0f, 1f,
        w, -h, 0f, 1f, 1f,
        w, h, 0f, 1f, 0f,
        -w, -h, 0f, 0f, 1f,
        w, h, 0f, 1f, 0f,
        -w, h, 0f, 0f, 0f,
    )
}
