/*
 * Holds the GLSL ES 3.00 vertex and fragment source pairs for a set of renderer programs as a list
 * of named ShaderProgramSpec entries, and gives each entry a factory that returns a GlProgram
 * built from that pair. A factory passes a string literal to the private buildProgram, which
 * searches ALL_PROGRAMS by name and hands the two sources to gl.program. The names are matched
 * only at call time, so a misspelt literal fails on that factory's first call, not when the list
 * is built. The only shared state is the list, which is built once and never changed here. Each
 * program reads its own uniforms and attributes by name, and the caller must set these before
 * drawing.
 */
package com.mineto.ta.shared.render.shaders

import com.mineto.ta.shared.render.gl.Gl
import com.mineto.ta.shared.render.gl.GlProgram

/**
 * Every shader program the renderer core uses, as data. Each program is looked up by its [ShaderProgramSpec.name]
 * in [buildProgram].
 */
val ALL_PROGRAMS: List<ShaderProgramSpec> = listOf(
    ShaderProgramSpec(
        name = "gltf colour",
        vertexShader = """
            #version 300 es
            uniform mat4 view_proj;
            uniform mat4 model_mat;
            uniform mat3 normal_mat;  // CPU-computed inverse-transpose of the
                                      // non-skinned node's world 3x3 (see
                                      // gltf.normal_matrix); unused when u_skinned != 0.
            // u_joints[128] is a UBO: 512 vec4 exceeds GLES 3.0's
            // guaranteed 256 MAX_VERTEX_UNIFORM_VECTORS as a plain array; a 16 KB uniform block
            // comfortably holds it (bind via Gl.bindUniformBlock/bindUniformBuffer).
            layout(std140) uniform JointsBlock {
                mat4 u_joints[128];
            };
            uniform int u_skinned;
            in vec3 in_pos;
            in vec3 in_norm;
            in vec2 in_uv;
            in ivec4 in_joints;
            in vec4 in_weights;
            out vec3 v_norm;
            out vec2 v_uv;
            void main() {
                mat4 skin = mat4(1.0);
                if (u_skinned != 0) {
                    skin = in_weights.x * u_joints[in_joints.x]
                         + in_weights.y * u_joints[in_joints.y]
                         + in_weights.z * u_joints[in_joints.z]
                         + in_weights.w * u_joints[in_joints.w];
                }
                mat4 mm = model_mat * skin;
                gl_Position = view_proj * mm * vec4(in_pos, 1.0);
                if (u_skinned != 0) {
                    // Approximation: blend the joint mat3s directly rather than
                    // blending each joint's own inverse-transpose (the fully-correct
                    // approach, but far heavier per-vertex). This is exact when joints
                    // only carry uniform scale; the fragment shader's
                    // normalize(v_norm) keeps the result unit length for non-uniform
                    // joint scale too, though the normal direction itself can skew
                    // slightly in that case.
                    v_norm = mat3(mm) * in_norm;
                } else {
                    // Correct for any TRS (including non-uniform scale), unlike
                    // transforming normals with mat3(mm) directly.
                    v_norm = normal_mat * in_norm;
                }
                v_uv = in_uv;
            }
        """.trimIndent() + "\n",
        fragmentShader = """
            #version 300 es
            precision highp float;
            precision highp int;
            precision highp sampler2D;
            uniform sampler2D base_color;
            uniform vec4 base_factor;
            uniform sampler2D emissive_color;
            uniform vec3 emissive_factor;
            uniform float emissive_strength;
            uniform vec3 light_dir;   // direction the light travels
            uniform float ambient;    // ambient-to-direct ratio
            uniform float u_alpha;    // per-draw opacity multiplier (route effects)
            uniform int u_alpha_mode;
            uniform float u_alpha_cutoff;
            uniform int u_coverage_policy;
            const int ALPHA_MODE_OPAQUE = 0;
            const int ALPHA_MODE_MASK = 1;
            const int ALPHA_MODE_BLEND = 2;
            const int COVERAGE_POLICY_MATERIAL_ALPHA = 0;
            const int COVERAGE_POLICY_LEGACY_TEXTURE_ALPHA = 1;
            in vec3 v_norm;
            in vec2 v_uv;
            out vec4 color;
            vec3 srgb_to_linear(vec3 encoded) { return pow(encoded, vec3(2.2)); }
            void main() {
                vec4 base_texel = texture(base_color, v_uv);
                float coverage = base_texel.a * base_factor.a;
                if (u_coverage_policy == COVERAGE_POLICY_MATERIAL_ALPHA) {
                    if (u_alpha_mode == ALPHA_MODE_MASK && coverage < u_alpha_cutoff) discard;
                    if (u_alpha_mode != ALPHA_MODE_BLEND) coverage = 1.0;
                }
                float effective_alpha = coverage * u_alpha;
                if (u_coverage_policy == COVERAGE_POLICY_LEGACY_TEXTURE_ALPHA && effective_alpha == 0.0) discard;
                vec3 albedo = srgb_to_linear(base_texel.rgb) * base_factor.rgb;
                vec3 normal = normalize(v_norm);
                if (!gl_FrontFacing) normal = -normal;
                float lambert = max(dot(normal, -normalize(light_dir)), 0.0);
                vec3 emissive = srgb_to_linear(texture(emissive_color, v_uv).rgb) * emissive_factor * emissive_strength;
                vec3 lit = albedo * (ambient + (1.0 - ambient) * lambert) + emissive;
                color = vec4(pow(lit, vec3(1.0 / 2.2)), effective_alpha);
            }
        """.trimIndent() + "\n",
    ),
    ShaderProgramSpec(
        name = "gltf depth",
        vertexShader = """
            #version 300 es
            uniform mat4 view_proj;
            uniform mat4 model_mat;
            // u_joints[128] is a UBO: 512 vec4 exceeds GLES 3.0's
            // guaranteed 256 MAX_VERTEX_UNIFORM_VECTORS as a plain array; a 16 KB uniform block
            // comfortably holds it (bind via Gl.bindUniformBlock/bindUniformBuffer).
            layout(std140) uniform JointsBlock {
                mat4 u_joints[128];
            };
            uniform int u_skinned;
            in vec3 in_pos;
            in vec2 in_uv;
            in ivec4 in_joints;
            in vec4 in_weights;
            out vec2 v_uv;
            void main() {
                mat4 skin = mat4(1.0);
                if (u_skinned != 0) {
                    skin = in_weights.x * u_joints[in_joints.x]
                         + in_weights.y * u_joints[in_joints.y]
                         + in_weights.z * u_joints[in_joints.z]
                         + in_weights.w * u_joints[in_joints.w];
                }
                mat4 mm = model_mat * skin;
                gl_Position = view_proj * mm * vec4(in_pos, 1.0);
                v_uv = in_uv;
            }
        """.trimIndent() + "\n",
        fragmentShader = """
            #version 300 es
            precision highp float;
            precision highp int;
            precision highp sampler2D;
            uniform sampler2D base_color;
            uniform vec4 base_factor;
            uniform int u_alpha_mode;
            uniform float u_alpha_cutoff;
            const int ALPHA_MODE_MASK = 1;
            in vec2 v_uv;
            void main() {
                float coverage = (texture(base_color, v_uv) * base_factor).a;
                if (u_alpha_mode == ALPHA_MODE_MASK && coverage < u_alpha_cutoff) discard;
            }
        """.trimIndent() + "\n",
    ),
    ShaderProgramSpec(
        name = "trail pattern",
        vertexShader = """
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
        """.trimIndent() + "\n",
        fragmentShader = """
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
        """.trimIndent() + "\n",
    ),
    // Ground trail endpoint marker: a flat two-tone dot drawn on a unit quad in the ground plane,
    // scaled by the outer radius in the vertex shader.
    ShaderProgramSpec(
        name = "trail marker",
        vertexShader = """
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
        """.trimIndent() + "\n",
        fragmentShader = """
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
        """.trimIndent() + "\n",
    ),
    ShaderProgramSpec(
        name = "trail background",
        vertexShader = """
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
        """.trimIndent() + "\n",
        fragmentShader = """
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
        """.trimIndent() + "\n",
    ),
    // Globe tile patch: cross-fades with its parent tile during LOD changes and adds ocean shimmer
    // where the tile's alpha marks water.
    ShaderProgramSpec(
        name = "globe surface",
        vertexShader = """
            #version 300 es
            uniform mat4 mvp;
            in vec3 pos; in vec2 uv;
            out vec2 v_uv;
            void main() { gl_Position = mvp * vec4(pos, 1.0); v_uv = uv; }
        """.trimIndent() + "\n",
        fragmentShader = """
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
        """.trimIndent() + "\n",
    ),
    // Flat-map surface quad: samples one imagery tile per quad, transformed by `mvp`, with optional
    // ocean shimmer where the tile's alpha marks water.
    ShaderProgramSpec(
        name = "plane surface",
        vertexShader = """
            #version 300 es
            uniform mat4 mvp;
            in vec3 pos;      // world px; z = terrain elevation (0 when terrain is off)
            in vec2 uv;
            out vec2 v_uv;
            void main() {
                gl_Position = mvp * vec4(pos, 1.0);
                v_uv = uv;
            }
        """.trimIndent() + "\n",
        fragmentShader = """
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
        """.trimIndent() + "\n",
    ),
    // A fullscreen quad in pure NDC painting a vertical gradient keyed off the quad's NDC y, from
    // `south_color` at the bottom to `north_color` at the top.
    ShaderProgramSpec(
        name = "mercator gradient",
        vertexShader = """
            #version 300 es
            in vec2 pos;
            out vec2 v_pos;
            void main() {
                gl_Position = vec4(pos, 0.0, 1.0);
                v_pos = pos;
            }
        """.trimIndent() + "\n",
        fragmentShader = """
            #version 300 es
            precision highp float;
            precision highp int;
            precision highp sampler2D;
            uniform vec3 north_color;
            uniform vec3 south_color;
            in vec2 v_pos;
            out vec4 out_color;
            void main() {
                float t = (v_pos.y + 1.0) * 0.5;
                out_color = vec4(mix(south_color, north_color, t), 1.0);
            }
        """.trimIndent() + "\n",
    ),

    // Fullscreen sky quad: each pixel's view ray, built from the camera basis, is shaded with the
    // galactic band, the sun with its halo, and a textured moon.
    ShaderProgramSpec(
        name = "globe sky",
        vertexShader = """
            #version 300 es
            in vec2 pos;
            out vec2 v_pos;
            void main() {
                gl_Position = vec4(pos, 0.0, 1.0);
                v_pos = pos;
            }
        """.trimIndent() + "\n",
        fragmentShader = """
            #version 300 es
            precision highp float;
            precision highp int;
            precision highp sampler2D;
            uniform vec3 camera_right;
            uniform vec3 camera_up;
            uniform vec3 camera_forward;
            uniform vec3 space_color;
            uniform vec3 galactic_normal;
            uniform vec3 sun_direction;
            uniform vec3 sun_color;
            uniform float sun_cos_inner;
            uniform float sun_cos_outer;
            uniform float sun_halo_exponent;
            uniform float sun_halo_strength;
            uniform vec3 moon_direction;
            uniform vec3 moon_color;
            uniform float moon_cos_inner;
            uniform float moon_cos_outer;
            uniform float moon_sin_radius;
            uniform float moon_glow_exponent;
            uniform float moon_glow_strength;
            uniform float aspect;
            uniform float tan_half_fov;

            in vec2 v_pos;
            out vec4 out_color;

            float hash31(vec3 p) {
                p = fract(p * 0.1031);
                p += dot(p, p.yzx + 33.33);
                return fract((p.x + p.y) * p.z);
            }

            float value_noise_3d(vec3 p) {
                vec3 i = floor(p);
                vec3 f = fract(p);
                f = f * f * (3.0 - 2.0 * f);
                return mix(
                    mix(mix(hash31(i + vec3(0, 0, 0)), hash31(i + vec3(1, 0, 0)), f.x),
                        mix(hash31(i + vec3(0, 1, 0)), hash31(i + vec3(1, 1, 0)), f.x), f.y),
                    mix(mix(hash31(i + vec3(0, 0, 1)), hash31(i + vec3(1, 0, 1)), f.x),
                        mix(hash31(i + vec3(0, 1, 1)), hash31(i + vec3(1, 1, 1)), f.x), f.y),
                    f.z
                );
            }

            float fbm(vec3 p) {
                float value = 0.0;
                float weight = 0.55;
                for (int i = 0; i < 4; ++i) {
                    value += weight * value_noise_3d(p);
                    p = p * 2.03 + vec3(7.1, 3.7, 5.3);
                    weight *= 0.48;
                }
                return value;
            }

            void main() {
                vec3 ray = normalize(
                    camera_forward
                    + camera_right * (v_pos.x * aspect * tan_half_fov)
                    + camera_up * (v_pos.y * tan_half_fov)
                );

                float galactic_lat = abs(dot(ray, normalize(galactic_normal)));
                float broad = 1.0 - smoothstep(0.035, 0.225, galactic_lat);
                float core = 1.0 - smoothstep(0.0, 0.085, galactic_lat);
                float clouds = 0.35 + 0.65 * fbm(ray * 7.0 + vec3(2.7, 9.1, 4.3));
                float dust_noise = fbm(ray * 19.0 + vec3(13.0, 2.0, 17.0));
                float dust_lane =
                    (1.0 - smoothstep(0.0, 0.032, galactic_lat))
                    * smoothstep(0.48, 0.82, dust_noise);
                float galaxy = (0.075 * broad + 0.180 * core * clouds) * (1.0 - 0.68 * dust_lane);

                vec3 color = space_color + vec3(0.38, 0.40, 0.58) * galaxy;

                // The sun sits at a galactic POLE, so it is brightest exactly where the
                // band is absent: pointing away from the plane leaves the sky otherwise
                // empty. The corona is deliberately several degrees wide, because the sky
                // draws behind the opaque globe -- a point-sized disc would spend most of
                // the animation hidden behind the Earth, while a wide corona still spills
                // past the limb and reads as backlight.
                float sun_dot = dot(ray, normalize(sun_direction));
                float disc = smoothstep(sun_cos_outer, sun_cos_inner, sun_dot);
                // ONE tight halo hugging the disc. A wider corona was tried to give the sky
                // something to show at more camera orientations, but any term broad enough
                // to do that also lifts the whole frame several units off the space color --
                // grey fog rather than space. Coverage is the band's and the counter-glow's
                // job; the sun just has to look like a sun.
                float halo = pow(max(0.0, sun_dot), sun_halo_exponent);
                color += sun_color * (disc + sun_halo_strength * halo);

                // The MOON occupies the ANTI-solar pole. Band, sun and moon therefore sit at
                // three mutually separated places on one fixed celestial sphere -- galactic
                // plane, pole, opposite pole -- so few camera orientations face an entirely
                // featureless sky. A sun alone plateaus at ~69% of orientations however wide
                // its glow, because the anti-solar pole is unreachable from it.
                vec3 moon_axis = normalize(moon_direction);
                float moon_dot = dot(ray, moon_axis);
                float moon_glow = pow(max(0.0, moon_dot), moon_glow_exponent);
                color += moon_color * moon_glow_strength * moon_glow;
                if (moon_dot > moon_cos_outer) {
                    // Offset within the moon's own tangent plane. Both `ray` and the axis
                    // are world-fixed, so this is a body-fixed coordinate: the surface
                    // markings stay put on the moon instead of swimming as the camera moves.
                    vec3 tangent = (ray - moon_axis * moon_dot) / max(moon_sin_radius, 1e-6);
                    float limb = clamp(length(tangent), 0.0, 1.0);

                    // Maria only. Explicit crater discs were tried and removed: a rim-plus-
                    // dark-basin profile is legible terrain at a hundred pixels across, but
                    // at this disc's actual on-screen size it reads as a rash of little
                    // rings. The real moon at this apparent size is smooth grey ground with
                    // darker patches, which is all this needs to be.
                    float mare_mask = smoothstep(0.40, 0.58, fbm(tangent * 1.5 + vec3(11.0, 5.0, 3.0)));
                    float albedo = mix(0.86, 0.42, mare_mask);
                    // A second, finer band of variation keeps the maria edges from reading as
                    // flat cut-outs, without introducing any circular features.
                    albedo += 0.06 * (fbm(tangent * 4.2 + vec3(6.0, 1.5, 8.0)) - 0.5);
                    albedo += 0.03 * (fbm(tangent * 12.0) - 0.5);  // faint regolith grain
                    // A flat grey circle reads as a hole punched in the sky; limb darkening
                    // is what makes it read as a sphere.
                    albedo *= 1.0 - 0.45 * pow(limb, 2.4);

                    float alpha = smoothstep(moon_cos_outer, moon_cos_inner, moon_dot);
                    // The moon is an opaque body, so it REPLACES the sky rather than adding
                    // to it -- additive grey over navy reads as translucent.
                    color = mix(color, moon_color * max(albedo, 0.0), alpha);
                }

                out_color = vec4(color, 1.0);
            }
        """.trimIndent() + "\n",
    ),

    // Star field drawn as point sprites projected from fixed sky directions; stars behind the moon or
    // behind the camera are moved off-screen with a zero point size.
    ShaderProgramSpec(
        name = "stars",
        vertexShader = """
            #version 300 es
            uniform vec3 camera_right;
            uniform vec3 camera_up;
            uniform vec3 camera_forward;
            uniform vec3 moon_direction;
            uniform float moon_cos_radius;
            uniform float aspect;
            uniform float tan_half_fov;

            in vec3 direction;
            in float point_size;
            in float luminosity;
            out float v_luminosity;

            void main() {
                vec3 d = normalize(direction);
                // The moon is an opaque body drawn in the sky quad, but stars render AFTER
                // it, so a star inside its silhouette would otherwise shine through and
                // spoil the illusion of a solid sphere.
                if (dot(d, normalize(moon_direction)) > moon_cos_radius) {
                    gl_Position = vec4(2.0, 2.0, 2.0, 1.0);
                    gl_PointSize = 0.0;
                    v_luminosity = 0.0;
                    return;
                }
                vec3 camera_dir = vec3(
                    dot(d, camera_right),
                    dot(d, camera_up),
                    dot(d, camera_forward)
                );
                if (camera_dir.z <= 0.0001) {
                    gl_Position = vec4(2.0, 2.0, 2.0, 1.0);
                    gl_PointSize = 0.0;
                    v_luminosity = 0.0;
                    return;
                }

                gl_Position = vec4(
                    camera_dir.x / (camera_dir.z * tan_half_fov * aspect),
                    camera_dir.y / (camera_dir.z * tan_half_fov),
                    0.0,
                    1.0
                );
                gl_PointSize = point_size;
                v_luminosity = luminosity;
            }
        """.trimIndent() + "\n",
        fragmentShader = """
            #version 300 es
            precision highp float;
            precision highp int;
            precision highp sampler2D;
            in float v_luminosity;
            out vec4 out_color;

            void main() {
                vec2 q = gl_PointCoord * 2.0 - 1.0;
                float radius = length(q);
                if (radius > 1.0) {
                    discard;
                }
                float feather = 1.0 - smoothstep(0.35, 1.0, radius);
                vec3 cool = vec3(0.56, 0.66, 0.84);
                vec3 warm = vec3(1.0, 0.97, 0.86);
                vec3 color = mix(cool, warm, v_luminosity);
                float alpha = feather * mix(0.62, 1.0, v_luminosity);
                out_color = vec4(color, alpha);
            }
        """.trimIndent() + "\n",
    ),

    // Atmosphere shell: a sphere scaled by `radius_scale` whose alpha fades in from its silhouette.
    ShaderProgramSpec(
        name = "atmosphere",
        vertexShader = """
            #version 300 es
            uniform mat4 mvp;
            uniform float radius_scale;
            in vec3 pos;
            out vec3 v_shell_position;
            out vec3 v_normal;
            void main() {
                v_shell_position = pos * radius_scale;
                v_normal = normalize(pos);
                gl_Position = mvp * vec4(v_shell_position, 1.0);
            }
        """.trimIndent() + "\n",
        fragmentShader = """
            #version 300 es
            precision highp float;
            precision highp int;
            precision highp sampler2D;
            uniform vec3 atmosphere_color;
            uniform float atmosphere_alpha;
            uniform vec3 eye_position;
            in vec3 v_shell_position;
            in vec3 v_normal;
            out vec4 out_color;
            void main() {
                vec3 to_eye = normalize(eye_position - v_shell_position);
                float facing = max(dot(normalize(v_normal), to_eye), 0.0);
                // The outer silhouette begins at facing=0 and fades smoothly inward.
                // The opaque base globe is drawn next and hides the shell's interior,
                // leaving only this soft exterior limb.
                float limb = smoothstep(0.0, 0.45, facing);
                out_color = vec4(atmosphere_color, atmosphere_alpha * limb * limb);
            }
        """.trimIndent() + "\n",
    ),

    // Label image draw: samples a texture onto an NDC quad. `v_pos` runs bottom-left(-1,-1) →
    // top-right(1,1); the label texture has its origin at its TOP-left, so the fragment flips y.
    ShaderProgramSpec(
        name = "label quad",
        vertexShader = """
            #version 300 es
            in vec2 pos;
            out vec2 v_pos;
            void main() {
                gl_Position = vec4(pos, 0.0, 1.0);
                v_pos = pos;
            }
        """.trimIndent() + "\n",
        fragmentShader = """
            #version 300 es
            precision highp float;
            precision highp int;
            precision highp sampler2D;
            uniform sampler2D label_tex;
            in vec2 v_pos;
            out vec4 out_color;
            void main() {
                vec2 uv = vec2((v_pos.x + 1.0) * 0.5, (1.0 - v_pos.y) * 0.5);
                out_color = texture(label_tex, uv);
            }
        """.trimIndent() + "\n",
    ),

    // Ground shadow compositing: the vertex stage passes world positions through to the
    // compositor's shadow fragment shader.
    ShaderProgramSpec(
        name = "shadow apply",
        vertexShader = """
            #version 300 es
            uniform mat4 view_proj;
            in vec3 pos;  // mercator world x-east, y-south, exact Plane mesh-ground z
            out vec3 v_world;
            void main() {
                gl_Position = view_proj * vec4(pos, 1.0);
                v_world = pos;
            }
        """.trimIndent() + "\n",
        fragmentShader = CompositorShaders.SHADOW_QUAD_FRAG,
    ),

    // Avatar sprites: a textured quad transformed by `mvp`, with a per-draw `alpha` uniform
    // multiplied into the sampled alpha.
    ShaderProgramSpec(
        name = "avatar billboard",
        vertexShader = """
            #version 300 es
            uniform mat4 mvp;
            in vec3 in_pos;
            in vec2 in_uv;
            out vec2 v_uv;
            void main() {
                gl_Position = mvp * vec4(in_pos, 1.0);
                v_uv = in_uv;
            }
        """.trimIndent() + "\n",
        fragmentShader = """
            #version 300 es
            precision highp float;
            precision highp int;
            precision highp sampler2D;
            uniform sampler2D tex;
            uniform float alpha;
            in vec2 v_uv;
            out vec4 color;
            void main() {
                vec4 c = texture(tex, v_uv);
                color = vec4(c.rgb, c.a * alpha);
            }
        """.trimIndent() + "\n",
    ),
)

