package com.mineto.ta.shared.render.shaders

/**
 * A shader program as plain data: a name plus its vertex and fragment GLSL
 * source.
 */
data class ShaderProgramSpec(
    val name: String,
    val vertexShader: String,
    val fragmentShader: String,
)
