package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.annotations.AnnotationBatchProjector
import com.mineto.ta.shared.render.assets.PlaceFeature
import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.overlay.labels.LabelBatchProjector
import com.mineto.ta.shared.render.world.surface.SurfaceRgb
import com.mineto.ta.shared.render.world.trail.GroundSampler

/** The map surface of a composition, flat (plane) or spherical (globe). */
abstract class CompositorSurface {
    abstract val projection: CompositorProjection

    /** Heights of the surface under geographic points, for what is drawn on it. */
    abstract val ground: GroundSampler

    /** Draws the surface of [frame]; a frame without a camera draws nothing. */
    abstract suspend fun draw(frame: CompositorFrame)

    /** Projects map-label anchors onto the screen as the surface shows them under [camera]. */
    abstract suspend fun labelProjector(camera: Camera, features: List<PlaceFeature>): LabelBatchProjector

    /** Projects the annotation [anchors] onto the screen under [camera]. */
    abstract suspend fun annotationProjector(camera: Camera, anchors: AnnotationProjectionAnchors): AnnotationBatchProjector

    /** North and south colours the background continues the surface with (plane only). */
    internal open fun edgeColors(): Pair<SurfaceRgb?, SurfaceRgb?> = null to null

    abstract fun release()
}