/** Compiles and links the program registered under [name]; throws if no such program exists. */
private fun buildProgram(gl: Gl, name: String): GlProgram {
    // first throws NoSuchElementException when no spec has this name. When two specs share a name
    // it returns the earlier one, so a later duplicate can never be built. The scan is linear over
    // the fourteen entries and runs again on every factory call, because no lookup result is
    // cached here. Matching is exact and case-sensitive, so "gltf colour" must be spelt exactly as
    // in its spec; a factory named with "Color" still needs the "colour" literal. Renaming a spec
    // means changing its factory's literal too.
    val spec = ALL_PROGRAMS.first { it.name == name }
    // The vertex source is passed first and the fragment source second. Each inline source is
    // built with trimIndent(), which drops the blank first line of the raw string and the shared
    // indentation, so "#version 300 es" is the very first line. GLSL ES 3.00 requires that, and
    // any text before it would fail compilation. trimIndent also drops the final blank line, so "+
    // \n" restores a trailing newline. The fragment source of "shadow apply" is an outside
    // constant, so this trimming does not apply to it.
    return gl.program(spec.vertexShader, spec.fragmentShader)
}

/**
 * Skinning blends four joint matrices by weight: weights (0.5, 0.5, 0, 0) average joints x and y,
 * and weights that do not sum to one also scale the vertex. In MATERIAL_ALPHA policy under MASK
 * mode, a texel alpha of 0.6 with base_factor.a 0.5 gives coverage 0.3. That fragment is discarded
 * at cutoff 0.5, or kept with coverage forced to 1.0 at cutoff 0.25. BLEND keeps 0.3 × u_alpha
 * instead. LEGACY policy skips both steps and discards only at exactly zero. Texels are decoded
 * with pow 2.2 and the result encoded with 1/2.2. With ambient 0.3 and lambert 0.5, albedo is
 * scaled by 0.3 + 0.7 × 0.5 = 0.65.
 */
