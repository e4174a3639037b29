package com.mineto.ta.shared.constants

import com.obtarix.routemap.AnimationState
import com.obtarix.routemap.AnimationStyle
import com.obtarix.routemap.AspectRatio
import com.obtarix.routemap.CountryHighlightConfig
import com.obtarix.routemap.CountryHighlightPalletItem
import com.obtarix.routemap.CoverImage
import com.obtarix.routemap.Distance
import com.obtarix.routemap.Flag
import com.obtarix.routemap.GeocodeMode
import com.obtarix.routemap.HighlightMode
import com.obtarix.routemap.Intro
import com.obtarix.routemap.Outro
import com.obtarix.routemap.Projection
import com.obtarix.routemap.Resolution
import com.obtarix.routemap.Running
import com.obtarix.routemap.ScreenPosition
import com.obtarix.routemap.VisibilityStyle

/** [AnimationState.schema_version]. */
const val ANIMATION_STATE_SCHEMA_VERSION: Int = 4

/**
 * Scale applied to the model in a new animation state.
 */
const val DEFAULT_MODEL_SIZE: Float = 0.6f
/**
 * Default video length in seconds, stored in video_duration.
 */
const val DEFAULT_VIDEO_DURATION: Int = 10
/** Default map projection. */
val DEFAULT_PROJECTION = Projection.MERCATOR
/** Default and minimum playback speed. */
const val DEFAULT_PLAYBACK_SPEED: Int = 1
/** Default camera smoothening factor. */
const val DEFAULT_SMOOTHENING_FACTOR: Float = 0.05f

/**
 * Preset scales read once when this file's properties are first initialized.
 */
val PLACE_LABEL_SCALES = MagicNumbers.PLACE_LABEL_SCALES.floats()
/**
 * Preset distance font scales, read once like PLACE_LABEL_SCALES.
 */
val DISTANCE_FONT_SCALES = MagicNumbers.DISTANCE_FONT_SCALES.floats()
/** Starting distance font scale. */
const val DEFAULT_DISTANCE_FONT_SCALE: Float = 1f
/** Opaque white. */
const val DEFAULT_DISTANCE_COLOR: Int = 0xFFFFFFFF.toInt()
/** Place-label default and the shared highlighted-border color. */
const val DEFAULT_PLACE_LABEL_COLOR: Int = 0xFFFF1F00.toInt()
/** Country-highlight pallet item 0's border default. */
const val DEFAULT_COUNTRY_HIGHLIGHT_BORDER_COLOR: Int = DEFAULT_PLACE_LABEL_COLOR
/**
 * Flag scale presets; DEFAULT_FLAG_SCALE depends on this list.
 */
val FLAG_SCALES = MagicNumbers.FLAG_SCALES.floats()
/**
 * The default is the last preset. An empty preset list would throw at initialization.
 */
val DEFAULT_FLAG_SCALE: Float = FLAG_SCALES.last()
/** Place-label starting scale. */
const val DEFAULT_PLACE_LABEL_SCALE: Float = 1f

/** Default intro, running and outro animation style. */
fun defaultAnimationStyle(): AnimationStyle = AnimationStyle(
    intro = Intro.INTRO_DEFAULT,
    running = Running.RUNNING_DEFAULT,
    outro = Outro.OUTRO_DEFAULT,
)

/** Default country highlight: current country, one pallet item with the highlight border color. */
fun defaultCountryHighlightConfig(): CountryHighlightConfig = CountryHighlightConfig(
    visibility_style = VisibilityStyle.VISIBILITY_STYLE_CURRENT,
    dash_gap = 0.0,
    line_emissive_strength = 0.1,
    line_thickness = 0.0,
    extrusion = 0.0,
    color_pallet = listOf(
        CountryHighlightPalletItem(
            bitmap_uri = null,
            fill_color = null,
            border_color = DEFAULT_COUNTRY_HIGHLIGHT_BORDER_COLOR,
        ),
    ),
)

/**
 * Default animation state. Generated [AnimationState] keeps [AnimationState.animation_style]
 * nullable, so use [withRuntimeDefaults] on loaded states before reading it.
 */
fun defaultAnimationState(): AnimationState = AnimationState(
    model_size = DEFAULT_MODEL_SIZE,
    video_duration = DEFAULT_VIDEO_DURATION,
    flag = Flag(
        scale = DEFAULT_FLAG_SCALE,
        position = ScreenPosition.BOTTOM_CENTER,
        style = Flag.Style.TRANSPARENT,
    ),
    distance = Distance(
        Distance.Unit.KM,
        Distance.Style.FILLED,
        DEFAULT_DISTANCE_COLOR,
        DEFAULT_DISTANCE_FONT_SCALE,
        ScreenPosition.BOTTOM_CENTER,
    ),
    cover_image = CoverImage(use_for_intro = true),
    aspect_ratio = AspectRatio.RATIO_9_16,
    resolution = Resolution.RESOLUTION_HD,
    line_style = defaultLineStyle(),
    selected_map_id = DEFAULT_MAP_ID,
    projection_name = DEFAULT_PROJECTION,
    country_highlight_config = defaultCountryHighlightConfig(),
    geocode_mode = GeocodeMode.GEOCODE_MODE_COUNTRY,
    place_label_color = DEFAULT_PLACE_LABEL_COLOR,
    place_label_scale = DEFAULT_PLACE_LABEL_SCALE,
    smoothening_factor = DEFAULT_SMOOTHENING_FACTOR,
    place_label_hide_flag = false,
    animation_style = defaultAnimationStyle(),
    highlight_mode = HighlightMode.HIGHLIGHT_MODE_STOP_IN,
    playback_speed = DEFAULT_PLAYBACK_SPEED,
    schema_version = ANIMATION_STATE_SCHEMA_VERSION,
)

/** The state's animation style, or [defaultAnimationStyle] when it has none. */
val AnimationState.animationStyle: AnimationStyle
    get() = animation_style ?: defaultAnimationStyle()

/** Raises a playback speed below 1 to [DEFAULT_PLAYBACK_SPEED]. */
fun AnimationState.withSanePlaybackSpeed(): AnimationState =
    if (playback_speed >= 1) this else copy(playback_speed = DEFAULT_PLAYBACK_SPEED)

/** Fills in a missing animation style and clamps the playback speed in one copy. */
fun AnimationState.withRuntimeDefaults(): AnimationState {
    // Same clamp as withSanePlaybackSpeed, done inline so both fixes share a single copy.
    val safePlaybackSpeed = if (playback_speed >= 1) playback_speed else DEFAULT_PLAYBACK_SPEED
    // Returns the same instance when nothing needs filling or clamping, so already valid states
    // are not copied.
    if (animation_style != null && safePlaybackSpeed == playback_speed) return this
    // animationStyle resolves a null style to defaultAnimationStyle(), so the copy never carries a
    // null style.
    return copy(
        animation_style = animationStyle,
        playback_speed = safePlaybackSpeed,
    )
}
