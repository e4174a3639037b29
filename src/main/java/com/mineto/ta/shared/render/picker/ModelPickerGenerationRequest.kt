package com.mineto.ta.shared.render.picker

import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.render.session.RenderSession
import com.obtarix.routemap.ThreeDModel

/**
 * Only the model, physical size and the two callbacks are required; resident and vehicle lists
 * default to a one-item list holding that same model.
 */
data class ModelPickerGenerationRequest(
    val model: ThreeDModel,
    val anchorPoint: GeoPoint = GeoPoint(longitude = -122.4194, latitude = 37.7749),
    val modelScaleMultiplier: Double = 1.0,
    val residentCandidates: List<ThreeDModel> = listOf(model),
    val vehicleModels: List<ThreeDModel> = listOf(model),
    val effect: ThreeDModel? = null,
    val movesAlongPath: Boolean = false,
    val physicalWidth: Int,
    val physicalHeight: Int,
    val horizonFrames: Int = 9_000,
    val cameraTuning: ModelPickerCameraTuning = MODEL_PICKER_CAMERA_TUNING,
    val targetIsValid: () -> Boolean,
    val openSession: (ModelPickerScenePlan) -> RenderSession,
)