fun gltfColorProgram(gl: Gl): GlProgram = buildProgram(gl, "gltf colour")

/**
 * Applies the same weighted joint blend as the colour program. A skinned mesh therefore lands at
 * identical depth in both passes only when the same JointsBlock data, model_mat and view_proj are
 * bound for each. The fragment stage declares no colour output. It can only discard, and it does
 * so solely in MASK mode: texel alpha 0.6 times base_factor.a 0.5 gives 0.3, which is dropped at
 * cutoff 0.5. OPAQUE and BLEND fragments always pass, and there is no coverage policy or u_alpha
 * here. Normals are not read, so meshes need no in_norm for this pass.
 */
fun gltfDepthProgram(gl: Gl): GlProgram = buildProgram(gl, "gltf depth")

/**
 * side becomes the texture's v coordinate: -1 maps to 0, +1 maps to 1, and the interpolated
 * centreline maps to 0.5. Arc length u is divided by pattern_w_px, so u = 150 with a 100 px
 * pattern samples s = 1.5. Whether that repeats the pattern depends on the texture's wrap mode.
 * Only the pattern's alpha is read: colour is always tint.rgb, and alpha is pattern alpha ×
 * tint.a. x_offset shifts x alone before mvp and leaves y and the terrain z untouched. The same
 * vertex buffer can therefore be drawn once per world copy by changing only that uniform.
 */
