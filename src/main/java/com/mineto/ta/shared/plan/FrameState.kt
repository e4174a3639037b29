package com.mineto.ta.shared.plan

import com.obtarix.routemap.ThreeDModel

/**
 * The per-frame state the engine consumes. A frame without a [camera] is not rendered.
 */
data class FrameState(
    /** The camera presentation for this frame; null ⇒ a non-render frame (no camera update). */
    val camera: CameraState?,
    /** Avatar position. */
    val point: GeoPoint?,
    /** Avatar heading. */
    val rotation: Vector3?,
    /** Map-anchored annotation state for this frame. */
    val annotation: AnnotationState?,
    /** Full model set for this frame. */
    val models: List<ThreeDModel>,
    val modelAnimations: List<ModelAnimation>?,
    /** Accumulated route distance. */
    val distance: Double?,
    /** Position along the traversal ("you are here"). */
    val pathIndex: Int?,
    val isStop: Boolean,
    val poseMode: PoseMode = PoseMode.EXTRA_ROTATION,
    val rigidConvoyPlacement: Boolean = false
) {
    /** First model, for consumers that take only one. */
    val model: ThreeDModel? get() = models.firstOrNull()

    /** True iff this frame is a render target (the camera field is set). */
    val render: Boolean get() = camera != null

    /** True iff this frame equals [Clear]. */
    val isClear: Boolean
        get() = this == Clear

    /**
     * Data-class equality includes poseMode and rigidConvoyPlacement, so [isClear] is true only
     * when both keep their defaults and every nullable field is null.
     */
    companion object {
        /** The neutral frame (no camera → no render). */
        val Clear: FrameState = FrameState(
            camera = null,
            point = null,
            rotation = null,
            annotation = null,
            models = emptyList(),
            modelAnimations = null,
            distance = null,
            pathIndex = null,
            isStop = false,
        )
    }
}
