package com.mineto.tada.host

import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.render.gl.RenderTarget
import com.mineto.ta.shared.render.session.RenderProfile
import com.mineto.ta.shared.render.session.SceneSpec

/**
 * How one export obtains its frame producer for a prepared, resolved scene.
 */
fun interface SessionOpener {
    /**
     * As a fun interface, any lambda with this signature can act as the opener.
     */
    fun open(plan: FramePlan, sceneSpec: SceneSpec, profile: RenderProfile, target: RenderTarget): SessionFrames
}