fun trailPatternProgram(gl: Gl): GlProgram = buildProgram(gl, "trail pattern")

/**
 * offset spans [-1,1] on both axes, so the quad's corners sit √2 outer radii from the centre. The
 * fragment test d > 1 then trims the square to the outer disc. With inner_frac 0.4, a fragment at
 * d = 0.3 takes inner_tint and one at d = 0.7 takes tint. There is no smoothing, so both circle
 * edges are hard. axis_u and axis_v are used exactly as given: vectors that are not unit length
 * and perpendicular turn the dot into an ellipse. Unlike the other trail programs this takes no
 * x_offset, so world-copy placement has to come through center_world or mvp.
 */
fun trailMarkerProgram(gl: Gl): GlProgram = buildProgram(gl, "trail marker")

/**
 * With glow 0 the mix returns 1, and the strip is solid at tint.a. With glow 1, alpha becomes
 * glow_falloff, computed from abs(v * 2.0 - 1.0). That term equals abs(side): 0 on the centreline
 * and 1 at either edge, so the falloff is symmetric across the strip. Glow values between 0 and 1
 * blend the two alphas linearly. Colour is always tint.rgb. x_offset shifts only x, as in the
 * pattern program. Background and pattern strips built from the same positions and drawn with the
 * same mvp and offset therefore stay aligned.
 */
