package com.mineto.ta.shared.render.world.shadow

import com.mineto.ta.shared.render.math.Mat4

/** The light's orthographic view-projection that covers every caster and the receiver. */
data class ShadowFrustum(val viewProjection: Mat4)
