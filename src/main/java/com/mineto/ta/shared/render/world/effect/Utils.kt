package com.mineto.ta.shared.render.world.effect

import com.mineto.ta.shared.plan.AnimationName
import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.plan.ModelAnimation
import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.EFFECT_SPAWN_SPACING_FRACTION
import com.mineto.ta.shared.render.math.EFFECT_VIEWPORT_FRACTION
import com.mineto.ta.shared.render.math.Mat4
import com.mineto.ta.shared.render.math.MODEL_BASIS_ROTATION
import com.mineto.ta.shared.render.math.MODEL_YAW_SIGN
import com.mineto.ta.shared.render.math.hypot
import com.mineto.ta.shared.render.math.lnglatToWorld
import com.mineto.ta.shared.render.math.unwrapLng
import com.mineto.ta.shared.render.math.tiles.SURFACE_LIFT
import com.mineto.ta.shared.render.math.tiles.altitudeSphereUnits
import com.mineto.ta.shared.render.math.tiles.spherePoint
import com.mineto.ta.shared.render.math.tiles.tangentBasis
import com.mineto.ta.shared.render.world.gltf.GltfBlendPrimitiveDepth
import com.mineto.ta.shared.render.world.gltf.GltfBlendPrimitiveOrder
import com.mineto.ta.shared.render.world.gltf.Model
import com.mineto.ta.shared.render.world.gltf.compareGltfBlendPrimitiveOrders
import com.mineto.ta.shared.render.world.gltf.defaultPoseAabb
import com.mineto.ta.shared.render.world.trail.GroundSampler
import com.mineto.ta.shared.render.world.trail.TrailPoint2
import com.mineto.ta.shared.render.world.vehicle.altitudeWorldZ
import com.mineto.ta.shared.render.world.vehicle.basis4
import com.mineto.ta.shared.render.world.vehicle.footprintFromModel
import com.mineto.ta.shared.render.world.vehicle.globeHeadingYaw
import com.mineto.ta.shared.render.world.vehicle.groundZ
import com.mineto.ta.shared.render.world.vehicle.scaleMatrix
import com.mineto.ta.shared.render.world.vehicle.translationMatrix
import com.mineto.ta.shared.render.world.vehicle.yawMatrix
import com.obtarix.routemap.ModelType
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.ThreeDModel
import kotlin.math.pow

/**
 * Collect blend primitives from every active effect instance and sort them by blend order.
 */
internal fun orderedEffectBlendPrimitiveRefs(
    depthsByEntry: List<List<GltfBlendPrimitiveDepth>>,
): List<EffectBlendPrimitiveRef> =
    depthsByEntry
        .flatMapIndexed { entryIndex, depths ->
            depths.map { primitive ->
                EffectBlendPrimitiveRef(
                    order =
                        GltfBlendPrimitiveOrder(
                            primitive.depth,
                            entryIndex,
                            primitive.key.nodeIndex,
                            primitive.key.primitiveIndex,
                        ),
                    primitiveKey = primitive.key,
                )
            }
        }
        .sortedWith { lhs, rhs -> compareGltfBlendPrimitiveOrders(lhs.order, rhs.order) }

/** The per-segment effects. Route points without a model and the destination stop are skipped.
 */
internal fun segmentEffects(routePoints: List<RoutePoint>): List<ThreeDModel?> =
    routePoints.filter { it.model != null && !it.is_destination }.map { it.effect }

/**
 * The live effect for a hooked integer `pathIndex`:
 *  - `null` → [ActiveEffect.Hold]: keep the last effect alive.
 *  - integer inside `0..<size` → the segment's [ActiveEffect.Present], or [ActiveEffect.Absent] if
 *    the segment has no effect.
 *  - integer outside the segment window → [ActiveEffect.Absent] (can never hold an effect alive).
 */
internal fun activeEffect(effects: List<ThreeDModel?>, pathIndex: Int?): ActiveEffect =
    when {
        // Null is tested first, so a missing index holds instead of being treated as out of range.
        pathIndex == null -> ActiveEffect.Hold
        // Negative or too-large indices are rejected before `effects[pathIndex]` can throw.
        pathIndex !in effects.indices -> ActiveEffect.Absent
        else -> effects[pathIndex]?.let { ActiveEffect.Present(it) } ?: ActiveEffect.Absent
    }

