/*
 * Adapts a PlaneSurface to the compositor. Ground heights come from the surface mesh. Drawing
 * turns the frame index into shimmer phases at the session's frame rate. Labels and annotation
 * anchors are projected through the camera at the heights the surface reports. Its edge colours
 * are what the Mercator gradient, drawn just before it, continues.
 */
package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.annotations.AnnotationBatchProjector
import com.mineto.ta.shared.render.assets.PlaceFeature
import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.shimmer.shimmerPhases
import com.mineto.ta.shared.render.overlay.labels.LabelBatchProjector
import com.mineto.ta.shared.render.world.surface.PlaneSurface
import com.mineto.ta.shared.render.world.surface.SurfaceRgb
import com.mineto.ta.shared.render.world.trail.GroundSampler

/** The flat Mercator map surface: tiles on the plane, with terrain heights when enabled. */
internal class PlaneCompositorSurface(
    val surface: PlaneSurface,
    private val fps: Int,
) : CompositorSurface() {
    override val projection: CompositorProjection = CompositorProjection.MERCATOR

    override val ground: GroundSampler = object : GroundSampler {
        // Delegates to the mesh, so whatever is placed on the plane follows the terrain heights.
        override fun worldZ(lngs: DoubleArray, lats: DoubleArray, zoom: Double): DoubleArray =
            surface.meshGroundZ(lngs, lats, zoom)
    }

    override suspend fun draw(frame: CompositorFrame) {
        val camera = frame.camera ?: return
        // shimmerPhases receives the frame index as a Long together with fps.
        surface.draw(camera, shimmerPhases(frame.frameIndex.toLong(), fps))
    }

    /**
     * Anchors are split into longitude and latitude arrays in feature order. The snapshot keeps
     * the sampled heights and candidate indices, and its projector then works under this camera.
     */
    override suspend fun labelProjector(camera: Camera, features: List<PlaceFeature>): LabelBatchProjector {
        val lngs = DoubleArray(features.size) { features[it].lng }
        val lats = DoubleArray(features.size) { features[it].lat }
        val samples = surface.labelProjectionSamples(lngs, lats, camera)
        return MercatorLabelProjectionSnapshot(lngs, lats, samples.worldZ, samples.candidateIndices).projector(camera)
    }

    override suspend fun annotationProjector(
        camera: Camera,
        anchors: AnnotationProjectionAnchors,
    ): AnnotationBatchProjector {
        val lngs = anchors.longitudes()
        val lats = anchors.latitudes()
        // One batched projection gives each anchor's screen position and visibility at the
        // surface's label heights.
        val (xs, ys, visible) = camera.projectMany(lngs, lats, surface.labelWorldZ(lngs, lats, camera))
        return AnnotationProjectionSnapshot(lngs, lats, xs, ys, visible).projector()
    }

    override fun edgeColors(): Pair<SurfaceRgb?, SurfaceRgb?> = surface.edgeColors()

    override fun release() = surface.release()
}
