package com.mineto.tada.host

import com.mineto.ta.shared.render.session.RenderProfile
import com.mineto.ta.shared.render.session.Renderer

/** TADA's renderer host configuration. */
object TadaRendererHost {
    /** The renderer-owned types this configuration names, by fully-qualified name. */
    val wiredTypes = listOf(
        Renderer::class.qualifiedName!!,
        RenderProfile::class.qualifiedName!!,
    )
}
