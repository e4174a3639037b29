package com.mineto.ta.shared.render.world.effect

import com.obtarix.routemap.ThreeDModel

/**
 * Render-layer snapshot of the effect attached to the marker this frame.
 */
sealed interface ActiveEffect {
    /** No effect is attached. */
    data object Absent : ActiveEffect
    /** An effect model to play. */
    data class Present(val effect: ThreeDModel) : ActiveEffect
    /** No resolvable visual yet; keep the current state. */
    data object Hold : ActiveEffect
}