fun trailBackgroundProgram(gl: Gl): GlProgram = buildProgram(gl, "trail background")

/**
 * (v_uv + parent_offset) * 0.5 selects a quadrant of the parent: offset (1, 0) maps v_uv 0..1 to
 * 0.5..1 in x and 0..0.5 in y. Alpha 0.25 gives base = 0.75 × coarse + 0.25 × own, and the ocean
 * mask blends the same way. At alpha 1 or above the parent is never sampled. A negative
 * own_shimmer_strength returns base with its alpha intact, and both strengths at zero return base
 * made opaque. Strength is already folded into ocean, so amount = ocean × (-0.0015 + 0.0025·broad
 * + 0.14·glint). For example, ocean 1, broad 0 and glint 1 adds 0.1385 × (0.72, 0.88, 1) to RGB.
 */
fun globeSurfaceProgram(gl: Gl): GlProgram = buildProgram(gl, "globe surface")

/**
 * flow_1 trails flow_0 by half a cycle. flow_0 = 0.25 gives flow_1 = 0.75 and flow_blend = 0.5.
 * flow_0 = 0 gives blend 0, so only sample 1 (at phase 0.5) shows, and flow_0 = 0.5 gives blend 1,
 * so only sample 0 shows. Each sample moves along the current by 0.04 × phase. ocean_current
 * floors the squared length at 0.09: a raw flow 0.15 long has 0.0225 raised to 0.09 and returns
 * 0.15 / 0.3 = 0.5 long. With glint 0 and broad -1, amount = -0.004 × ocean × shimmer_strength, a
 * slight darkening of water pixels.
 */
