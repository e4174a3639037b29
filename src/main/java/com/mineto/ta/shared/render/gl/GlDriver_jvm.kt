/*
 * Works out the host OS family once, from the os.name property, and names the settings GlDriver
 * reads. Each setting is a system property with an environment variable fallback, and a blank
 * value counts as unset.
 */
package com.mineto.ta.shared.render.gl

/** Which OS family this host is, for naming platform-scoped ANGLE libraries. */
internal val hostOs: HostOs = run {
    val os = (System.getProperty("os.name") ?: "").lowercase()
    // Order matters: "darwin" contains "win", so the mac check must run first. Any other or
    // missing os.name is treated as Linux.
    when {
        "mac" in os || "darwin" in os -> HostOs.MACOS
        "win" in os -> HostOs.WINDOWS
        else -> HostOs.LINUX
    }
}

internal const val ANGLE_DIR_PROPERTY = "tada.angle.dir"

internal const val ANGLE_DIR_ENV = "TADA_ANGLE_DIR"

/**
 * Accepts "bundled" or "system" in any case; any other value throws GlException.
 */
internal const val GL_LIBS_PROPERTY = "tada.gl.libs"

internal const val GL_LIBS_ENV = "TADA_GL_LIBS"

/**
 * "auto" falls through to the per-OS default; otherwise it must be an AngleBackend id.
 */
internal const val GL_BACKEND_PROPERTY = "tada.gl.backend"

internal const val GL_BACKEND_ENV = "TADA_GL_BACKEND"

// ---------------------------------------------------------------------------
// EGL_ANGLE_platform_angle attribute and value constants.
// ---------------------------------------------------------------------------

internal const val EGL_PLATFORM_ANGLE_ANGLE = 0x3202

internal const val EGL_PLATFORM_ANGLE_TYPE_ANGLE = 0x3203

internal const val EGL_PLATFORM_ANGLE_DEVICE_TYPE_ANGLE = 0x3209

internal const val EGL_PLATFORM_ANGLE_DEVICE_TYPE_D3D_WARP_ANGLE = 0x320B

internal const val EGL_PLATFORM_ANGLE_TYPE_D3D11_ANGLE = 0x3208

internal const val EGL_PLATFORM_ANGLE_TYPE_OPENGL_ANGLE = 0x320D

internal const val EGL_PLATFORM_ANGLE_DEVICE_TYPE_SWIFTSHADER_ANGLE = 0x3487

internal const val EGL_PLATFORM_ANGLE_TYPE_VULKAN_ANGLE = 0x3450

internal const val EGL_PLATFORM_ANGLE_TYPE_METAL_ANGLE = 0x3489
