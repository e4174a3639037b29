/*
 * Holds GLSL ES 3.00 source strings for the compositor's passes: gradient and sky backdrops,
 * point-sprite stars, an atmosphere shell, a label overlay and two ground shadow receivers.
 * QUAD_VERT writes the v_pos that GRADIENT_FRAG, SKY_FRAG and LABEL_TEX_FRAG read, so those in/out
 * names must stay in step. SKY_FRAG and STAR_VERT take the same camera basis, aspect, tan_half_fov
 * and moon_direction uniforms; feeding both the same values keeps stars on the sky's projection
 * and hides them behind the moon disc. Each shadow fragment stage projects ground points through
 * light_view_proj against shadow_map depth, so that map must be rendered with the same matrix.
 */
package com.mineto.ta.shared.render.shaders

/**
 * Each property is initialized once, when the object is first used, and that is also when
 * shadowPcfOffsetsGlsl() is called to build SHADOW_QUAD_FRAG. trimIndent() removes the common
 * indentation and the blank first and last lines, so every source opens with its #version
 * directive and ends with exactly one appended newline. Text spliced between separately trimmed
 * pieces keeps whatever indentation it already carries.
 */
object CompositorShaders {
    // Shared full-screen vertex stage: v_pos in [-1,1]^2 spanning the screen
    // (origin = screen center; +x right, +y up in NDC).
    val QUAD_VERT: String = """
            #version 300 es
            in vec2 pos;
            out vec2 v_pos;
            void main() {
                gl_Position = vec4(pos, 0.0, 1.0);
                v_pos = pos;
            }
    """.trimIndent() + "\n"

    // NDC quad (v_pos in [-1,1]^2): v_pos.y = -1 at SOUTH to +1 at NORTH -> vertical gradient.
    val GRADIENT_FRAG: String = """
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
    """.trimIndent() + "\n"

    // Space backdrop traced per pixel from the camera basis: a noisy galactic
    // band, a sun at the galactic pole and a moon at the opposite pole.
    val SKY_FRAG: String = """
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
    """.trimIndent() + "\n"

    // Stars as point sprites projected from world directions; stars behind the
    // camera or inside the moon's disc are moved off-screen.
    val STAR_VERT: String = """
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
    """.trimIndent() + "\n"

    // gl_PointCoord drives the radial feather; luminosity blends cool to warm.
    val STAR_FRAG: String = """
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
    """.trimIndent() + "\n"

    // Shell around the globe scaled by radius_scale. The facing term confines
    // the color to a soft limb rim.
    val ATMOSPHERE_VERT: String = """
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
    """.trimIndent() + "\n"

    /**
     * facing is the cosine between the re-normalized shell normal and the direction to
     * eye_position, clamped to 0 on sides turned away. Because v_shell_position is taken before
     * mvp, eye_position must be given in that same untransformed shell space or facing is
     * meaningless. Output alpha is atmosphere_alpha times limb squared: facing 0 gives 0, facing
     * 0.225 gives smoothstep 0.5 and so 0.25 of atmosphere_alpha, and facing 0.45 or more gives
     * the full value.
     */
    val ATMOSPHERE_FRAG: String = """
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
    """.trimIndent() + "\n"

    // v_pos is the full-screen quad's position ([-1,1]^2); uv is flipped vertically
    // so the texture's first row lands at the top of the screen.
    val LABEL_TEX_FRAG: String = """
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
    """.trimIndent() + "\n"

    // Shadow-receiving ground quad at z = 0, darkened through the light's
    // view-projection with a 3x3 PCF kernel.
    val TADA_SHADOW_QUAD_VERT: String = """
        #version 300 es
        uniform mat4 view_proj;
        in vec2 pos;  // world x, y (mercator world px, y-south); z is always 0
        out vec2 v_world;
        void main() {
            gl_Position = view_proj * vec4(pos, 0.0, 1.0);
            v_world = pos;
        }
    """.trimIndent() + "\n"

