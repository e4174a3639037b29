/*
 * Holds GLSL ES 3.00 source for drawing map tiles on the 3D globe as two string constants, which
 * @JvmField exposes to Java as static fields. The vertex stage transforms each patch vertex by mvp
 * and forwards its UV. The fragment stage samples the tile and may cross-fade it with the matching
 * quadrant of the parent tile. It then adds an animated ocean glint driven by the blended alpha
 * mask. All per-draw state comes from uniforms the host sets before each draw, so both strings are
 * fixed and can be compiled once.
 */
package com.mineto.ta.shared.render.shaders

/** True 3D globe-projection shaders. */
object SceneShaders {
    /**
     * The UV passes through unchanged for interpolation. trimIndent strips the shared indentation
     * and the leading and trailing blank lines, which makes #version 300 es the very first line of
     * source, as GLSL ES requires. The appended newline ends the last line. The host must supply
     * attributes named pos and uv and a uniform named mvp.
     */
    @JvmField
    val GLOBE_VERT =
        """
        #version 300 es
        uniform mat4 mvp;
        in vec3 pos; in vec2 uv;
        out vec2 v_uv;
        void main() { gl_Position = mvp * vec4(pos, 1.0); v_uv = uv; }
        """.trimIndent() + "\n"

    /**
     * (v_uv + parent_offset) * 0.5 squeezes the child's UVs into half the parent in each axis; for
     * example, v_uv (0.5, 0.5) with offset (1, 0) reads the parent at (0.75, 0.25). When alpha is
     * 1 or more, the parent is never read. The strengths are already folded into ocean, so amount
     * is not scaled by them again. A negative own strength returns the blended RGBA untouched.
     * When the larger of the two strengths is zero, the shader returns opaque RGB. Apart from
     * that, the current, flow and glint math is identical to SurfaceShaders.FRAG.
     */
    @JvmField
    val GLOBE_FRAG =
        """
        #version 300 es
        precision highp float;
        precision highp int;
        precision highp sampler2D;
        uniform sampler2D tile;
        uniform sampler2D parent;
        // alpha weights the tile's own texture; parent_uv maps this patch's UVs into
        // the quadrant it occupies of its parent tile. At alpha 0 the output equals the
        // parent drawn alone, which is what makes an LOD change seamless at both ends.
        // Only child geometry is ever drawn, so the coplanar
        // parent/child patches never overlap and cannot z-fight.
        uniform float alpha;
        uniform vec2 parent_offset;
        uniform sampler2D water_normal;
        uniform float broad_origin;
        uniform vec2 normal_origin;
        uniform vec4 normal_matrix;
        uniform float wave_scale;
        uniform vec2 shimmer_drift;
        uniform float shimmer_broad_phase;
        uniform float own_shimmer_strength;
        uniform float parent_shimmer_strength;
        in vec2 v_uv; out vec4 color;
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
            return flow * inversesqrt(max(dot(flow, flow), 0.09));
        }

        void main() {
            vec4 own = texture(tile, v_uv);
            vec4 base = own;
            float ocean = own.a * own_shimmer_strength;
            if (alpha < 1.0) {
                vec4 coarse = texture(parent, (v_uv + parent_offset) * 0.5);
                // Blend the complete RGBA sample: RGB imagery and the ocean mask in
                // alpha therefore cross-fade in one operation with the existing LOD.
                base = mix(coarse, own, alpha);
                // Strength belongs to each native LOD, not to the camera.  Weight the
                // parent and child mask contributions before the LOD blend so z15
                // remains full, z16 is zero, and the existing fade removes shimmer
                // without cross terms or a coastline pop.
                ocean = mix(
                    coarse.a * parent_shimmer_strength,
                    own.a * own_shimmer_strength,
                    alpha
                );
            }
            if (own_shimmer_strength < 0.0) {
                color = base;
                return;
            }
            if (max(own_shimmer_strength, parent_shimmer_strength) == 0.0) {
                color = vec4(base.rgb, 1.0);
                return;
            }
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
            float flow_0 = shimmer_drift.x;
            float flow_1 = fract(flow_0 + 0.5);
            float flow_blend = 1.0 - abs(2.0 * flow_0 - 1.0);
            vec2 flow_uv_0 = normal_uv - current * (0.04 * flow_0);
            vec2 flow_uv_1 = normal_uv - current * (0.04 * flow_1);
            vec2 flow_0_dx = dFdx(flow_uv_0);
            vec2 flow_0_dy = dFdy(flow_uv_0);
            vec2 flow_1_dx = dFdx(flow_uv_1);
            vec2 flow_1_dy = dFdy(flow_uv_1);
            if (ocean <= 0.0) {
                color = vec4(base.rgb, 1.0);
                return;
            }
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
            float amount = ocean
                * (-0.0015 + 0.0025 * broad + 0.140 * glint);
            vec3 shimmer = vec3(amount * 0.72, amount * 0.88, amount);
            color = vec4(clamp(base.rgb + shimmer, 0.0, 1.0), 1.0);
        }
        """.trimIndent() + "\n"
}
