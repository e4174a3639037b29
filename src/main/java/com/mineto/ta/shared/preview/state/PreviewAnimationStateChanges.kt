package com.mineto.ta.shared.preview.state

data class PreviewAnimationStateChanges(
    val fields: Set<PreviewAnimationField>,
) {
    val resetsTimeline: Boolean
        get() = fields.any { it.owner == PreviewAnimationFieldOwner.TIMELINE_RESET }

    /**
     * A timeline reset implies a rebuild, so TIMELINE_RESET fields count here too.
     */
    val requiresSessionRebuild: Boolean
        get() = resetsTimeline || fields.any { it.owner == PreviewAnimationFieldOwner.SESSION_REBUILD }

    /**
     * Playback-only changes also count as live.
     */
    val hasLiveSessionChange: Boolean
        get() = fields.any {
            it.owner == PreviewAnimationFieldOwner.LIVE_SESSION ||
                it.owner == PreviewAnimationFieldOwner.LIVE_PLAYBACK
        }
}
