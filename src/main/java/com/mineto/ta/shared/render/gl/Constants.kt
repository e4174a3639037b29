package com.mineto.ta.shared.render.gl

/**
 * These names are compared verbatim against glGetStringi results, so the "GL_" prefix must stay.
 */
const val EXT_TEXTURE_FILTER_ANISOTROPIC: String = "GL_EXT_texture_filter_anisotropic"

const val EXT_MULTISAMPLED_RENDER_TO_TEXTURE: String = "GL_EXT_multisampled_render_to_texture"

/** The log tag for the shared GL layer. */
const val GL_LOG_TAG: String = "TaSharedGl"

/** The default sample count for the main render target. */
const val DEFAULT_MAIN_RENDER_TARGET_SAMPLES: Int = 4

/** EGL_PLATFORM_SURFACELESS_MESA (EGL_MESA_platform_surfaceless): a display with no window system. */
internal const val EGL_PLATFORM_SURFACELESS_MESA: Int = 0x31DD