fun planeSurfaceProgram(gl: Gl): GlProgram = buildProgram(gl, "plane surface")

/**
 * t = (y + 1) / 2 maps NDC y = -1 to 0 (south_color) and y = +1 to 1 (north_color); a pixel at y =
 * 0.5 gets t = 0.75, three quarters north colour. The position bypasses every matrix and is
 * written at z 0, so the area covered is exactly the NDC rectangle spanned by the supplied
 * vertices. Output alpha is always 1. Where depth and blend state let the quad draw, it therefore
 * replaces what lies beneath rather than tinting it. No uniform other than the two colours is
 * read.
 */
fun mercatorGradientProgram(gl: Gl): GlProgram = buildProgram(gl, "mercator gradient")

/**
 * For NDC corner (1, 1) with aspect 1.5 and tan_half_fov 0.5, the ray is forward + 0.75·right +
 * 0.5·up before normalising. The camera basis must therefore be orthonormal for this sky to match
 * the scene's projection. galactic_lat is the absolute cosine to the plane normal, 0 on the plane:
 * the core fades out by 0.085 and the broad band by 0.225. fbm sums four octaves weighted 0.55,
 * 0.264, 0.127 and 0.061, just over 1 in total. Dividing the moon tangent by moon_sin_radius makes
 * limb reach 1 at the disc rim. Output alpha is always 1.
 */
