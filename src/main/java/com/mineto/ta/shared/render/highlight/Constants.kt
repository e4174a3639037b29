/*
 * Tuning values, vertex layouts and GLSL ES 3.00 sources for two highlight passes: a fill with an
 * optional pattern texture, and a border drawn as per-segment quads with optional dashes. Values
 * taken from MagicNumbers are read once at load, and the rest are compile-time constants. The
 * vertex sizes and quad tables here must stay in step with the shader inputs below.
 */
package com.mineto.ta.shared.render.highlight

import com.mineto.ta.shared.constants.MagicNumbers

internal val HIGHLIGHT_FLASH_FRAMES = MagicNumbers.FLASH_FRAMES.scalar<Int>()
internal const val HIGHLIGHT_PASS_THROUGH_CADENCE = 4
internal const val HIGHLIGHT_PATTERN_OPACITY = 0.75
internal val HIGHLIGHT_PATTERN_TILE_SIZE = MagicNumbers.BOUNDARY_PATTERN_TILE_SIZE_PX.scalar<Int>()
internal val HIGHLIGHT_PATTERN_STEP = MagicNumbers.BOUNDARY_PATTERN_STEP_PX.scalar<Float>()
internal val HIGHLIGHT_PATTERN_DOT_RADIUS_BASE =
    MagicNumbers.BOUNDARY_PATTERN_DOT_RADIUS_BASE_PX.scalar<Float>()
internal const val HIGHLIGHT_FLAG_PATTERN_WIDTH = 256
internal const val HIGHLIGHT_FLAG_PATTERN_HEIGHT = 192
internal const val HIGHLIGHT_TRIANGULATION_MAX_DEVIATION =
    1.0e-7
internal const val HIGHLIGHT_DRAPE_CELL_DEGREES = 0.25
internal const val HIGHLIGHT_MEDIUM_DRAPE_CELL_DEGREES =
    1.0
internal const val HIGHLIGHT_COARSE_DRAPE_CELL_DEGREES =
    4.0
internal const val HIGHLIGHT_MEDIUM_MAX_ZOOM = 5.0

internal const val HIGHLIGHT_COARSE_MAX_ZOOM = 3.0

internal const val HIGHLIGHT_LOD_MAX_SCREEN_ERROR_PX =
    0.75
internal const val HIGHLIGHT_LOD_MAX_AREA_RELATIVE_ERROR =
    0.01

internal const val HIGHLIGHT_CLIP_EPSILON = 1.0e-12

internal const val HIGHLIGHT_GLOBE_VISIBILITY_PAD_PX = 2.0
internal const val HIGHLIGHT_GLOBE_CULL_EPSILON = 1.0e-12
internal const val HIGHLIGHT_PLANE_CLIP_EPSILON = 1.0e-6

internal const val HIGHLIGHT_CANCELLATION_CHECK_MASK =
    255
internal const val HIGHLIGHT_INITIAL_STREAM_FLOATS = 16
/**
 * Matches the fill shader inputs: a vec3 position followed by a vec2 pattern_px.
 */
internal const val HIGHLIGHT_FILL_FLOATS_PER_VERTEX = 5
/**
 * Matches the border shader inputs: a vec4 clip_position followed by a float arc_px.
 */
internal const val HIGHLIGHT_BORDER_FLOATS_PER_VERTEX = 5
internal const val HIGHLIGHT_BORDER_VERTICES_PER_SEGMENT = 6
/**
 * Read by index together with HIGHLIGHT_BORDER_QUAD_SIDE, this gives six (endpoint, side) pairs:
 * (0,-1),(0,1),(1,-1) and (1,-1),(0,1),(1,1). These form two triangles per segment, with endpoint
 * 0 or 1 picking the segment's start or end.
 */
internal val HIGHLIGHT_BORDER_QUAD_ENDPOINT =
    floatArrayOf(0f, 0f, 1f, 1f, 0f, 1f)
internal val HIGHLIGHT_BORDER_QUAD_SIDE =
    floatArrayOf(-1f, 1f, -1f, -1f, 1f, 1f)
internal const val HIGHLIGHT_LINE_MITER_LIMIT = 2.0
internal const val HIGHLIGHT_FLIP_BEVEL_PARALLEL_LIMIT =
    100.0
internal const val HIGHLIGHT_JOIN_EPSILON = 1.0e-12
internal const val HIGHLIGHT_SURFACE_DEPTH_OFFSET_NDC = 0.001953125f
/**
 * Subtracting offset times w from clip z shifts depth by exactly the offset after the perspective
 * divide, which pulls the fill slightly toward the viewer.
 */
internal const val HIGHLIGHT_FILL_VERTEX_SHADER = """#version 300 es
precision highp float;
in vec3 position;
in vec2 pattern_px;
uniform mat4 mvp;
uniform float surface_depth_offset_ndc;
out vec2 v_pattern_px;
void main() {
    gl_Position = mvp * vec4(position, 1.0);
    gl_Position.z -= surface_depth_offset_ndc * gl_Position.w;
    v_pattern_px = pattern_px;
}
"""
/**
 * The pattern is sampled at pattern_px divided by pattern_size, so one tile spans pattern_size
 * pixels; whichever source is used has its alpha scaled by tint.a.
 */
internal const val HIGHLIGHT_FILL_FRAGMENT_SHADER = """#version 300 es
precision highp float;
precision highp sampler2D;
in vec2 v_pattern_px;
uniform vec4 tint;
uniform int use_pattern;
uniform sampler2D pattern_tex;
uniform vec2 pattern_size;
out vec4 frag_color;
void main() {
    vec4 source = use_pattern != 0
        ? texture(pattern_tex, v_pattern_px / pattern_size)
        : vec4(tint.rgb, 1.0);
    frag_color = vec4(source.rgb, source.a * tint.a);
}
"""
internal const val HIGHLIGHT_BORDER_VERTEX_SHADER = """#version 300 es
precision highp float;
in vec4 clip_position;
in float arc_px;
uniform float surface_depth_offset_ndc;
out float v_arc_px;
void main() {
    gl_Position = clip_position;
    gl_Position.z -= surface_depth_offset_ndc * gl_Position.w;
    v_arc_px = arc_px;
}
"""
/**
 * Dash length equals line width, so width 4 with dash_gap 0.5 gives a period of 6, and arc
 * positions 4 to 6 in each period are discarded. An emissive strength of 0 gives tint times ground
 * radiance, and 1 gives the plain tint.
 */
internal const val HIGHLIGHT_BORDER_FRAGMENT_SHADER = """#version 300 es
precision highp float;
in float v_arc_px;
uniform vec4 tint;
uniform float line_width_px;
uniform float dash_gap;
uniform int dash_enabled;
uniform int use_ground_radiance;
uniform vec3 u_ground_radiance;
uniform float u_emissive_strength;
out vec4 frag_color;
void main() {
    if (dash_enabled != 0) {
        float dash = max(line_width_px, 0.0001);
        float period = dash * (1.0 + dash_gap);
        if (mod(max(v_arc_px, 0.0), period) > dash) discard;
    }
    vec3 border = tint.rgb;
    if (use_ground_radiance != 0) {
        border = mix(tint.rgb * u_ground_radiance, tint.rgb, u_emissive_strength);
    }
    frag_color = vec4(border, tint.a);
}
"""
