package com.mineto.ta.shared.render.gl

/**
 * What [GlDriver] decided and applied. Produced together because the default
 * backend depends on which libraries were found.
 */
public data class GlDriverSelection(
    public val libraries: GlNativeLibraries,
    public val backend: AngleBackend,
) {
    /** One line for a process log. */
    public fun describe(): String = "$libraries, backend=${backend.id}, os=${hostOs.displayName}"
}