fun globeSkyProgram(gl: Gl): GlProgram = buildProgram(gl, "globe sky")

/**
 * Both cull cases emit position (2, 2, 2, 1), outside the clip volume, with point size 0, so the
 * star yields no fragments. A star with camera_dir about (0.1, 0, 0.995), at tan_half_fov 0.5 and
 * aspect 1.5, lands at x ≈ 0.1 / (0.995 × 0.75) ≈ 0.134. Every star is written at z 0. The
 * fragment stage remaps gl_PointCoord to [-1,1], discards beyond radius 1 and feathers alpha from
 * radius 0.35 outward. Luminosity 0 gives the cool colour at 0.62 of the feathered alpha, and
 * luminosity 1 gives the warm colour at full alpha.
 */
fun starsProgram(gl: Gl): GlProgram = buildProgram(gl, "stars")

/**
 * Scaling pos by radius_scale keeps its direction, so the normal is normalize(pos) with no
 * rescale. facing is the cosine between that normal and the direction to the eye, so it is 0 at
 * the silhouette, where alpha starts from zero. Facing 0.2 gives smoothstep ≈ 0.417, which squared
 * is 0.174 of atmosphere_alpha. Facing 0.45 or more gives the full atmosphere_alpha. Fragments
 * facing away clamp to 0 and add nothing. eye_position is compared with pos × radius_scale, so it
 * must be in that same pre-mvp space.
 */
