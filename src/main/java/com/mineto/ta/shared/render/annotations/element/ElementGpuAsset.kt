package com.mineto.ta.shared.render.annotations.element

import com.mineto.ta.shared.render.math.Mat4
import com.mineto.ta.shared.render.world.gltf.JointStacks

/**
 * A loaded, GPU-uploaded model ready to be drawn: an opaque resource handle plus
 * its static model-space node world transforms and the skin joint palettes (null
 * when the model is unskinned).
 */
internal data class ElementGpuAsset(
    val resource: ElementRenderResource,
    val nodeWorlds: List<Mat4>,
    val jointMatrices: JointStacks?,
)
