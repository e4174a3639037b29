/*
 * Reaction categories for changed fields; only four of them set change flags in
 * PreviewAnimationStateChanges.
 */
package com.mineto.ta.shared.preview.state

enum class PreviewAnimationFieldOwner {
    TIMELINE_RESET,
    SESSION_REBUILD,
    LIVE_SESSION,
    LIVE_PLAYBACK,
    PREVIEW_UI,
    EXPORT_ONLY,
    CACHE_METADATA,
}
