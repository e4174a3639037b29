package com.mineto.ta.shared.render.gl

import org.lwjgl.PointerBuffer
import org.lwjgl.egl.EGL
import org.lwjgl.egl.EGL10
import org.lwjgl.egl.EGL12
import org.lwjgl.egl.EGL13
import org.lwjgl.egl.EGL14
import org.lwjgl.egl.EGL15
import org.lwjgl.opengles.EXTTextureFilterAnisotropic
import org.lwjgl.opengles.GLES
import org.lwjgl.opengles.GLES30
import org.lwjgl.system.JNI
import org.lwjgl.system.MemoryUtil

/**
 * Owns an OpenGL ES 3.0 context with no window (pbuffer), over whichever
 * driver [GlDriver] resolved for this JVM.
 *
 * **The calling thread becomes the GL thread.** EGL binds the context to the
 * thread that made it current, so creating the context, [release], and every
 * GL call must all happen on that one thread; [release] verifies this with
 * [checkOwnerThread].
 *
 * [createOffscreen] makes the context *current* on the creating thread once
 * and leaves it current there.
 *
 * Capabilities ([GlCapabilities]) are queried here once. The function pointers
 * are already cached by [GLES.createCapabilities], but the queries go through
 * `glGetStringi`/`glGetInteger`, which are real GL calls.
 *
 * A context has no lock of its own; all calls must be made on the GL thread.
 */
