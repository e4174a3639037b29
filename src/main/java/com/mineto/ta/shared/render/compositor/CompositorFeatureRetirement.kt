package com.mineto.ta.shared.render.compositor

/** Feature resources replaced by a presentation update, released once the update is live. */
fun interface CompositorFeatureRetirement {
    fun release()
}
