package com.mineto.ta.shared.preview.cover

/**
 * Load state of one cover grid image, keeping a failed load apart from one still loading.
 */
enum class CoverGridImageReadiness {
    /** Image still loading. */
    WAITING,
    /** Image loaded. */
    READY,
    /** Image failed to load. */
    FAILED,
}