/** True for a land effect — stamped along the path. */
internal fun isPathEffect(active: ActiveEffect): Boolean =
    active is ActiveEffect.Present && active.effect.type == ModelType.MODEL_TYPE_LAND

/** True for a flying/sailing effect — drawn on the model. */
internal fun isOnModelEffect(active: ActiveEffect): Boolean =
    active is ActiveEffect.Present &&
        (active.effect.type == ModelType.MODEL_TYPE_AIR ||
            active.effect.type == ModelType.MODEL_TYPE_WATER)

/** Length of the first animation clip: the latest keyframe time over its channels. */
internal fun clipDuration(model: Model): Double {
    if (model.animations.isEmpty()) return 0.0
    var t = 0.0
    // Only the first clip counts; glTF keyframe times increase, so each channel's last time is its
    // latest, and empty channels add nothing.
    model.animations[0].channels.forEach { ch ->
        if (ch.times.isNotEmpty()) t = maxOf(t, ch.times[ch.times.size - 1].toDouble())
    }
    return t
}

/**
 * The model-local X offset that centres the default pose's X span on the model origin.
 * Zero when the span is origin-symmetric.
 */
internal fun forwardCentreOffset(model: Model): Double {
    val (lo, hi) = defaultPoseAabb(model)
    // Midpoint of the X span, negated: lo = -1 and hi = 3 give -1, moving the span to -2..2.
    return -0.5 * (lo[0] + hi[0])
}

internal fun effectMetrics(model: Model): EffectMetrics {
    val fp = footprintFromModel(model)
    return EffectMetrics(
        fp.frontExtent + fp.rearExtent,
        clipDuration(model),
        forwardCentreOffset(model),
    )
}

/** The base world scale that shows a one-footprint effect at a comfortable on-screen size at fit
 *  zoom: the shared basis for on-model instance scales and the frozen path-node spawn scale. */
internal fun effectScale(viewportHeight: Int, worldPerPx: Double): Double =
    EFFECT_VIEWPORT_FRACTION * viewportHeight * worldPerPx

/** A path-prop spawn's frozen footprint scale: the one-footprint fit-zoom scale ([effectScale])
 *  × 2^(view − `spawnZoom`), so the prop stays the right size at any current zoom.
 */
internal fun frozenScale(viewportHeight: Int, worldPerPx: Double, cameraZoom: Double, spawnZoom: Double): Double =
    effectScale(viewportHeight, worldPerPx) * 2.0.pow(cameraZoom - spawnZoom)

/**
 * Minimum path-distance between consecutive spawned models: a quarter of the model's screen
 * **length** (its footprint × the fit-zoom scale at world_per_px 1), so the measure is
 * independent of the camera.
 */
internal fun spawnSpacingPx(footprintNorm: Double, viewportHeight: Int): Double {
    // Example: footprint 2 and viewport 800 give effectScale 400, length 800 and spacing 200.
    val nodeLength = footprintNorm * effectScale(viewportHeight, worldPerPx = 1.0)
    return nodeLength * EFFECT_SPAWN_SPACING_FRACTION
}

/**
 * True while the effect should *enter*: the progress sits at the run's first model
 * (model_offset 0) inside an entry or exit run that is still filling (`animation_step < 1`).
 * The exactly-1.0 boundary passes straight through.
 */
internal fun entryBlocked(modelAnimations: List<ModelAnimation>?): Boolean {
    if (modelAnimations.isNullOrEmpty()) return false
    return modelAnimations.any {
        // A step of exactly 1f is not blocked, so a finished entry or exit run lets the effect
        // through.
        it.modelOffset == 0 &&
            (it.animationName == AnimationName.ENTRY || it.animationName == AnimationName.EXIT) &&
            it.animationStep < 1f
    }
}

