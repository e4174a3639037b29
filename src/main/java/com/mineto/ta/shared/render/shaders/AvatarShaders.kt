/*
 * Supplies one GLSL ES 3.00 program as two source strings; the vertex stage passes in_uv through
 * unchanged as v_uv, which the fragment stage uses to sample tex.
 */
package com.mineto.ta.shared.render.shaders

// A textured quad with a global alpha multiplier applied in the fragment stage.
object AvatarShaders {
    /**
     * in_pos is transformed by mvp alone, with w fixed at 1.
     */
    val AVATAR_VERT: String = """
        #version 300 es
        uniform mat4 mvp;
        in vec3 in_pos;
        in vec2 in_uv;
        out vec2 v_uv;
        void main() {
            gl_Position = mvp * vec4(in_pos, 1.0);
            v_uv = in_uv;
        }
    """.trimIndent() + "\n"

    /**
     * Texel rgb passes through untouched; only alpha is scaled, so alpha = 0.5 on a texel with a =
     * 0.8 outputs 0.4.
     */
    val AVATAR_FRAG: String = """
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
    """.trimIndent() + "\n"
}
