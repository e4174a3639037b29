package com.mineto.ta.shared.catalogue

/**
 * Current state of catalogue refreshing, always exactly one of four phases.
 */
enum class CatalogueRefreshPhase {
    /** No refresh has happened yet. */
    INITIAL,

    /** A refresh attempt is in flight. */
    REFRESHING,

    /** A catalogue is loaded and available. */
    READY,

    /** The most recent refresh failed. */
    FAILED,
}
