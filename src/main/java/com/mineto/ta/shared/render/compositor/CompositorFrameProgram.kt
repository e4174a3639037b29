/*
 * Sequences one frame's passes. Each pass draws through the dispatcher, which applies that pass's
 * state, while the operations object does the drawing. Without a camera, only the clear and the
 * core overlay run. The dispatcher's projection chooses between the globe background passes and
 * the gradient-plus-plane surface. Preparation calls come before the passes that need them:
 * vehicle placements before shadows and vehicles, the effect advance before the effect passes, and
 * the overlay preparation decides whether its pass draws at all.
 */
package com.mineto.ta.shared.render.compositor

/**
 * Draws one frame: every pass under its [CompositorPassStates] state, in draw order. The
 * background and surface come first, then what lies on the surface, the trail, the models and
 * their effects, and last the screen-space layers.
 */
internal suspend fun drawCompositorFrame(
    operations: CompositorFrameOperations,
    dispatcher: PassDispatcher,
) {
    // The clear runs before the camera check, so a frame without a camera still starts from a
    // cleared target.
    dispatcher.clear { operations.draw(CompositorPass.CLEAR) }
    if (operations.cameraPresent) {
        val globe = dispatcher.projection == CompositorProjection.GLOBE
        // The globe draws sky, stars and atmosphere before its surface. The plane draws the
        // gradient that continues the surface's edge colours, then the surface.
        val surfacePasses = if (globe) {
            listOf(
                CompositorPass.GLOBE_SKY,
                CompositorPass.GLOBE_STARS,
                CompositorPass.GLOBE_ATMOSPHERE,
                CompositorPass.GLOBE_SURFACE,
            )
        } else {
            listOf(CompositorPass.MERCATOR_GRADIENT, CompositorPass.PLANE_SURFACE)
        }
        surfacePasses.forEach { pass -> dispatcher.draw(pass) { operations.draw(pass) } }
        operations.drawHooks(HookPoint.AFTER_SURFACE, dispatcher)
        // Placements must exist before the shadow is prepared, because the shadow prepares from
        // the placed vehicles and would otherwise find none.
        operations.prepareVehiclePlacements()
        // Both shadow passes are skipped when preparation returns false.
        if (operations.prepareShadow()) {
            dispatcher.draw(CompositorPass.SHADOW_DEPTH) { operations.draw(CompositorPass.SHADOW_DEPTH) }
            dispatcher.draw(CompositorPass.SHADOW_APPLY) { operations.draw(CompositorPass.SHADOW_APPLY) }
        }
        dispatcher.draw(CompositorPass.TRAIL_RIBBON) { operations.draw(CompositorPass.TRAIL_RIBBON) }
        dispatcher.draw(CompositorPass.TRAIL_MARKERS) { operations.draw(CompositorPass.TRAIL_MARKERS) }
        operations.drawHooks(HookPoint.AFTER_TRAIL, dispatcher)
        dispatcher.draw(CompositorPass.VEHICLE) { operations.draw(CompositorPass.VEHICLE) }
        dispatcher.draw(CompositorPass.VEHICLE_BLEND) { operations.draw(CompositorPass.VEHICLE_BLEND) }
        if (operations.effectPresent) {
            // The effect advances only on drawn frames that have one, just before its two passes.
            operations.advanceEffect()
            dispatcher.draw(CompositorPass.EFFECTS_OPAQUE) { operations.draw(CompositorPass.EFFECTS_OPAQUE) }
            dispatcher.draw(CompositorPass.EFFECTS_TRANSLUCENT) { operations.draw(CompositorPass.EFFECTS_TRANSLUCENT) }
        }
        dispatcher.draw(CompositorPass.AVATARS) { operations.draw(CompositorPass.AVATARS) }
        operations.drawHooks(HookPoint.AFTER_WORLD, dispatcher)
        operations.drawHooks(HookPoint.SCREEN, dispatcher)
    }
    // This check sits outside the camera block, so the core overlay can draw even on a frame with
    // no camera.
    if (operations.prepareCoreOverlay()) {
        dispatcher.draw(CompositorPass.CORE_OVERLAY) { operations.draw(CompositorPass.CORE_OVERLAY) }
    }
}