fun atmosphereProgram(gl: Gl): GlProgram = buildProgram(gl, "atmosphere")

/**
 * v_pos (-1, -1) samples uv (0, 1), and (1, 1) samples (1, 0). A point at y = 0.5 therefore
 * samples v = 0.25, and texture row v = 0 appears along the quad's top edge. The texel is written
 * unchanged, alpha included. Any transparency therefore comes from the caller's blend state and
 * from how the label texture's colour was stored. pos goes straight to clip space with z 0. Each
 * label is placed and sized solely by the NDC corners the caller supplies, and the quad maps the
 * whole texture onto it.
 */
fun labelQuadProgram(gl: Gl): GlProgram = buildProgram(gl, "label quad")

/**
 * view_proj is applied with no separate model matrix, so pos must already be a world position.
 * v_world receives that position unprojected, so each fragment gets an interpolated world point.
 * The fragment stage is the string CompositorShaders.SHADOW_QUAD_FRAG. GLSL ES links the pair only
 * if every input that source declares has an output here of the same name and type, such as vec3
 * v_world. Renaming v_world, or adding an input on the fragment side, therefore needs a matching
 * change in this vertex source.
 */
fun shadowApplyProgram(gl: Gl): GlProgram = buildProgram(gl, "shadow apply")

/**
 * The sampled alpha is multiplied by the per-draw alpha, while RGB is left as sampled. A texel
 * alpha of 0.8 drawn at alpha 0.5 comes out 0.4 with its colour unchanged, so the output is
 * straight rather than premultiplied alpha. Attributes are named in_pos and in_uv, like the gltf
 * programs and unlike the pos/uv pair of the surface programs. Vertex layouts bound by attribute
 * name must use these names. mvp carries the whole transform, so any billboard facing toward the
 * camera has to be built into it or into in_pos.
 */
fun avatarBillboardProgram(gl: Gl): GlProgram = buildProgram(gl, "avatar billboard")