/** Running arclength at each world point; a single 0 for an empty path. */
internal fun cumulativeArcLengths(worldPoints: List<TrailPoint2>): DoubleArray {
    // A one-element result keeps `cum[cum.size - 1]` valid in pointAtArc.
    if (worldPoints.isEmpty()) return doubleArrayOf(0.0)
    val cum = DoubleArray(worldPoints.size)
    // cum[0] stays 0 from the array's zero fill, so the start point is arclength 0.
    for (i in 1 until worldPoints.size) {
        cum[i] = cum[i - 1] + hypot(
            worldPoints[i].x - worldPoints[i - 1].x,
            worldPoints[i].y - worldPoints[i - 1].y,
        )
    }
    return cum
}

/** World position + local segment index at arclength `target` along the path. Target is
 *  clamped; a zero-length segment returns its start point instead of dividing by zero.
 */
internal fun pointAtArc(
    worldPoints: List<TrailPoint2>,
    cum: DoubleArray,
    target: Double,
): Pair<TrailPoint2, Int> {
    // Clamping to the last cumulative length keeps any overshoot or negative target on the path,
    // so the loop always finds a segment when there are at least two points.
    val t = minOf(maxOf(target, 0.0), cum[cum.size - 1])
    for (i in 1 until worldPoints.size) {
        // The first segment whose end reaches `t` wins, so a target exactly on a vertex reports
        // the earlier segment: cum [0, 3, 7] with t = 3 gives point 1 and index 0.
        if (t > cum[i]) continue
        val seg = cum[i] - cum[i - 1]
        // Only a zero-length segment that the target lands on reaches here, e.g. cum [0, 0, 5]
        // with t = 0; returning its start avoids dividing by zero.
        if (seg <= 0.0) return worldPoints[i - 1] to (i - 1)
        // Fraction within the segment: cum[i-1] = 3, cum[i] = 7, t = 5 gives f = 0.5.
        val f = (t - cum[i - 1]) / seg
        val x = worldPoints[i - 1].x + (worldPoints[i].x - worldPoints[i - 1].x) * f
        val y = worldPoints[i - 1].y + (worldPoints[i].y - worldPoints[i - 1].y) * f
        return TrailPoint2(x, y) to (i - 1)
    }
    // Reached only when the path has fewer than two points, because the loop then never runs.
    return worldPoints[worldPoints.size - 1] to (worldPoints.size - 1)
}

/** Opacity for a path-prop spawned `ageS` seconds ago: full through the lifetime, then linear
 *  to 0 over the fade. Never negative. */
internal fun fadeAlpha(ageS: Double): Double {
    // The lifetime bound is inclusive: an age equal to the lifetime is still fully opaque.
    if (ageS <= EFFECT_LIFETIME_SECONDS) return 1.0
    // A non-positive fade drops straight to 0 instead of dividing by zero or a negative.
    if (EFFECT_FADE_SECONDS <= 0.0) return 0.0
    // Halfway through the fade gives 0.5; the clamp stops ages past the fade from going negative.
    return maxOf(0.0, 1.0 - (ageS - EFFECT_LIFETIME_SECONDS) / EFFECT_FADE_SECONDS)
}

/** Mercator world matrix of a frozen path-prop stamp: translation to the node's ground position,
 *  yaw by the negated heading, the model basis rotation, the effect forward rotation, the frozen
 *  scale, and innermost the [forwardOffsetNorm] centring offset.
 */
internal fun pathNodeMercatorMatrix(
    node: PathNodeDraw,
    forwardOffsetNorm: Double,
    heightfield: GroundSampler?,
    camera: Camera,
    worldPerPx: Double,
    viewportHeight: Int,
): Mat4 {
    // Spawned at zoom 10 and viewed at zoom 12, the scale is effectScale × 4.
    val s = frozenScale(viewportHeight, worldPerPx, camera.zoom, node.spawnZoom)
    val unwrappedLng = unwrapLng(node.lng, camera.lng)
    val (pxCur, pyCur) = lnglatToWorld(unwrappedLng, node.lat, camera.zoom)
    val centre = translationMatrix(forwardOffsetNorm, 0.0, 0.0)
    // The rightmost factor applies first, so the centring offset is in model-local units and is
    // scaled by `s` along with the model.
    return translationMatrix(pxCur, pyCur, groundZ(heightfield, pxCur, pyCur, camera.zoom))
        .times(yawMatrix(MODEL_YAW_SIGN * node.headingDeg)).times(MODEL_BASIS_ROTATION).times(EFFECT_FORWARD_ROTATION).times(scaleMatrix(s)).times(centre)
}

