/*
 * Fixed settings for the model picker preview: the frame rate and frame horizons, a camera pose
 * and map scene, bounds for the scale multiplier, and small world-space distances and tolerances
 * used by the picker.
 */
package com.mineto.ta.shared.render.picker

import com.mineto.ta.shared.constants.defaultLineStyle
import com.obtarix.routemap.LineType

internal const val MODEL_PICKER_FPS = 30
/**
 * At 30 frames per second, 9,000 frames covers 300 seconds.
 */
internal const val MODEL_PICKER_HORIZON_FRAMES = 9_000
/**
 * Derived from the frame rate: 30 × 5 = 150 frames, which is five seconds of effect playback.
 */
internal const val MODEL_PICKER_EFFECT_HORIZON_FRAMES = MODEL_PICKER_FPS * 5
internal const val MODEL_PICKER_SMOOTHENING_FACTOR = 10F
internal const val MODEL_PICKER_LONGITUDE = -122.4194
internal const val MODEL_PICKER_LATITUDE = 37.7749
internal const val MODEL_PICKER_CAMERA_ZOOM_OFFSET = 0.0

/**
 * Building this runs ModelPickerCameraTuning's checks when the file's properties are first
 * initialized. Any edit must keep the pitch within 0..85 and the model size positive.
 */
internal val MODEL_PICKER_CAMERA_TUNING =
    ModelPickerCameraTuning(
        zoom = 14.0,
        pitch = 54.735_610_317_245_346,
        bearing = 135.0,
        modelSize = 1.5F,
    )

internal val MODEL_PICKER_SCENE_ENVELOPE =
    ModelPickerSceneEnvelope(
        schemaVersion = 4,
        styleUrl = "https://maps.example/maps/default.json",
        mapId = 17,
        lineStyle = defaultLineStyle().copy(line_type = LineType.LINE_TYPE_TRANSPARENT),
    )

internal const val MODEL_PICKER_PREROLL_TERMINAL_FRAME = 1
/**
 * Caps how many models a ModelPickerCandidateClosure may hold.
 */
internal const val MODEL_PICKER_MAX_RESIDENT_MODELS = 2
internal const val MODEL_PICKER_DEFAULT_SCALE_MULTIPLIER = 1.0
/**
 * The lower and upper bounds for the scale multiplier; the 1.0 default lies between them.
 */
internal const val MODEL_PICKER_MIN_SCALE_MULTIPLIER = 0.2
internal const val MODEL_PICKER_MAX_SCALE_MULTIPLIER = 1.5
internal const val MODEL_PICKER_SCALE_EPSILON = 0.001
internal const val MODEL_PICKER_GESTURE_ZOOM_EPSILON = 0.01F
internal const val MODEL_PICKER_PREROLL_MARGIN_WORLD = 1.0
internal const val MODEL_PICKER_LIVE_TRAIL_STEP_WORLD = 1e-5
internal const val MODEL_PICKER_MAX_LIVE_DRIFT_WORLD = 0.1
internal const val MODEL_PICKER_EFFECT_TRAVEL_VIEWPORT_FRACTION = 0.35
