package com.mineto.ta.shared.render.shaders

import com.mineto.ta.shared.render.SHADOW_PCF_OFFSETS

/**
 * The shadow PCF offsets as `vec2(x, y)` GLSL literals, one per line,
 * separated by commas.
 */
fun shadowPcfOffsetsGlsl(): String =
    SHADOW_PCF_OFFSETS.joinToString(",\n") { offset ->
        "    vec2(${offset.first}, ${offset.second})"
    }
