package com.mineto.ta.shared.render.gl

import java.io.File
import org.lwjgl.system.Configuration

/**
 * The seam between [GlDriverSelection] and LWJGL, for the JVM: picks the EGL/GLES
 * libraries and backend, and points LWJGL at a bundled pair through
 * [Configuration]`.EGL_LIBRARY_NAME` / `OPENGLES_LIBRARY_NAME`.
 */
public object GlDriver {

    /**
     * Volatile so the unlocked first read in ensureLoaded sees a selection that another thread has
     * fully published.
     */
    @Volatile
    private var selection: GlDriverSelection? = null

    /**
     * Select the driver and point LWJGL at it ONCE, idempotently.
     *
     * @throws GlException  when no bundled driver can be found and the host has no
     *   system EGL to fall back to (macOS, Windows), naming everywhere that was
     *   looked at, or when a setting holds an unknown value.
     */
    public fun ensureLoaded(): GlDriverSelection =
        selection ?: synchronized(this) { selection ?: install().also { selection = it } }

    /**
     * The libraries are applied to LWJGL before the backend is chosen. If any step throws,
     * selection stays null and the next ensureLoaded call runs install again.
     */
    private fun install(): GlDriverSelection {
        val libraries = selectNativeLibraries()
        applyToLwjgl(libraries)
        return GlDriverSelection(libraries, selectBackend(libraries))
    }

    // -------------------------------------------------------------- native libs

    private fun selectNativeLibraries(): GlNativeLibraries {
        // Resolved even when "system" is forced, so a configured path that is not a directory
        // throws in every mode.
        val angleDir = angleDirectory()
        val bundled = angleDir?.let { bundledIn(it) }
        return when (val forced = setting(GL_LIBS_PROPERTY, GL_LIBS_ENV)?.lowercase()) {
            null -> when (hostOs) {
                // No system EGL/GLES to fall back to.
                HostOs.MACOS, HostOs.WINDOWS ->
                    bundled ?: throw GlException(noBundledAngle(angleDir))
                // Linux: a bundled pair wins; otherwise let the loader find the
                // system EGL/GLES through its own search order.
                HostOs.LINUX -> bundled ?: GlNativeLibraries.SystemProvided
            }
            "bundled" -> bundled ?: throw GlException(noBundledAngle(angleDir))
            "system" -> GlNativeLibraries.SystemProvided
            else -> throw GlException(
                "Unknown $GL_LIBS_PROPERTY / $GL_LIBS_ENV value \"$forced\" (expected bundled|system)",
            )
        }
    }

    private fun angleDirectory(): File? {
        val configured = setting(ANGLE_DIR_PROPERTY, ANGLE_DIR_ENV)
        if (configured != null) {
            val dir = File(configured)
            if (!dir.isDirectory) {
                throw GlException(
                    "$ANGLE_DIR_PROPERTY / $ANGLE_DIR_ENV points at \"$configured\", which is " +
                        "not a directory. It must name the directory holding ${eglNames().first()} " +
                        "and ${glesNames().first()} side by side.",
                )
            }
            return dir.absoluteFile
        }
        // The first existing directory wins even if it lacks the libraries. bundledIn then returns
        // null, and the candidate next to the classes is not tried.
        return defaultAngleDirectories().firstOrNull { it.isDirectory }?.absoluteFile
    }

    private fun defaultAngleDirectories(): List<File> = buildList {
        add(File("angle"))
        // Next to wherever the shared classes live: a classes dir itself, or
        // the jar's parent for a packaged one.
        runCatching {
            // A missing code source, or a location that is not a file: URI, only drops this
            // candidate. File(URI) throws for other schemes, and runCatching swallows that.
            val source = GlDriver::class.java.protectionDomain?.codeSource?.location
                ?: return@runCatching
            val loc = File(source.toURI())
            val base = if (loc.isDirectory) loc else loc.parentFile
            if (base != null) add(File(base, "angle"))
        }
    }