/**
 * Globe-mode variant: the frozen point sits on the sphere via [spherePoint], the heading goes
 * through [globeHeadingYaw], and the model is placed in the surface tangent basis:
 * translation → basis → yaw → model basis rotation → forward rotation → scale → centring offset.
 */
internal fun pathNodeGlobeMatrix(
    node: PathNodeDraw,
    forwardOffsetNorm: Double,
    camera: Camera,
    worldPerPx: Double,
    viewportHeight: Int,
): Mat4 {
    val s = frozenScale(viewportHeight, worldPerPx, camera.zoom, node.spawnZoom)
    val basis = tangentBasis(node.lng, node.lat)
    // The same SURFACE_LIFT base radius is used in onModelGlobeMatrix, so a zero-altitude flyer and a
    // path prop sit at one height.
    val posRadius = SURFACE_LIFT
    val center = spherePoint(node.lng, node.lat, posRadius)
    val centre = translationMatrix(forwardOffsetNorm, 0.0, 0.0)
    return translationMatrix(center.x, center.y, center.z)
        .times(basis4(basis.east, basis.northTangent, basis.up))
        .times(yawMatrix(MODEL_YAW_SIGN * globeHeadingYaw(node.headingDeg))).times(MODEL_BASIS_ROTATION).times(EFFECT_FORWARD_ROTATION).times(scaleMatrix(s)).times(centre)
}

/**
 * On-Model flyer, Mercator mode: translation to the point's ground height plus its altitude,
 * then [MODEL_BASIS_ROTATION], then the instance scale.
 */
internal fun onModelMercatorMatrix(
    point: GeoPoint,
    heightfield: GroundSampler?,
    camera: Camera,
    scale: Double,
): Mat4 {
    // A missing altitude counts as 0 m, placing the model on the ground.
    val altM = point.altitudeM ?: 0.0
    val unwrappedLng = unwrapLng(point.longitude, camera.lng)
    val (px, py) = lnglatToWorld(unwrappedLng, point.latitude, camera.zoom)
    val leaderZ =
        groundZ(heightfield, px, py, camera.zoom) +
            altitudeWorldZ(altM, point.latitude, camera.zoom)
    return translationMatrix(px, py, leaderZ).times(MODEL_BASIS_ROTATION).times(scaleMatrix(scale))
}

/**
 * On-Model flyer, globe mode. Globe surface basis + the
 * same fixed [MODEL_BASIS_ROTATION], scaled on the instance.
 */
internal fun onModelGlobeMatrix(point: GeoPoint, camera: Camera, scale: Double): Mat4 {
    val altM = point.altitudeM ?: 0.0
    val altSphere = SURFACE_LIFT + altitudeSphereUnits(altM, point.latitude, camera.zoom)
    val center = spherePoint(point.longitude, point.latitude, altSphere)
    val basis = tangentBasis(point.longitude, point.latitude)
    return translationMatrix(center.x, center.y, center.z)
        .times(basis4(basis.east, basis.northTangent, basis.up))
        .times(MODEL_BASIS_ROTATION).times(scaleMatrix(scale))
}

/**
 * The instance scale for an on-Model effect: the vehicle's world scale when given, otherwise the
 * fit-zoom [effectScale], divided by [normalizationScale] when that is positive.
 */
internal fun onModelInstanceScale(
    normalizationScale: Double,
    viewportHeight: Int,
    worldPerPx: Double,
    vehicleScaleWorld: Double?,
): Double {
    val base = vehicleScaleWorld ?: effectScale(viewportHeight, worldPerPx)
    // A zero or negative normalization leaves the base unchanged, avoiding a division by zero or a
    // flipped scale.
    return if (normalizationScale <= 0.0) base else base / normalizationScale
}
