package com.mineto.tada.host

/** Options for `--self-test`. */
class SelfTestOptions(val angleDir: String?, val glBackend: String?, val glFailureExitCode: Int = EXIT_GL_UNAVAILABLE)
