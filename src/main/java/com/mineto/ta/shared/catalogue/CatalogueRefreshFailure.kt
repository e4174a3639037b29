package com.mineto.ta.shared.catalogue

/** Failure classification for a catalogue refresh attempt. */
enum class CatalogueRefreshFailure {
    /** A transient failure; a later attempt may succeed. */
    TRANSIENT,

    /** The response was invalid. */
    INVALID_RESPONSE,
}
