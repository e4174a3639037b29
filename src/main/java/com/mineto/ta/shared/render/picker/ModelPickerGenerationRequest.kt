/*
 * Gathers the inputs for a model-picker render: the model, scene defaults such as anchor point,
 * scale, frame horizon and camera tuning, the physical pixel size, a check that the target is
 * still valid, and a factory that opens a RenderSession for a scene plan.
 */
package com.mineto.ta.shared.render.picker

import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.render.session.RenderSession
import com.obtarix.routemap.ThreeDModel

/**
 * Only model, the physical size and the two callbacks lack defaults; residentCandidates and
 * vehicleModels default to a one-item list holding model.
 */
data class ModelPickerGenerationRequest(
    val model: ThreeDModel,
    val anchorPoint: GeoPoint = GeoPoint(longitude = MODEL_PICKER_LONGITUDE, latitude = MODEL_PICKER_LATITUDE),
    val modelScaleMultiplier: Double = MODEL_PICKER_DEFAULT_SCALE_MULTIPLIER,
    val residentCandidates: List<ThreeDModel> = listOf(model),
    val vehicleModels: List<ThreeDModel> = listOf(model),
    val effect: ThreeDModel? = null,
    val movesAlongPath: Boolean = false,
    val physicalWidth: Int,
    val physicalHeight: Int,
    val horizonFrames: Int = MODEL_PICKER_HORIZON_FRAMES,
    val cameraTuning: ModelPickerCameraTuning = MODEL_PICKER_CAMERA_TUNING,
    val targetIsValid: () -> Boolean,
    val openSession: (ModelPickerScenePlan) -> RenderSession,
)
