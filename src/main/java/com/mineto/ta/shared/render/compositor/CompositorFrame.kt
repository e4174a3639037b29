package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.plan.FrameState
import com.mineto.ta.shared.render.annotations.AnnotationBatchProjector
import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.Mat4

/** Immutable frame input for the compositor. */
public data class CompositorFrame(
    val frameIndex: Int,
    val state: FrameState,
    val camera: Camera?,
    val projection: CompositorProjection,
    val worldPerPx: Double?,
    val contentViewProjection: Mat4?,
    val vehicleScaleWorld: Double? = null,
    val annotationProjector: AnnotationBatchProjector? = null
)
