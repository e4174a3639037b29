/*
 * Holds GLSL ES 3.00 source for tiles laid flat on the Mercator plane, as two string constants
 * exposed to Java as static fields. The vertex stage places each vertex with mvp, taking terrain
 * height from pos.z, and forwards its UV. The fragment stage reads the tile and treats its alpha
 * as an ocean mask. Where shimmer_strength is positive, it adds a moving glint built from two
 * time-offset samples of the water_normal texture, shifted along a procedural current. Every input
 * is a uniform set by the host per draw, so the strings never change.
 */
package com.mineto.ta.shared.render.shaders

/** Mercator-plane tile shaders. */
object SurfaceShaders {
    /**
     * uv passes through unchanged, so the fragment stage receives exactly the UVs the mesh
     * supplies. trimIndent removes the common indentation and the leading and trailing blank
     * lines, which keeps #version 300 es as the first source line, as GLSL ES requires. The
     * appended newline terminates the last line.
     */
    @JvmField
    val VERT =
        """
        #version 300 es
        uniform mat4 mvp;
        in vec3 pos;      // world px; z = terrain elevation (0 when terrain is off)
        in vec2 uv;
        out vec2 v_uv;
        void main() {
            gl_Position = mvp * vec4(pos, 1.0);
            v_uv = uv;
        }
        """.trimIndent() + "\n"

    /**
     * ocean_current returns a unit-length direction wherever the summed flow is at least 0.3 long.
     * Below that length it scales the flow by 1/0.3, so a flow of length 0.15 comes out at 0.5.
     * shimmer_drift.x is expected in 0..1: at 0.25, flow_1 is 0.75 and flow_blend is 0.5, an even
     * mix. At 0 or 1 the glint comes only from the flow_1 sample, and at 0.5 only from flow_0.
     * Each sample shifts at most 0.04 against the current. amount spans -0.004 to 0.141 before
     * mask and strength scaling, and the blue channel is weighted most.
     */
    @JvmField
    val FRAG =
        """
        #version 300 es
        precision highp float;
        precision highp int;
        precision highp sampler2D;
        uniform sampler2D tile;
        uniform sampler2D water_normal;
        uniform float broad_origin;
        uniform vec2 normal_origin;
        uniform vec4 normal_matrix;
        uniform float wave_scale;
        uniform vec2 shimmer_drift;
        uniform float shimmer_broad_phase;
        uniform float shimmer_strength;
        in vec2 v_uv;
        out vec4 color;
        const float TAU = 6.28318530718;

        vec2 ocean_current(vec2 uv) {
            vec2 flow = vec2(0.45, 0.18);
            flow += 0.52 * cos(TAU * (uv.x + uv.y + 0.13))
                * vec2(1.0, -1.0);
            flow += 0.38 * cos(TAU * (-uv.x + uv.y + 0.41))
                * vec2(1.0, 1.0);
            flow += 0.24 * cos(TAU * (uv.x + 0.73))
                * vec2(0.0, -1.0);
            flow += 0.20 * cos(TAU * (uv.y + 0.29))
                * vec2(1.0, 0.0);
            flow += 0.17 * cos(TAU * (uv.x - uv.y + 0.61))
                * vec2(-1.0, -1.0);
            // Match the softened core used while tracing the crest texture. Near a
            // drain/origin the velocity now falls smoothly instead of normalizing an
            // almost-zero vector into a sharp texture pinch.
            return flow * inversesqrt(max(dot(flow, flow), 0.09));
        }

        void main() {
            vec4 base = texture(tile, v_uv);
            // Negative means the feature is disabled and the legacy RGBA sample must
            // pass through untouched. Zero means enabled but zoom-faded: keep RGB and
            // restore the final opaque alpha after alpha was repurposed as the mask.
            if (shimmer_strength < 0.0) {
                color = base;
                return;
            }
            if (shimmer_strength == 0.0) {
                color = vec4(base.rgb, 1.0);
                return;
            }
            // Geographic-fixed phases meet exactly at adjacent tile edges and the
            // dateline. The shared normal texture contains many directional spatial
            // octaves; mipmapping selects the usable ripple scale at the current LOD.
            float broad_phase = (
                broad_origin
                + dot(v_uv, vec2(17.0, 11.0)) * wave_scale
                + shimmer_broad_phase
            );
            float broad = sin(TAU * broad_phase);
            vec2 normal_uv = normal_origin + vec2(
                dot(v_uv, normal_matrix.xy),
                dot(v_uv, normal_matrix.zw)
            );
            vec2 current = ocean_current(normal_uv);
            // Dual-phase flow mapping hides the reset of either advected sample. The
            // sample that resets has zero weight while its continuous counterpart is
            // fully visible.
            float flow_0 = shimmer_drift.x;
            float flow_1 = fract(flow_0 + 0.5);
            float flow_blend = 1.0 - abs(2.0 * flow_0 - 1.0);
            vec2 flow_uv_0 = normal_uv - current * (0.04 * flow_0);
            vec2 flow_uv_1 = normal_uv - current * (0.04 * flow_1);
            // Compute gradients before the coastline branch. Implicit texture LOD
            // inside a pixel-divergent branch is undefined on some drivers.
            vec2 flow_0_dx = dFdx(flow_uv_0);
            vec2 flow_0_dy = dFdy(flow_uv_0);
            vec2 flow_1_dx = dFdx(flow_uv_1);
            vec2 flow_1_dy = dFdy(flow_uv_1);
            float ocean = base.a;
            if (ocean <= 0.0) {
                color = vec4(base.rgb, 1.0);
                return;
            }

            // R is direct directional crest coverage and G is its broad breakup
            // envelope. The custom mip chain chooses one resolved train per LOD, so
            // crossing wave families cannot collapse into a grid of point maxima.
            vec2 water_0 = textureGrad(
                water_normal, flow_uv_0, flow_0_dx, flow_0_dy
            ).rg;
            vec2 water_1 = textureGrad(
                water_normal, flow_uv_1, flow_1_dx, flow_1_dy
            ).rg;
            float crest_0 = smoothstep(
                0.66, 0.88, water_0.r + 0.03 * broad
            );
            float crest_1 = smoothstep(
                0.66, 0.88, water_1.r + 0.03 * broad
            );
            crest_0 *= crest_0;
            crest_1 *= crest_1;
            float envelope_0 = mix(
                0.25, 1.0, smoothstep(0.32, 0.72, water_0.g)
            );
            float envelope_1 = mix(
                0.25, 1.0, smoothstep(0.32, 0.72, water_1.g)
            );
            float glint = mix(
                crest_1 * envelope_1,
                crest_0 * envelope_0,
                flow_blend
            );
            float amount = ocean * shimmer_strength
                * (-0.0015 + 0.0025 * broad + 0.140 * glint);
            vec3 shimmer = vec3(amount * 0.72, amount * 0.88, amount);
            color = vec4(clamp(base.rgb + shimmer, 0.0, 1.0), 1.0);
        }
        """.trimIndent() + "\n"
}
