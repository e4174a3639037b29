/*
 * Lists each AnimationState field that change detection tracks, with its wire name and the owner
 * category that decides how a preview reacts when that field differs. previewAnimationStateChanges
 * emits these constants, and PreviewAnimationStateChanges reads only their owner. Moving a field
 * to another owner therefore changes whether it resets the timeline, rebuilds the session or
 * updates it live.
 */
package com.mineto.ta.shared.preview.state

enum class PreviewAnimationField(
    val wireName: String?,
    val owner: PreviewAnimationFieldOwner,
) {
    MODEL_SIZE("model_size", PreviewAnimationFieldOwner.LIVE_SESSION),
    VIDEO_DURATION("video_duration", PreviewAnimationFieldOwner.TIMELINE_RESET),
    FLAG("flag", PreviewAnimationFieldOwner.SESSION_REBUILD),
    DISTANCE("distance", PreviewAnimationFieldOwner.LIVE_SESSION),
    COVER_IMAGE("cover_image", PreviewAnimationFieldOwner.PREVIEW_UI),
    ASPECT_RATIO("aspect_ratio", PreviewAnimationFieldOwner.SESSION_REBUILD),
    RESOLUTION("resolution", PreviewAnimationFieldOwner.EXPORT_ONLY),
    LINE_STYLE("line_style", PreviewAnimationFieldOwner.SESSION_REBUILD),
    SELECTED_MAP_ID("selected_map_id", PreviewAnimationFieldOwner.TIMELINE_RESET),
    /**
     * The wire name is projection_name, not the constant's name; it matches the AnimationState
     * property that is compared for this constant.
     */
    PROJECTION("projection_name", PreviewAnimationFieldOwner.TIMELINE_RESET),
    SHOW_MAP_LABELS("show_map_labels", PreviewAnimationFieldOwner.SESSION_REBUILD),
    GEOCODE_MODE("geocode_mode", PreviewAnimationFieldOwner.SESSION_REBUILD),
    PLACE_LABEL_STYLE("place_label_style", PreviewAnimationFieldOwner.SESSION_REBUILD),
    PLACE_LABEL_COLOR("place_label_color", PreviewAnimationFieldOwner.SESSION_REBUILD),
    PLACE_LABEL_VISIBILITY("place_label_visibility", PreviewAnimationFieldOwner.SESSION_REBUILD),
    PLACE_LABEL_SCALE("place_label_scale", PreviewAnimationFieldOwner.SESSION_REBUILD),
    SMOOTHENING_FACTOR("smoothening_factor", PreviewAnimationFieldOwner.LIVE_SESSION),
    LOCALISE_MAP("localise_map", PreviewAnimationFieldOwner.SESSION_REBUILD),
    COUNTRY_HIGHLIGHT_CONFIG("country_highlight_config", PreviewAnimationFieldOwner.LIVE_SESSION),
    ANIMATION_STYLE("animation_style", PreviewAnimationFieldOwner.SESSION_REBUILD),
    AVATAR_SCALE("avatar_scale", PreviewAnimationFieldOwner.LIVE_SESSION),
    HIGHLIGHT_MODE("highlight_mode", PreviewAnimationFieldOwner.LIVE_SESSION),
    PLAYBACK_SPEED("playback_speed", PreviewAnimationFieldOwner.LIVE_PLAYBACK),
    MODEL_SCALE_MULTIPLIERS("model_scale_multipliers", PreviewAnimationFieldOwner.LIVE_SESSION),
    PLACE_LABEL_HIDE_FLAG("place_label_hide_flag", PreviewAnimationFieldOwner.SESSION_REBUILD),
    /**
     * CACHE_METADATA sets none of the change flags, so a schema_version difference on its own is
     * reported but triggers nothing.
     */
    SCHEMA_VERSION("schema_version", PreviewAnimationFieldOwner.CACHE_METADATA),
    /**
     * Stands for the message's unknown fields, so it has no wire name; any difference there is
     * treated as a timeline reset.
     */
    UNKNOWN_WIRE_FIELDS(null, PreviewAnimationFieldOwner.TIMELINE_RESET),
}
