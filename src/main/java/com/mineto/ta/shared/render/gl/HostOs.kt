package com.mineto.ta.shared.render.gl

/**
 * The host operating system, with a human-readable name.
 */
enum class HostOs(val displayName: String) {
    /**
     * displayName is the human-readable form, e.g. MACOS shows as macOS.
     */
    MACOS("macOS"),
    WINDOWS("Windows"),
    LINUX("Linux"),
    ;

}
