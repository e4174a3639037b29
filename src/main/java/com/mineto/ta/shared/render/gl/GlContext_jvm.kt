package com.mineto.ta.shared.render.gl

/** How many causes deep the failure chain is searched for an LWJGL native name. */
private const val MAX_LINKAGE_CAUSE_DEPTH = 8

/**
 * Explains a failure whose cause chain names one of LWJGL's own JNI natives as a
 * PACKAGING failure rather than a driver one, or null when no cause names one.
 */
internal fun missingLwjglNativeDiagnostic(failure: Throwable): String? {
    // Match the bare native file name in any cause's message rather than one
    // particular message wording at one position in the chain.
    val library = generateSequence(failure) { it.cause }
        .take(MAX_LINKAGE_CAUSE_DEPTH)
        .mapNotNull { cause -> LWJGL_NATIVE.find(cause.message.orEmpty())?.value }
        .firstOrNull()
        ?: return null
    // The first cause whose message contains a native file name wins, and only the first eight
    // causes are searched. A message mentioning "liblwjgl_opengles.so" yields that name.
    return "LWJGL's own JNI native \"$library\" is missing for this platform (" +
        "${hostOs.displayName}/${System.getProperty("os.arch")}), so no GL call could be " +
        "dispatched. This is a PACKAGING failure, not a driver failure — the EGL/GLES driver " +
        "was never reached. " +
        "`:shared` publishes the LWJGL bindings only, on purpose: natives are per-host " +
        "classifier artifacts and a published cross-platform variant must not bake in one " +
        "build machine's. The CONSUMER supplies them, by adding " +
        "org.lwjgl:lwjgl and org.lwjgl:lwjgl-opengles with classifier \"${lwjglNativesClassifier()}\" " +
        "to its runtime classpath."
}

/** The LWJGL natives classifier matching this host's OS and architecture. */
private fun lwjglNativesClassifier(): String {
    // A missing os.arch counts as not ARM, so the plain classifier is named. "aarch64" on Linux
    // gives "natives-linux-arm64".
    val arm = (System.getProperty("os.arch") ?: "").lowercase()
        .let { "aarch64" in it || "arm64" in it }
    return when (hostOs) {
        HostOs.MACOS -> if (arm) "natives-macos-arm64" else "natives-macos"
        HostOs.WINDOWS -> if (arm) "natives-windows-arm64" else "natives-windows"
        HostOs.LINUX -> if (arm) "natives-linux-arm64" else "natives-linux"
    }
}

/** The file name of one of LWJGL's own JNI natives. */
private val LWJGL_NATIVE = Regex(
    """(?:lib)?lwjgl[a-z0-9_]*\.(?:so|dylib|dll)""",
    RegexOption.IGNORE_CASE,
)
