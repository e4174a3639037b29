package com.mineto.ta.shared.render.gl

import java.io.File

/**
 * Where EGL and GLES come from: explicit bundled library files, or whatever the system supplies.
 */
sealed interface GlNativeLibraries {
    data class Bundled(val egl: File, val gles: File) : GlNativeLibraries {
        // Reports the directory holding the EGL library rather than the individual files.
        override fun toString(): String = "bundled ANGLE at ${egl.parent}"
    }

    data object SystemProvided : GlNativeLibraries {
        override fun toString(): String =
            "system EGL/GLES"
    }
}
