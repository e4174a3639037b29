/*
 * Holds the surface, the drawing passes, the hooks and the numeric tuning values that one
 * compositor scene is built from. It has no behaviour beyond filling in default feature products.
 */
package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.overlay.badge.OverlayPass
import com.mineto.ta.shared.render.world.effect.EffectPass
import com.mineto.ta.shared.render.world.trail.TrailPass
import com.mineto.ta.shared.render.world.vehicle.VehiclePass

class CompositorScene(
    val surface: CompositorSurface,
    val trail: TrailPass,
    val vehicle: VehiclePass,
    val effect: EffectPass? = null,
    val overlay: OverlayPass? = null,
    featureProducts: CompositorFeatureProducts? = null,
    val hooks: CompositorHooks<CompositorFrame> = CompositorHooks(),
    val vehicleVisibleAtFrame: (Int) -> Boolean = { true },
    val modelSize: Double = 1.0,
    val smootheningFactor: Double = 1.0,
    val modelScaleMultipliers: Map<String, Double> = emptyMap(),
) {
    // When no featureProducts argument is given, a fresh default CompositorFeatureProducts is
    // created, so features is never null.
    val features = featureProducts ?: CompositorFeatureProducts()
}
