/*
 * Holds the tuning numbers and vector shapes used to draw map avatars: placement offsets and
 * scale, animation periods and pivots, colours, and one SVG ring outline per frame style. Each
 * ring string is drawn in the same viewport units that FRAME_GEOMETRY gives for its style, so a
 * ring and the photo clip built from the geometry line up when drawn with the same transform.
 */
package com.mineto.ta.shared.render.overlay.avatar

import com.obtarix.routemap.AvatarFrameStyle

internal const val AVATAR_Y_OFFSET = 1.75
internal const val AVATAR_SCALE = 0.85

/** Avatar board is a square plane spanning +/-0.4 around its center. */
internal const val AVATAR_PLANE_HALF_HEIGHT = 0.4
internal const val AVATAR_POP_DELAY = 0.4
internal const val STICKER_AVATAR_ROOF_OFFSET = 1.1

internal const val AVATAR_CUE_EPSILON_KM = 1e-9
internal const val BOUNCE_AMPLITUDE = 0.1
internal const val WAVE_PIVOT_Y = -2.0

internal const val BOUNCE_PERIOD_SECONDS = 0.6
internal const val SWAY_PIVOT_Y = -0.4
internal const val AVATAR_COMPOSITE_SIZE = 256
/**
 * 0xFFFFFFFF is a Long literal in Kotlin because it exceeds Int.MAX_VALUE; toInt keeps the low 32
 * bits, giving -1, which is opaque white as a packed ARGB Int.
 */
internal const val BORDER_WHITE_ARGB = 0xFFFFFFFF.toInt()

/** Duration of one wave sway cycle. */
internal const val WAVE_SWAY_PERIOD_SECONDS = 0.9

/**
 * Two closed subpaths, an outer circle filling the 38 by 38 viewport and a smaller inner one; with
 * the even-odd fill set in ringPath only the band between them is painted.
 */
internal const val CIRCLE_RING_PATH =
    "M19,0C29.493,0 38,8.507 38,19C38,29.493 29.493,38 19,38C8.507,38 0,29.493 0,19" +
        "C0,8.507 8.507,0 19,0ZM19,3.081C10.208,3.081 3,10.208 3,19C3,27.792 10.208" +
        ",34.919 19,34.919C27.792,34.919 35,27.792 35,19C35,10.208 27.792,3.081 19" +
        ",3.081Z"

/**
 * The outer corner radius of 5.25 matches squareCornerRadius for AVATAR_FRAME_SQUARE, so the
 * clipped photo follows the ring's outer edge.
 */
internal const val SQUARE_RING_PATH =
    "M32.75,0C35.65,0 38,2.351 38,5.25V32.75C38,35.65 35.65,38 32.75,38H5.25C2.351,38" +
        " 0,35.65 0,32.75V5.25C0,2.351 2.351,0 5.25,0H32.75ZM6.294,3C4.475,3 3,4.475" +
        " 3,6.294V31.706C3,33.525 4.475,35 6.294,35H31.706C33.525,35 35,33.525 35,31" +
        ".706V6.294C35,4.475 33.525,3 31.706,3H6.294Z"

/**
 * The hole is centred at (19, 16.5) with radius 13, while the pin's photoCircle uses radius 13.5,
 * so the photo's edge falls under the ring band instead of leaving a gap.
 */
internal const val PIN_RING_PATH =
    "M19,1.437C31.401,1.437 38.62,15.451 31.42,25.548L22.326,38.3C20.697,40.584" +
        " 17.303,40.583 15.675,38.3L6.581,25.548C-0.62,15.451 6.598,1.438 19,1.437Z" +
        "M19,3.5C11.82,3.5 6,9.32 6,16.5C6,23.68 11.82,29.5 19,29.5C26.179,29.5 32,23.68 32,16.5C32,9.32 26.179,3.5 19,3.5Z"

/**
 * The hole is centred at (19, 21.5), the same centre as the PIN_POINT photoCircle in
 * FRAME_GEOMETRY.
 */
internal const val PIN_POINT_RING_PATH =
    "M19.5,3C29.717,3 38,11.283 38,21.5C38,31.717 29.717,40 19.5,40H18.5C8.283,40" +
        " 0,31.717 0,21.5C0,11.283 8.283,3 18.5,3H19.5ZM18.5,6C9.94,6 3,12.94 3,21.5" +
        "C3,30.06 9.94,37 18.5,37H19.5C28.06,37 35,30.06 35,21.5C35,12.94 28.06,6 19" +
        ".5,6H18.5Z"

/**
 * The dot centred at y 47 with radius 4 spans y 43 to 51, reaching the PIN_POINT viewport height
 * of 51.
 */
internal const val PIN_POINT_DOT_X = 19.0
internal const val PIN_POINT_DOT_Y = 47.0
internal const val PIN_POINT_DOT_RADIUS = 4.0

/**
 * A null photoCircle means the clip is taken from the viewport itself: a rounded rectangle when
 * squareCornerRadius is above zero, otherwise a circle across the viewport width.
 */
internal val FRAME_GEOMETRY: Map<AvatarFrameStyle, AvatarFrameGeometry> = mapOf(
    AvatarFrameStyle.AVATAR_FRAME_CIRCLE to AvatarFrameGeometry(
        viewportWidth = 38.0,
        viewportHeight = 38.0,
        photoCircle = null,
        squareCornerRadius = 0.0,
    ),
    AvatarFrameStyle.AVATAR_FRAME_SQUARE to AvatarFrameGeometry(
        viewportWidth = 38.0,
        viewportHeight = 38.0,
        photoCircle = null,
        squareCornerRadius = 5.25,
    ),
    AvatarFrameStyle.AVATAR_FRAME_PIN to AvatarFrameGeometry(
        viewportWidth = 38.0,
        viewportHeight = 42.0,
        photoCircle = Triple(19.0, 16.5, 13.5),
        squareCornerRadius = 0.0,
    ),
    AvatarFrameStyle.AVATAR_FRAME_PIN_POINT to AvatarFrameGeometry(
        viewportWidth = 38.0,
        viewportHeight = 51.0,
        photoCircle = Triple(19.0, 21.5, 16.5),
        squareCornerRadius = 0.0,
    ),
)
