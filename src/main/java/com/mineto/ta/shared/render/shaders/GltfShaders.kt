/*
 * Supplies GLSL ES 3.00 sources for glTF meshes: VERT and FRAG for the lit color pass, DEPTH_VERT
 * and DEPTH_FRAG for a shadow-map depth pass. Both vertex stages build the same skin matrix from
 * up to four JointsBlock entries when u_skinned is nonzero, then apply model_mat and view_proj, so
 * a mesh's shadow matches its drawn pose only when both passes receive the same joint data and
 * model_mat. DEPTH_FRAG drops MASK texels below u_alpha_cutoff using the same base_color alpha
 * times base_factor alpha product that FRAG computes.
 */
package com.mineto.ta.shared.render.shaders

/**
 * Joint matrices sit in a std140 block of 128 mat4, 128 x 64 = 8192 bytes, so every in_joints
 * component must lie in 0..127. Weights are summed exactly as given, so they need to total 1 for
 * the skin to stay a proper blend: weights (0.5, 0.25, 0, 0) would scale the whole skin matrix by
 * 0.75. When u_skinned is 0, in_joints and in_weights are ignored and only model_mat applies.
 */
object GltfShaders {
    // Skinned glTF mesh with material alpha handling and a single directional light.
    val VERT: String = """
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
    """.trimIndent() + "\n"

    /**
     * Under COVERAGE_POLICY_MATERIAL_ALPHA alpha follows the alpha mode: with texel a 0.6 and
     * base_factor.a 0.5, coverage is 0.3; MASK with cutoff 0.5 discards, OPAQUE and surviving MASK
     * texels become 1, BLEND keeps 0.3, and u_alpha 0.8 then gives 0.24. The legacy policy keeps
     * raw coverage in every mode and discards only at exactly zero. Lighting is ambient + (1 -
     * ambient) * lambert, so ambient 0.3 with lambert 0.5 yields 0.65, and back faces are lit
     * through the flipped normal. Colors are decoded from and re-encoded to gamma 2.2, with
     * emissive added after lighting.
     */
    val FRAG: String = """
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
    """.trimIndent() + "\n"

    /** Depth-only variant of [VERT] for the shadow-map render: same skinning + transform,
     *  no normal/light/ambient, no color. */
    val DEPTH_VERT: String = """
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
    """.trimIndent() + "\n"

    /**
     * Writes no color, since depth comes from the rasterizer; this stage only decides which
     * fragments reach the shadow map. Only MASK mode discards, and neither u_alpha nor
     * u_coverage_policy is read here, so BLEND materials and faded draws still cast full-strength
     * shadows.
     */
    val DEPTH_FRAG: String = """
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
    """.trimIndent() + "\n"
}