    /** Both libraries, or null when either is missing. Partial is not a driver. */
    private fun bundledIn(dir: File): GlNativeLibraries.Bundled? {
        // Names are tried in list order, so on Linux the unversioned libEGL.so is picked over
        // libEGL.so.1 when both exist.
        val egl = eglNames().firstNotNullOfOrNull { name -> File(dir, name).takeIf { it.isFile } }
        val gles = glesNames().firstNotNullOfOrNull { name -> File(dir, name).takeIf { it.isFile } }
        return if (egl != null && gles != null) GlNativeLibraries.Bundled(egl, gles) else null
    }

    private fun eglNames(): List<String> = when (hostOs) {
        HostOs.MACOS -> listOf("libEGL.dylib")
        HostOs.WINDOWS -> listOf("libEGL.dll")
        HostOs.LINUX -> listOf("libEGL.so", "libEGL.so.1")
    }

    private fun glesNames(): List<String> = when (hostOs) {
        HostOs.MACOS -> listOf("libGLESv2.dylib")
        HostOs.WINDOWS -> listOf("libGLESv2.dll")
        HostOs.LINUX -> listOf("libGLESv2.so", "libGLESv2.so.2")
    }

    private fun noBundledAngle(dir: File?, ): String {
        val where = dir?.path ?: "<no directory configured or found>"
        return buildString {
            append("No bundled ANGLE driver found")
            if (hostOs != HostOs.LINUX) append(", and ${hostOs.displayName} has no system EGL/GLES")
            append(". Looked for ${eglNames().joinToString("/")} and ${glesNames().joinToString("/")} ")
            append("side by side in $where. Point -D$ANGLE_DIR_PROPERTY=<dir> (or $ANGLE_DIR_ENV=<dir>) ")
            append("at the directory that holds them; both files must be in the SAME directory, because ")
            append("ANGLE's libEGL loads libGLESv2 by bare name from its own directory.")
        }
    }

    // ------------------------------------------------------------------- LWJGL

    private fun applyToLwjgl(libraries: GlNativeLibraries) {
        when (libraries) {
            is GlNativeLibraries.Bundled -> {
                // Runs before the names are set. Loading libGLESv2 into the process by absolute
                // path puts the bundled copy there before libEGL's own bare-name load of it.
                preloadWindowsGles(libraries)
                // Absolute paths to the bundled pair.
                Configuration.EGL_LIBRARY_NAME.set(libraries.egl.absolutePath)
                Configuration.OPENGLES_LIBRARY_NAME.set(libraries.gles.absolutePath)
            }
            // Leave the names untouched so LWJGL's own search applies.
            GlNativeLibraries.SystemProvided -> Unit
        }
    }

    /**
     * On Windows, loads the bundled GLES library into the process up front, by
     * absolute path. A failure here is ignored.
     */
    private fun preloadWindowsGles(libraries: GlNativeLibraries.Bundled) {
        if (hostOs != HostOs.WINDOWS) return
        runCatching { System.load(libraries.gles.absolutePath) }
    }

    // ----------------------------------------------------------------- backend

    private fun selectBackend(libraries: GlNativeLibraries): AngleBackend {
        // "auto" falls through to the choice below. Any other value must name a backend. The value
        // is lowercased, so case does not matter.
        setting(GL_BACKEND_PROPERTY, GL_BACKEND_ENV)?.lowercase()?.let { forced ->
            if (forced == "auto") return@let
            return AngleBackend.of(forced) ?: throw GlException(
                "Unknown $GL_BACKEND_PROPERTY / $GL_BACKEND_ENV value \"$forced\" " +
                    "(expected auto|${AngleBackend.ids})",
            )
        }
        return when {
            // With system-provided libraries the OS never picks the backend.
            libraries is GlNativeLibraries.SystemProvided -> AngleBackend.DEFAULT
            hostOs == HostOs.MACOS -> AngleBackend.METAL
            hostOs == HostOs.WINDOWS -> AngleBackend.D3D11
            else -> AngleBackend.VULKAN
        }
    }

    /**
     * The system property beats the environment variable. A blank value counts as unset, so an
     * empty -D does not hide the environment variable.
     */
    private fun setting(property: String, env: String): String? =
        System.getProperty(property)?.takeIf { it.isNotBlank() }
            ?: System.getenv(env)?.takeIf { it.isNotBlank() }
}
