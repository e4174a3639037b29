package com.mineto.ta.shared.plan

/** How the model is posed. */
enum class PoseMode {
    /**
     * Default pose for every [FrameState] that does not set one.
     */
    EXTRA_ROTATION,
    STICKER_SIDE_LAY
}