class GlContext private constructor(
    /** Kept for [checkOwnerThread]. */
    private val glThread: Thread,
    private val display: Long,
    private val eglContext: Long,
    private val surface: Long,
    private val driver: GlDriverSelection,
    /** Every OpenGL ES call goes through this; valid only while this context is current on [glThread]. */
    val gl: Gl,
) {
    /**
     * Keeps the EGL objects from being destroyed twice.
     */
    private var released: Boolean = false

    /** Releases the OpenGL ES context and its pbuffer. Must be called on the GL thread. */
    fun release() {
        // This runs before the released check, so even a repeat call from another thread throws.
        checkOwnerThread("release")
        if (released) return
        // Set before any EGL call, so a throw partway through is never followed by a second
        // destroy.
        released = true
        // Only unbinds when this context is current, leaving any other current context alone.
        if (EGL14.eglGetCurrentContext() == eglContext) {
            EGL10.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)
        }
        EGL10.eglDestroySurface(display, surface)
        EGL10.eglDestroyContext(display, eglContext)
        gl.releaseNativeScratch()
    }

    /** The driver this context is on (for diagnostics). */
    fun describeDriver(): String = driver.describe()

    /**
     * Fails fast on a call from the wrong thread *before* it can touch the
     * driver — the alternative is undefined behaviour in the driver.
     */
    private fun checkOwnerThread(op: String) {
        val current = Thread.currentThread()
        // Reference comparison on the exact Thread object, not its name.
        if (current !== glThread) {
            throw GlException(
                "GlContext.$op() from \"${current.name}\" but the context is owned by " +
                    "\"${glThread.name}\"; EGL calls from another thread are undefined behaviour.",
            )
        }
    }

    companion object {
        /** Width and height of the placeholder pbuffer surface. */
        private const val PBUFFER_SIZE = 1

        /**
         * Creates the offscreen OpenGL ES context and makes it current on the calling
         * thread, which becomes the GL thread for the lifetime of the returned
         * [GlContext].
         *
         * @throws GlException with a diagnostic message if EGL/OpenGL ES is
         *   unavailable or too old.
         */
        fun createOffscreen(): GlContext {
            // Outside the try, so a LinkageError from loading itself is not reworded here.
            val driver = GlDriver.ensureLoaded()
            try {
                // Failures after make-current are cleaned up in create and rethrown unchanged, so
                // a LinkageError still reaches the handler below.
                return create(driver)
            } catch (failure: LinkageError) {
                // Native linkage failures surface on first use of EGL/GLES;
                // report them with driver-specific advice.
                throw GlException(driverLoadFailure(driver, failure))
            }
        }

        private fun create(driver: GlDriverSelection): GlContext {
            val display = openDisplay(driver)
            if (display == EGL10.EGL_NO_DISPLAY) {
                throw GlException(
                    "No EGL display for ${driver.describe()}: eglGetDisplay/" +
                        "eglGetPlatformDisplay returned EGL_NO_DISPLAY (${eglErrorText()}). ${remedy(driver)}",
                )
            }

            val major = IntArray(1)
            val minor = IntArray(1)
            if (!EGL10.eglInitialize(display, major, minor)) {
                throw GlException(
                    "eglInitialize failed for ${driver.describe()}: ${eglErrorText()}. ${remedy(driver)}",
                )
            }
            // Must precede eglCreateContext, which creates a context for the API bound on this
            // thread.
            if (!EGL12.eglBindAPI(EGL12.EGL_OPENGL_ES_API)) {
                throw GlException("eglBindAPI(EGL_OPENGL_ES_API) failed: ${eglErrorText()}")
            }

            val config = chooseConfig(display, driver)
            // A 1×1 pbuffer exists only so the context can be made current without a window.
            val surface = EGL10.eglCreatePbufferSurface(
                display,
                config,
                intArrayOf(
                    EGL10.EGL_WIDTH, PBUFFER_SIZE,
                    EGL10.EGL_HEIGHT, PBUFFER_SIZE,
                    EGL10.EGL_NONE,
                ),
            )
            if (surface == EGL10.EGL_NO_SURFACE) {
                throw GlException("eglCreatePbufferSurface failed: ${eglErrorText()}")
            }
            val eglContext = EGL10.eglCreateContext(
                display,
                config,
                EGL10.EGL_NO_CONTEXT,
                intArrayOf(EGL13.EGL_CONTEXT_CLIENT_VERSION, 3, EGL10.EGL_NONE),
            )
            // Only the surface has been created so far, so it is the one object torn down here.
            if (eglContext == EGL10.EGL_NO_CONTEXT) {
                EGL10.eglDestroySurface(display, surface)
                // OpenGL ES 3.0 is the minimum this backend requires.
                throw GlException(
                    "eglCreateContext(GLES 3.0) failed: ${eglErrorText()}",
                )
            }
            // From here on both objects exist, so every failure path destroys both.
            if (!EGL10.eglMakeCurrent(display, surface, surface, eglContext)) {
                EGL10.eglDestroyContext(display, eglContext)
                EGL10.eglDestroySurface(display, surface)
                throw GlException("eglMakeCurrent failed: ${eglErrorText()}")
            }

            // Any failure after make-current, checked or not, goes through the catch so the
            // context and surface are not leaked.
            try {
                // Caches the GLES entry points for the context current on this thread.
                GLES.createCapabilities()

                installFixedState()

                // Gl and GlContext both capture this thread, the one the context was just made
                // current on.
                val gl = Gl(Thread.currentThread(), queryCapabilities())
                return GlContext(
                    glThread = Thread.currentThread(),
                    display = display,
                    eglContext = eglContext,
                    surface = surface,
                    driver = driver,
                    gl = gl,
                )
            } catch (failure: Throwable) {
                // Undo the make-current before destroying the context and surface.
                EGL10.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)
                EGL10.eglDestroyContext(display, eglContext)
                EGL10.eglDestroySurface(display, surface)
                // The original failure is rethrown unchanged; createOffscreen rewords only a
                // LinkageError.
                throw failure
            }
        }

        private fun openDisplay(driver: GlDriverSelection): Long {
            // A null platformType (DEFAULT) uses the default display and skips ANGLE entirely.
            val platformType = driver.backend.platformType ?: return defaultDisplay()
            return anglePlatformDisplay(platformType, driver.backend.deviceType)
        }

        /**
         * The system EGL's default display. With no window system and no EGL_PLATFORM choice,
         * Mesa's default display cannot initialise, so its surfaceless platform is asked for.
         */
        private fun defaultDisplay(): Long {
            val headless = listOf("EGL_PLATFORM", "DISPLAY", "WAYLAND_DISPLAY").all { System.getenv(it).isNullOrEmpty() }
            val getPlatformDisplay = EGL.getCapabilities().eglGetPlatformDisplay
            if (headless && getPlatformDisplay != MemoryUtil.NULL) {
                // Called through the raw pointer: LWJGL's wrapper refuses the NULL native display.
                val display = JNI.callPPP(EGL_PLATFORM_SURFACELESS_MESA, MemoryUtil.NULL, MemoryUtil.NULL, getPlatformDisplay)
                if (display != EGL10.EGL_NO_DISPLAY) return display
            }
            return EGL10.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        }

        /**
         * Opens an ANGLE display through the core EGL 1.5 `eglGetPlatformDisplay`,
         * selecting [platformType] and, when given, [deviceType].
         */
        private fun anglePlatformDisplay(platformType: Int, deviceType: Int?): Long {
            // NULL when the loaded EGL lacks the 1.5 entry point.
            val getPlatformDisplay = EGL.getCapabilities().eglGetPlatformDisplay
            if (getPlatformDisplay == MemoryUtil.NULL) {
                throw GlException(
                    "This EGL implementation does not export the core 1.5 eglGetPlatformDisplay, " +
                        "so the ANGLE backend cannot be selected explicitly. " +
                        "Fall back with -Dtada.gl.backend=default.",
                )
            }
            // EGLAttrib entries are pointer-sized, hence a PointerBuffer rather than an int array.
            // The length is the key/value pairs plus the EGL_NONE terminator: 3 with a type only,
            // 5 with a device type.
            val attributes = PointerBuffer.allocateDirect(if (deviceType == null) 3 else 5)
            // Absolute puts leave the position at 0, so memAddress below points at the first
            // entry.
            var index = 0
            attributes.put(index++, EGL_PLATFORM_ANGLE_TYPE_ANGLE.toLong())
            attributes.put(index++, platformType.toLong())
            if (deviceType != null) {
                attributes.put(index++, EGL_PLATFORM_ANGLE_DEVICE_TYPE_ANGLE.toLong())
                attributes.put(index++, deviceType.toLong())
            }
            // For SWIFTSHADER the list is [0x3203, 0x3450, 0x3209, 0x3487, EGL_NONE].
            attributes.put(index, EGL10.EGL_NONE.toLong())
            // Called through the raw function pointer, with NULL as the native display.
            return JNI.callPPP(
                EGL_PLATFORM_ANGLE_ANGLE,
                MemoryUtil.NULL,
                MemoryUtil.memAddress(attributes),
                getPlatformDisplay,
            )
        }

        private fun chooseConfig(display: Long, driver: GlDriverSelection): Long {
            val attributes = intArrayOf(
                EGL12.EGL_RENDERABLE_TYPE, EGL15.EGL_OPENGL_ES3_BIT,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_NONE,
            )
            // With capacity 1, eglChooseConfig returns at most one config, the first in EGL's sort
            // order.
            val configs = PointerBuffer.allocateDirect(1)
            val numConfigs = IntArray(1)
            if (!EGL10.eglChooseConfig(display, attributes, configs, numConfigs)) {
                throw GlException("eglChooseConfig failed on ${driver.describe()}: ${eglErrorText()}")
            }
            // The call can succeed with zero matches, so that case needs its own check.
            if (numConfigs[0] < 1) {
                throw GlException(
                    "No EGL config on ${driver.describe()} satisfies GLES 3.0 + pbuffer + RGBA8. " +
                        remedy(driver),
                )
            }
            return configs.get(0)
        }

        /** The backend's standing state, installed once at creation. */
        private fun installFixedState() {
            // Source-alpha colour blending; alpha accumulates as ONE, ONE_MINUS_SRC_ALPHA.
            GLES30.glBlendFuncSeparate(
                GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA,
                GLES30.GL_ONE, GLES30.GL_ONE_MINUS_SRC_ALPHA,
            )
            // Back faces are culled when culling is enabled; culling itself stays off.
            GLES30.glCullFace(GLES30.GL_BACK)
            // Polygon offset stays enabled, starting with a zero offset.
            GLES30.glEnable(GLES30.GL_POLYGON_OFFSET_FILL)
            // Polygon offset stays enabled with a zero offset, so a later glPolygonOffset takes
            // effect without re-enabling it.
            GLES30.glPolygonOffset(0f, 0f)
            // LESS is the GL default, written explicitly.
            GLES30.glDepthFunc(GLES30.GL_LESS)
            GLES30.glDepthMask(true)
            GLES30.glFrontFace(GLES30.GL_CCW)
            // Tightly packed rows; GL defaults these to 4-byte alignment.
            GLES30.glPixelStorei(GLES30.GL_UNPACK_ALIGNMENT, 1)
            // With alignment 1, a 3-pixel RGB row is 9 bytes; at 4 it would be padded to 12.
            GLES30.glPixelStorei(GLES30.GL_PACK_ALIGNMENT, 1)
            // Raises any error from the state calls above before the context is handed out.
            checkGlError("installFixedState()")
        }

        private fun queryCapabilities(): GlCapabilities {
            val extensions = HashSet<String>()
            // With zero extensions the set stays empty, anisotropy falls back to 1, and the
            // multisampled-render-to-texture check gets false.
            val extensionCount = GLES30.glGetInteger(GLES30.GL_NUM_EXTENSIONS)
            var i = 0
            while (i < extensionCount) {
                // A null name is skipped instead of failing the whole query.
                GLES30.glGetStringi(GLES30.GL_EXTENSIONS, i)?.let { extensions.add(it) }
                i++
            }
            // Clamped so a negative value never reaches sample-count logic.
            val maxSamples = GLES30.glGetInteger(GLES30.GL_MAX_SAMPLES).coerceAtLeast(0)
            val maxAnisotropy = if (EXT_TEXTURE_FILTER_ANISOTROPIC in extensions) {
                // Clamped to at least 1, the value used when the extension is absent.
                GLES30.glGetFloat(EXTTextureFilterAnisotropic.GL_MAX_TEXTURE_MAX_ANISOTROPY_EXT).coerceAtLeast(1f)
            } else {
                1f
            }
            val gles = GLES.getCapabilities()
            // Passes both the advertised extension and whether both EXT entry points resolved in
            // the loaded GLES.
            val supportsMultisampledRenderToTexture = hasExecutableMultisampledRenderToTexture(
                EXT_MULTISAMPLED_RENDER_TO_TEXTURE in extensions,
                gles.glRenderbufferStorageMultisampleEXT != MemoryUtil.NULL &&
                    gles.glFramebufferTexture2DMultisampleEXT != MemoryUtil.NULL,
            )
            return GlCapabilities(
                maxSamples = maxSamples,
                maxAnisotropy = maxAnisotropy,
                supportsMultisampledRenderToTexture = supportsMultisampledRenderToTexture,
            )
        }

        /** The next step for a backend that did not come up, specific to what was loaded. */
        private fun remedy(driver: GlDriverSelection): String = when (val libraries = driver.libraries) {
            is GlNativeLibraries.Bundled ->
                "The bundled ANGLE payload in \"${libraries.egl.parent}\" loaded, but could not " +
                    "produce a working ${driver.backend.id} display. Check that this machine has a " +
                    "usable GPU driver, and try another backend with " +
                    "-Dtada.gl.backend=<${AngleBackend.ids}>."
            // For system drivers, Linux gets package hints and every other host is told to bundle
            // ANGLE.
            GlNativeLibraries.SystemProvided -> when (hostOs) {
                HostOs.LINUX ->
                    "No usable system EGL driver was found. Install one — Debian/Ubuntu: " +
                        "`apt-get install libegl1 libgles2`; Fedora/RHEL: `dnf install " +
                        "mesa-libEGL mesa-libGLES` — or supply a bundled ANGLE payload with " +
                        "-Dtada.angle.dir=<dir> (or TADA_ANGLE_DIR=<dir>). A headless server with " +
                        "a GPU needs no display server, but it does need the driver."
                else ->
                    "${hostOs.displayName} has no system EGL/GLES; supply a bundled ANGLE payload " +
                        "with -Dtada.angle.dir=<dir> (or TADA_ANGLE_DIR=<dir>)."
            }
        }

        /**
         * Describes a [LinkageError] during the backend load, preferring the
         * missing-LWJGL-native diagnosis ([missingLwjglNativeDiagnostic]) when
         * there is one.
         */
        private fun driverLoadFailure(driver: GlDriverSelection, failure: LinkageError): String {
            // A missing LWJGL native takes precedence over the generic driver advice.
            missingLwjglNativeDiagnostic(failure)?.let { return it }
            val detail = "${failure.javaClass.simpleName}: ${failure.message}"
            val what = when (val libraries = driver.libraries) {
                is GlNativeLibraries.Bundled ->
                    "Both libEGL and libGLESv2 must exist in \"${libraries.egl.parent}\" and be " +
                        "loadable — on arm64 macOS an unsigned or rewritten dylib will not load at " +
                        "all, so any lipo/strip step must be followed by `codesign -s - -f`. LWJGL's " +
                        "own natives (org.lwjgl:lwjgl and org.lwjgl:lwjgl-opengles, classifier " +
                        "natives-*) must also be on the classpath."
                // For system drivers a load failure gets the same advice as a display failure.
                GlNativeLibraries.SystemProvided -> remedy(driver)
            }
            return "Could not load the EGL/GLES driver (${driver.describe()}): $detail. $what"
        }

        private fun eglErrorText(): String {
            // eglGetError returns and clears this thread's last EGL error, so the text reflects
            // the most recent EGL call on this thread.
            val code = EGL10.eglGetError()
            // e.g. "eglGetError = EGL_SUCCESS (0x3000)".
            return "eglGetError = ${eglErrorName(code)} (0x${code.toString(16)})"
        }

        /**
         * Codes not listed here print as "unknown", with the hex code still shown by eglErrorText.
         */
        private fun eglErrorName(code: Int): String = when (code) {
            EGL10.EGL_SUCCESS -> "EGL_SUCCESS"
            EGL10.EGL_NOT_INITIALIZED -> "EGL_NOT_INITIALIZED"
            EGL10.EGL_BAD_ACCESS -> "EGL_BAD_ACCESS"
            EGL10.EGL_BAD_ALLOC -> "EGL_BAD_ALLOC"
            EGL10.EGL_BAD_ATTRIBUTE -> "EGL_BAD_ATTRIBUTE"
            EGL10.EGL_BAD_CONFIG -> "EGL_BAD_CONFIG"
            EGL10.EGL_BAD_CONTEXT -> "EGL_BAD_CONTEXT"
            EGL10.EGL_BAD_CURRENT_SURFACE -> "EGL_BAD_CURRENT_SURFACE"
            EGL10.EGL_BAD_DISPLAY -> "EGL_BAD_DISPLAY"
            EGL10.EGL_BAD_MATCH -> "EGL_BAD_MATCH"
            EGL10.EGL_BAD_NATIVE_PIXMAP -> "EGL_BAD_NATIVE_PIXMAP"
            EGL10.EGL_BAD_NATIVE_WINDOW -> "EGL_BAD_NATIVE_WINDOW"
            EGL10.EGL_BAD_PARAMETER -> "EGL_BAD_PARAMETER"
            EGL10.EGL_BAD_SURFACE -> "EGL_BAD_SURFACE"
            else -> "unknown"
        }
    }
}
