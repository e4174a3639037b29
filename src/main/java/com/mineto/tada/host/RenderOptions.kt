package com.mineto.tada.host

import okio.Path

/** Parsed command-line options. */
class RenderOptions(
    val bundle: Path,
    val frameStart: Int?,
    val frameEndExclusive: Int?,
    /** From `--viewport WxH`; null when not given. */
    val viewport: Pair<Int, Int>?,
    /** From `--angle-dir <path>`: EGL/GLES libs for the standalone binary. */
    val angleDir: String?,
    /** From `--gl-backend`: the gl-ref backend override. */
    val glBackend: String?,
    /** From `--assets-dir <path>`: where asset bytes are to be found. */
    val assetsDir: String?,
    /** From `--cache-dir <path>`: the on-disk cache. Null = a throwaway temp cache. */
    val cacheDir: String?,
    /** From `--persistent-dir <path>`. Null = a throwaway temp area. */
    val persistentDir: String?,
)
