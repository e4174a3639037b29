/*
 * Compares two AnimationState values field by field and summarises which preview reactions the
 * differences need. previewAnimationStateChanges collects the differing fields as
 * PreviewAnimationField constants. The flags on PreviewAnimationStateChanges are getters that
 * derive from those fields' owners on each read, not stored values. An empty set means the two
 * states match on every compared field.
 */
package com.mineto.ta.shared.preview.state

import com.obtarix.routemap.AnimationState

data class PreviewAnimationStateChanges(
    val fields: Set<PreviewAnimationField>,
) {
    /**
     * True when any changed field is owned by TIMELINE_RESET, for example a changed
     * selected_map_id or projection_name.
     */
    val resetsTimeline: Boolean
        get() = fields.any { it.owner == PreviewAnimationFieldOwner.TIMELINE_RESET }

    /**
     * A timeline reset always implies a rebuild, so this is true whenever resetsTimeline is, even
     * with no SESSION_REBUILD field.
     */
    val requiresSessionRebuild: Boolean
        get() = resetsTimeline || fields.any { it.owner == PreviewAnimationFieldOwner.SESSION_REBUILD }

    /**
     * Independent of the other two flags: changing only playback_speed gives {PLAYBACK_SPEED}, so
     * this is true while resetsTimeline and requiresSessionRebuild both stay false.
     */
    val hasLiveSessionChange: Boolean
        get() = fields.any {
            it.owner == PreviewAnimationFieldOwner.LIVE_SESSION ||
                it.owner == PreviewAnimationFieldOwner.LIVE_PLAYBACK
        }
}

/**
 * Each check uses structural inequality, so equal values held in distinct objects add nothing, and
 * an AnimationState property with no check here is never reported. Changing only resolution yields
 * {RESOLUTION}, whose EXPORT_ONLY owner leaves all three flags false.
 */
fun previewAnimationStateChanges(current: AnimationState, next: AnimationState): PreviewAnimationStateChanges {
    return PreviewAnimationStateChanges(
        buildSet {
            if (current.model_size != next.model_size) add(PreviewAnimationField.MODEL_SIZE)
            if (current.video_duration != next.video_duration) add(PreviewAnimationField.VIDEO_DURATION)
            if (current.flag != next.flag) add(PreviewAnimationField.FLAG)
            if (current.distance != next.distance) add(PreviewAnimationField.DISTANCE)
            if (current.cover_image != next.cover_image) add(PreviewAnimationField.COVER_IMAGE)
            if (current.aspect_ratio != next.aspect_ratio) add(PreviewAnimationField.ASPECT_RATIO)
            if (current.resolution != next.resolution) add(PreviewAnimationField.RESOLUTION)
            if (current.line_style != next.line_style) add(PreviewAnimationField.LINE_STYLE)
            if (current.selected_map_id != next.selected_map_id) add(PreviewAnimationField.SELECTED_MAP_ID)
            if (current.projection_name != next.projection_name) add(PreviewAnimationField.PROJECTION)
            if (current.show_map_labels != next.show_map_labels) add(PreviewAnimationField.SHOW_MAP_LABELS)
            if (current.geocode_mode != next.geocode_mode) add(PreviewAnimationField.GEOCODE_MODE)
            if (current.place_label_style != next.place_label_style) add(PreviewAnimationField.PLACE_LABEL_STYLE)
            if (current.place_label_color != next.place_label_color) add(PreviewAnimationField.PLACE_LABEL_COLOR)
            if (current.place_label_visibility != next.place_label_visibility) add(PreviewAnimationField.PLACE_LABEL_VISIBILITY)
            if (current.place_label_scale != next.place_label_scale) add(PreviewAnimationField.PLACE_LABEL_SCALE)
            if (current.smoothening_factor != next.smoothening_factor) add(PreviewAnimationField.SMOOTHENING_FACTOR)
            if (current.localise_map != next.localise_map) add(PreviewAnimationField.LOCALISE_MAP)
            if (current.country_highlight_config != next.country_highlight_config) add(PreviewAnimationField.COUNTRY_HIGHLIGHT_CONFIG)
            if (current.animation_style != next.animation_style) add(PreviewAnimationField.ANIMATION_STYLE)
            if (current.avatar_scale != next.avatar_scale) add(PreviewAnimationField.AVATAR_SCALE)
            if (current.highlight_mode != next.highlight_mode) add(PreviewAnimationField.HIGHLIGHT_MODE)
            if (current.playback_speed != next.playback_speed) add(PreviewAnimationField.PLAYBACK_SPEED)
            if (current.model_scale_multipliers != next.model_scale_multipliers) add(PreviewAnimationField.MODEL_SCALE_MULTIPLIERS)
            if (current.place_label_hide_flag != next.place_label_hide_flag) add(PreviewAnimationField.PLACE_LABEL_HIDE_FLAG)
            if (current.schema_version != next.schema_version) add(PreviewAnimationField.SCHEMA_VERSION)
            // Compares the unrecognised wire data kept on the message, so unknown content that
            // differs still counts as a change.
            if (current.unknownFields != next.unknownFields) add(PreviewAnimationField.UNKNOWN_WIRE_FIELDS)
        }
    )
}
