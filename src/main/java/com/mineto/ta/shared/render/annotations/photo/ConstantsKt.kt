/*
 * Shared tuning values for annotation rendering: video frame buffering limits and decoding
 * settings, unit-based sizes for shadows, pins and stories, font fitting bounds, crop limits, and
 * the GLSL ES 3.0 shader pair that draws an annotation texture onto a quad. Every value except the
 * export pixel ratio is a compile-time constant.
 */
@file:JvmName("ConstantsKt")

package com.mineto.ta.shared.render.annotations.photo

import com.mineto.ta.shared.constants.MagicNumbers

/**
 * 64 × 1024 × 1024 = 67,108,864 bytes.
 */
internal const val VIDEO_FRAME_MAX_RESIDENT_BYTES: Long = 64L * 1024L * 1024L

internal const val VIDEO_FRAME_MAX_RESIDENT_COUNT = 32

/**
 * At this rate a 640x480 frame takes 640 × 480 × 4 = 1,228,800 bytes, so 32 such frames need
 * 39,321,600 bytes, which is under the 64 MiB byte limit.
 */
internal const val RGBA_BYTES_PER_PIXEL = 4L

internal const val VIDEO_MAX_SHORT_SIDE_PX = 480

/**
 * Currently the same limit as the general video short side.
 */
internal const val VIDEO_PRODUCT_MAX_SHORT_SIDE_PX = VIDEO_MAX_SHORT_SIDE_PX
    const val VIDEO_JPEG_QUALITY = 80
    internal const val VIDEO_FALLBACK_FPS = 24f
    internal const val VIDEO_MICROSECONDS_PER_SECOND_FLOAT = 1_000_000f
    /**
     * 33,333 µs is about one frame at 30 fps.
     */
    internal const val VIDEO_DEFAULT_FRAME_INTERVAL_US = 33_333L

/**
 * Not const because it is read from the first entry of a shared values list when this file's class
 * is initialised.
 */
internal val ANNOTATION_EXPORT_PIXEL_RATIO = MagicNumbers.EXPORT_PIXEL_RATIO.values[0]
internal const val ANNOTATION_REFERENCE_UNITS = 360.0
internal const val ANNOTATION_SHADOW_ALPHA = 0.3
internal const val ANNOTATION_SHADOW_BLUR_UNITS = 60.0
internal const val ANNOTATION_SHADOW_OFFSET_X_UNITS = 22.0
internal const val ANNOTATION_SHADOW_OFFSET_Y_UNITS = 45.0
internal const val ANNOTATION_PIN_SIZE_UNITS = 150.0
internal const val ANNOTATION_PIN_BORDER_UNITS = 9.0
internal const val ANNOTATION_PIN_RADIUS_UNITS = 30.0
internal const val ANNOTATION_PIN_TRIANGLE_HEIGHT_UNITS = 30.0
internal const val ANNOTATION_PIN_SHADOW_BLUR_UNITS = 18.0
internal const val ANNOTATION_STORY_SIZE_UNITS = 1_200.0
internal const val ANNOTATION_MIN_FONT_SIZE = 6.0
internal const val ANNOTATION_MAX_FONT_SIZE = 48.0
internal const val ANNOTATION_DEFAULT_FONT_SIZE = 24.0
internal const val ANNOTATION_FONT_SIZE_TOLERANCE = 0.5
internal const val ANNOTATION_FONT_LINE_HEIGHT_MULTIPLIER = 1.3
internal const val ANNOTATION_TEXT_HEIGHT_EFFECTIVENESS = 0.6
internal const val ANNOTATION_TEXT_WIDTH_EFFECTIVENESS = 0.95
internal const val ANNOTATION_AVERAGE_CHAR_WIDTH_FACTOR = 0.55
internal const val ANNOTATION_CROP_SCALE_MIN = 0.2
internal const val ANNOTATION_CROP_SCALE_MAX = 1.0
internal const val ANNOTATION_MEDIA_ASPECT_TOLERANCE = 0.01

/**
 * Six vertices, two triangles forming a quad, each with four floats: pos.xy and uv.xy, matching
 * the vertex shader inputs; 24 × 4 = 96 bytes.
 */
internal const val ANNOTATION_BILLBOARD_VERTEX_FLOATS = 6 * 4
internal const val ANNOTATION_BILLBOARD_VERTEX_BYTES = ANNOTATION_BILLBOARD_VERTEX_FLOATS * Float.SIZE_BYTES

/**
 * Positions are already in clip space, with z fixed at 0 and w at 1, and uv is passed through
 * unchanged for interpolation.
 */
internal const val ANNOTATION_BILLBOARD_VERTEX_SHADER: String = """#version 300 es
in vec2 pos;
in vec2 uv;
out vec2 v_uv;
void main() {
    gl_Position = vec4(pos, 0.0, 1.0);
    v_uv = uv;
}
"""

/**
 * Outputs the texel at the interpolated uv as is, with no tint or alpha change.
 */
internal const val ANNOTATION_BILLBOARD_FRAGMENT_SHADER: String = """#version 300 es
precision highp float;
precision highp int;
precision highp sampler2D;
uniform sampler2D annotation_tex;
in vec2 v_uv;
out vec4 out_color;
void main() {
    out_color = texture(annotation_tex, v_uv);
}
"""