    /**
     * Each ground point goes through light_view_proj, a divide by w and a *0.5+0.5 remap into
     * shadow-map uv and depth; points outside the light's frustum are discarded. Nine taps on a
     * 3x3 grid, spaced pcf_radius_texels*texel_size apart in uv, each count as occluded when
     * frag_depth exceeds the stored red-channel depth by more than bias. Fully lit fragments are
     * discarded and the rest output black with alpha = occluded/9 * shadow_opacity, so all
     * darkening rides on alpha: 3 occluded taps at opacity 0.6 give 0.2.
     */
    val TADA_SHADOW_QUAD_FRAG: String = """
        #version 300 es
        precision highp float;
        precision highp int;
        precision highp sampler2D;
        uniform sampler2D shadow_map;
        uniform mat4 light_view_proj;
        uniform float shadow_opacity;
        uniform float bias;
        uniform float texel_size;
        uniform float pcf_radius_texels;
        in vec2 v_world;
        out vec4 out_color;
        void main() {
            vec4 light_clip = light_view_proj * vec4(v_world, 0.0, 1.0);
            vec3 light_ndc = light_clip.xyz / light_clip.w;
            vec2 uv = light_ndc.xy * 0.5 + 0.5;
            float frag_depth = light_ndc.z * 0.5 + 0.5;
            if (uv.x < 0.0 || uv.x > 1.0 || uv.y < 0.0 || uv.y > 1.0
                || frag_depth < 0.0 || frag_depth > 1.0) {
                discard;
            }
            float occluded = 0.0;
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    vec2 offset = vec2(float(dx), float(dy)) * pcf_radius_texels * texel_size;
                    float sample_depth = texture(shadow_map, uv + offset).r;
                    if (frag_depth - bias > sample_depth) {
                        occluded += 1.0;
                    }
                }
            }
            float occlusion = occluded / 9.0;
            if (occlusion <= 0.0) {
                discard;
            }
            out_color = vec4(0.0, 0.0, 0.0, occlusion * shadow_opacity);
        }
    """.trimIndent() + "\n"

    // Shadow-receiving ground quad with a full 3D world position, sampled with
    // a 16-tap PCF pattern whose offsets are generated by shadowPcfOffsetsGlsl().
    val SHADOW_QUAD_VERT: String = """
        #version 300 es
        uniform mat4 view_proj;
        in vec3 pos;  // mercator world x-east, y-south, exact Plane mesh-ground z
        out vec3 v_world;
        void main() {
            gl_Position = view_proj * vec4(pos, 1.0);
            v_world = pos;
        }
    """.trimIndent() + "\n"

    /**
     * Same light projection, bounds discard, bias test and black-with-alpha output as
     * TADA_SHADOW_QUAD_FRAG, but v_world carries its own z and the taps come from PCF_OFFSETS,
     * each scaled by pcf_radius_texels*texel_size. Whatever shadowPcfOffsetsGlsl() returns is
     * spliced between the marker comments as the body of vec2[16](...), so it must be exactly 16
     * comma-separated vec2 values or the shader fails to compile, and PCF_TAP_COUNT must match
     * that length. Example: 4 of 16 taps occluded at shadow_opacity 0.5 gives alpha 0.125.
     */
    val SHADOW_QUAD_FRAG: String = """
        #version 300 es
        precision highp float;
        precision highp int;
        precision highp sampler2D;
        uniform sampler2D shadow_map;
        uniform mat4 light_view_proj;
        uniform float shadow_opacity;
        uniform float bias;
        uniform float texel_size;
        uniform float pcf_radius_texels;
        in vec3 v_world;
        out vec4 out_color;

        const int PCF_TAP_COUNT = 16;
        const vec2 PCF_OFFSETS[16] = vec2[16](
            // PCF_PATTERN_BEGIN -- static Vogel disk, no temporal jitter.
    """.trimIndent() + "\n" + shadowPcfOffsetsGlsl() + "\n" + """
            // PCF_PATTERN_END
        );

        void main() {
            vec4 light_clip = light_view_proj * vec4(v_world, 1.0);
            vec3 light_ndc = light_clip.xyz / light_clip.w;
            vec2 uv = light_ndc.xy * 0.5 + 0.5;
            float frag_depth = light_ndc.z * 0.5 + 0.5;
            if (uv.x < 0.0 || uv.x > 1.0 || uv.y < 0.0 || uv.y > 1.0
                || frag_depth < 0.0 || frag_depth > 1.0) {
                discard;
            }
            float occluded = 0.0;
            for (int tap = 0; tap < PCF_TAP_COUNT; tap++) {
                vec2 offset = PCF_OFFSETS[tap] * pcf_radius_texels * texel_size;
                float sample_depth = texture(shadow_map, uv + offset).r;
                if (frag_depth - bias > sample_depth) {
                    occluded += 1.0;
                }
            }
            float occlusion = occluded / float(PCF_TAP_COUNT);
            if (occlusion <= 0.0) {
                discard;
            }
            out_color = vec4(0.0, 0.0, 0.0, occlusion * shadow_opacity);
        }
    """.trimIndent() + "\n"
}
