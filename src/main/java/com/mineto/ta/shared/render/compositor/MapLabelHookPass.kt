/*
 * Draws map place labels as a compositor hook. Each frame it reads the current features, gets a
 * projector for the frame's camera from the surface, and asks the label pass for sprites, which
 * the GPU target then draws. replay runs the label pass on the same inputs but sends nothing to
 * the target.
 */
package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.assets.PlaceFeature
import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.overlay.labels.LabelBatchProjector
import com.mineto.ta.shared.render.runBestEffortCleanup

class MapLabelHookPass(
    private val labels: CompositorMapLabels,
    private val target: MapLabelGpuTarget,
    private val surface: CompositorSurface,
) : CompositorHookPass<CompositorFrame> {
    override suspend fun draw(context: CompositorFrame) {
        // Frames without a camera are skipped, and nothing is drawn for them.
        val camera = context.camera ?: return
        val feats = labels.features()
        target.draw(
            labels.pass.frameSprites(
                features = feats,
                camera = camera,
                projectMany = labelProjector(camera, feats),
            ),
        )
    }

    suspend fun replay(context: CompositorFrame) {
        val camera = context.camera ?: return
        val feats = labels.features()
        labels.pass.replay(feats, camera, labelProjector(camera, feats))
    }

    override fun reset() = labels.pass.reset()
    /**
     * Both cleanups are handed to runBestEffortCleanup. If it returns a throwable, that throwable
     * is rethrown to the caller.
     */
    override fun release() {
        runBestEffortCleanup(
            listOf(
                target::release,
                labels.pass::release,
            ),
        )?.let { throw it }
    }

    private suspend fun labelProjector(
        camera: Camera,
        features: List<PlaceFeature>,
    ): LabelBatchProjector = surface.labelProjector(camera, features)
}

/**
 * Adapt prepared features into a constant per-frame provider.
 *
 * The returned function only reads the snapshot copy captured by this closure.
 */
internal fun constantFeatureProvider(
    features: List<PlaceFeature>,
): () -> List<PlaceFeature> {
    // toList makes a copy, so later changes to the caller's list never change what the provider
    // returns.
    val snapshot = features.toList()
    return { snapshot }
}
