package com.mineto.ta.shared.render.gl

/**
 * Which ANGLE graphics API backend to use, selected with the `tada.gl.backend`
 * system property.
 *
 * When ANGLE is selected, the display is obtained via `eglGetPlatformDisplay`
 * on `EGL_PLATFORM_ANGLE_ANGLE` with `EGL_PLATFORM_ANGLE_TYPE_ANGLE` = [platformType]
 * (and, for the software renderers, `EGL_PLATFORM_ANGLE_DEVICE_TYPE_ANGLE` =
 * [deviceType]). [DEFAULT] uses the plain default EGL display.
 */
enum class AngleBackend(
    val id: String,
    val platformType: Int?,
    val deviceType: Int? = null,
) {
    /**
     * DEFAULT has no platform type, so openDisplay uses eglGetDisplay and passes no ANGLE
     * attributes.
     */
    DEFAULT("default", platformType = null),
    METAL("metal", platformType = 0x3489),
    GL("gl", platformType = 0x320D),
    VULKAN("vulkan", platformType = 0x3450),
    D3D11("d3d11", platformType = 0x3208),
    /**
     * This has the same platform type as D3D11 and differs only by the added device type;
     * SWIFTSHADER does the same with VULKAN's.
     */
    D3D11_WARP("d3d11-warp", platformType = 0x3208, deviceType = 0x320B),
    SWIFTSHADER("swiftshader", platformType = 0x3450, deviceType = 0x3487);

    companion object {
        /**
         * The match on id is exact and case-sensitive; anything not listed gives null.
         */
        fun of(id: String): AngleBackend? = entries.firstOrNull { it.id == id }

        /**
         * All ids joined by "|", e.g. "default|metal|gl|vulkan|d3d11|d3d11-warp|swiftshader", for
         * the usage hints in error messages.
         */
        val ids: String get() = entries.joinToString("|") { it.id }
    }
}
