package com.mineto.ta.shared.render.rentile

/**
 * Typed, UI-facing advice for a failed tile/basemap load.
 */
enum class MapLoadAdvice {
    /** Network/DNS/TLS: transport unavailable or endpoint dead. */
    CONNECTIVITY,

    /** Tile host rate limit, access denial, or a server-side HTTP fault. */
    SERVICE_UNAVAILABLE,

    /** Tile cache / artifact / storage capacity exhaustion. */
    STORAGE,

    /** Recognized local memory pressure (decode, upload, or working set). */
    MEMORY,

    /** Generic or unrecognized failure. */
    FAILED;

    /** A category the user can act on. */
    val actionable: Boolean
        get() = this != FAILED

    /** The short user-facing message for this category. */
    fun userMessage(isExport: Boolean = false): String =
        when (this) {
            CONNECTIVITY -> "Check your internet connection and try again."
            SERVICE_UNAVAILABLE -> "The map service is temporarily unavailable. Try again later."
            STORAGE -> "Free up device storage and try again."
            // Only MEMORY reads isExport; every other category gives the same text either way.
            MEMORY ->
                if (isExport) {
                    "Close other apps or choose a lower export resolution and try again."
                } else {
                    "Close other apps and try again."
                }
            // The one non-actionable category, so its message names no step to take.
            FAILED -> "Failed to load map."
        }
}
