/*
 * Adapts a GlobeSurface to the compositor. Drawing hands the frame index straight to the surface,
 * ground heights are all zero, and both map labels and annotation anchors are projected with the
 * globe label projector. The edge colours keep the base default of none.
 */
package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.annotations.AnnotationBatchProjector
import com.mineto.ta.shared.render.assets.PlaceFeature
import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.overlay.labels.LabelBatchProjector
import com.mineto.ta.shared.render.overlay.labels.globeLabelBatchProjector
import com.mineto.ta.shared.render.world.surface.GlobeSurface
import com.mineto.ta.shared.render.world.trail.GroundSampler

/** The globe map surface; it has no terrain, so everything on it sits at height 0. */
internal class GlobeCompositorSurface(
    val surface: GlobeSurface,
) : CompositorSurface() {
    override val projection: CompositorProjection = CompositorProjection.GLOBE

    override val ground: GroundSampler = object : GroundSampler {
        // Returns one zero per longitude; the latitudes and zoom are not read.
        override fun worldZ(lngs: DoubleArray, lats: DoubleArray, zoom: Double): DoubleArray = DoubleArray(lngs.size)
    }

    override suspend fun draw(frame: CompositorFrame) {
        // A frame without a camera returns before any drawing.
        val camera = frame.camera ?: return
        surface.draw(camera, frame.frameIndex)
    }

    /**
     * The features are not read here; the projector only projects the points it is later given.
     */
    override suspend fun labelProjector(camera: Camera, features: List<PlaceFeature>): LabelBatchProjector =
        globeLabelBatchProjector(camera)

    override suspend fun annotationProjector(
        camera: Camera,
        anchors: AnnotationProjectionAnchors,
    ): AnnotationBatchProjector {
        val lngs = anchors.longitudes()
        val lats = anchors.latitudes()
        // The anchors are projected once per call, and the snapshot keeps each anchor's screen
        // position and validity for the annotation passes.
        val projected = globeLabelBatchProjector(camera).project(lngs, lats)
        return AnnotationProjectionSnapshot(lngs, lats, projected.xs, projected.ys, projected.valid).projector()
    }

    override fun release() = surface.release()
}
