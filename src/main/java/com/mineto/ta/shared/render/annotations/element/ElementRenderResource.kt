package com.mineto.ta.shared.render.annotations.element

/** Opaque uploaded GLB. */
internal interface ElementRenderResource
