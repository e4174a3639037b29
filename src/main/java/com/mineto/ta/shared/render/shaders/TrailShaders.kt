/*
 * Holds GLSL ES 3.00 source for trail ribbons and circle markers as string constants exposed to
 * Java as static fields. The pattern and background programs share pos, a side value across the
 * ribbon, and an x_offset shift applied before mvp, so one mesh can be drawn once per world copy.
 * The pattern pass takes alpha from a texture indexed by arc length. Markers are quads expanded on
 * the GPU from a centre, a radius and two ground axes.
 */
package com.mineto.ta.shared.render.shaders

/** Trail shaders (includes the bg-edge `glow` feature). */
object TrailShaders {
    /**
     * x_offset moves x before mvp is applied; for example, k = 2 with world_size 512 shifts every
     * vertex by +1024 in x.
     */
    @JvmField
    val PATTERN_VERT =
        """
        #version 300 es
        uniform mat4 mvp;
        uniform float x_offset;  // world-copy shift k * world_size
        in vec3 pos;      // world px; z = terrain elevation (0 when terrain is off)
        in float u;       // cumulative arc length, world px
        in float side;    // +1 (left offset) / -1 (right offset)
        out float v_u;
        out float v_side;
        void main() {
            gl_Position = mvp * vec4(pos.x + x_offset, pos.y, pos.z, 1.0);
            v_u = u;
            v_side = side;
        }
        """.trimIndent() + "\n"

    /**
     * v maps side -1..1 to t 0..1 across the ribbon. Along it, v_u 300 with pattern_w_px 100 gives
     * s 3.0, so one texture width spans pattern_w_px world px. RGB always comes from tint.
     */
    @JvmField
    val PATTERN_FRAG =
        """
        #version 300 es
        precision highp float;
        precision highp int;
        precision highp sampler2D;
        uniform sampler2D pattern;
        uniform float pattern_w_px;
        uniform vec4 tint;
        in float v_u;
        in float v_side;
        out vec4 color;
        void main() {
            float v = (v_side + 1.0) * 0.5;
            float a = texture(pattern, vec2(v_u / pattern_w_px, v)).a;
            color = vec4(tint.rgb, a * tint.a);
        }
        """.trimIndent() + "\n"

    /**
     * Same as PATTERN_VERT but without the arc-length attribute, since the background needs only
     * the across-ribbon value.
     */
    @JvmField
    val BG_VERT =
        """
        #version 300 es
        uniform mat4 mvp;
        uniform float x_offset;  // world-copy shift k * world_size
        in vec3 pos;      // world px; z = terrain elevation (0 when terrain is off)
        in float side;
        out float v_side;
        void main() {
            gl_Position = mvp * vec4(pos.x + x_offset, pos.y, pos.z, 1.0);
            v_side = side;
        }
        """.trimIndent() + "\n"

    /**
     * abs(v * 2.0 - 1.0) gives back the interpolated |side|, so the falloff depends only on
     * distance from the centreline. glow blends alpha between 1.0 and that 0.8-scaled falloff.
     */
    @JvmField
    val BG_FRAG =
        """
        #version 300 es
        precision highp float;
        precision highp int;
        precision highp sampler2D;
        uniform vec4 tint;
        uniform float glow;   // 0.0 (solid bg) or 1.0 (GLOW soft-edge bg)
        in float v_side;
        out vec4 color;
        void main() {
            float v = (v_side + 1.0) * 0.5;
            float glow_falloff = smoothstep(1.0, 0.4, abs(v * 2.0 - 1.0)) * 0.8;
            float a = mix(1.0, glow_falloff, glow);
            color = vec4(tint.rgb, tint.a * a);
        }
        """.trimIndent() + "\n"

    /**
     * Circle marker drawn as a quad in the ground plane: fragments inside
     * `inner_frac` of the outer radius use `inner_tint`, the rest of the disc
     * uses `tint`, and everything outside the unit circle is discarded.
     */
    @JvmField
    val MARKER_VERT =
        """
        #version 300 es
        uniform mat4 mvp;
        uniform vec3 center_world;   // world px (mercator) / sphere units (globe)
        uniform float radius_world;  // outer-circle radius, in center_world's units
        uniform vec3 axis_u;         // ground-plane u axis at the marker
        uniform vec3 axis_v;         // ground-plane v axis at the marker
        in vec2 offset;              // unit quad, [-1,1]^2, in the ground plane
        out vec2 v_offset;
        void main() {
            vec3 pos = center_world + (offset.x * axis_u + offset.y * axis_v) * radius_world;
            gl_Position = mvp * vec4(pos, 1.0);
            v_offset = offset;
        }
        """.trimIndent() + "\n"

    /**
     * Edges are hard, with no antialiasing. inner_frac 0.5 gives an inner disc at half the outer
     * radius, and 1 or more makes the whole disc inner_tint.
     */
    @JvmField
    val MARKER_FRAG =
        """
        #version 300 es
        precision highp float;
        precision highp int;
        precision highp sampler2D;
        uniform vec4 tint;        // outer circle: the config line color
        uniform vec4 inner_tint;  // inner circle: white (MarkerLayer layering)
        uniform float inner_frac; // inner radius as a FRACTION of the outer
        in vec2 v_offset;
        out vec4 color;
        void main() {
            float d = length(v_offset);
            if (d > 1.0) discard;
            color = d <= inner_frac ? inner_tint : tint;
        }
        """.trimIndent() + "\n"
}
