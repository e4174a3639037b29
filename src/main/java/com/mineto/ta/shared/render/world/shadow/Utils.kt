/*
 * Builds the light-space view and orthographic projection that a directional shadow pass uses.
 * Caster boxes are turned into world-space corner lists, and the receiving surface supplies its
 * own bounds. computeShadowFrustumForCasters projects both sets of corners onto an orthonormal
 * light basis around a shared centre. It fits x/y to the padded casters and depth to casters plus
 * receiver, then returns projection times view. It returns null when there are no casters or their
 * padded footprint misses the receiver.
 */
package com.mineto.ta.shared.render.world.shadow

import com.mineto.ta.shared.render.math.Mat4
import com.mineto.ta.shared.render.math.SHADOW_MAP_SIZE
import com.mineto.ta.shared.render.math.Vec3
import com.mineto.ta.shared.render.math.WORLD_LIGHT_DIR
import com.mineto.ta.shared.render.world.gltf.defaultPoseAabb
import com.mineto.ta.shared.render.world.surface.PlaneSurfaceFrame
import com.mineto.ta.shared.render.world.vehicle.VehiclePlacement
import kotlin.math.max
import kotlin.math.min

/**
 * Orthogonalizes the x axis against the light direction (Gram-Schmidt) to get up, then takes right
 * as forward × up, and returns the pair as (right, up).
 */
fun lightBasis(forward: Vec3): Pair<Vec3, Vec3> {
    val f = forward.normalized()
    val helper = Vec3(1.0, 0.0, 0.0)
    val upHint = (helper - (f * helper.dot(f))).normalized()
    return f.cross(upHint).normalized() to upHint
}

fun orthoLinear(
    left: Double,
    right: Double,
    bottom: Double,
    top: Double,
    near: Double,
    far: Double,
): Mat4 {
    require(left.isFinite() && right.isFinite() && bottom.isFinite() && top.isFinite() && near.isFinite() && far.isFinite()) {
        "orthographic bounds must be finite"
    }
    require(left < right && bottom < top && near < far) {
        "orthographic bounds must be ordered"
    }
    // Maps each range linearly onto [-1, 1]. Depth is not negated, so near maps to -1 and far to
    // +1. For example, left = -2 and right = 6 give a scale of 0.25 and an offset of -1, so x = -2
    // becomes -1 and x = 6 becomes 1.
    return Mat4().also {
        it[0, 0] = 2.0 / (right - left)
        it[0, 3] = -(right + left) / (right - left)
        it[1, 1] = 2.0 / (top - bottom)
        it[1, 3] = -(top + bottom) / (top - bottom)
        it[2, 2] = 2.0 / (far - near)
        it[2, 3] = -(far + near) / (far - near)
        it[3, 3] = 1.0
    }
}

/** Eight world-space corners of an object-space AABB under [modelMatrix]. */
fun shadowCasterFromBounds(lo: Vec3, hi: Vec3, modelMatrix: Mat4 = Mat4.identity()): ShadowCaster {
    // Visits lo/hi combinations with x outermost and z innermost. The w component of the product
    // is dropped without a divide, which assumes an affine model matrix.
    val corners = buildList {
        for (x in listOf(lo.x, hi.x)) {
            for (y in listOf(lo.y, hi.y)) {
                for (z in listOf(lo.z, hi.z)) {
                    val w = modelMatrix * doubleArrayOf(x, y, z, 1.0)
                    add(Vec3(w[0], w[1], w[2]))
                }
            }
        }
    }
    return ShadowCaster(corners)
}

fun shadowCasterFromPlacement(placement: VehiclePlacement): ShadowCaster {
    // Uses the model's default-pose box, so animated poses are not reflected in the caster bounds.
    val (lo, hi) = defaultPoseAabb(placement.gpuModel.model)
    return shadowCasterFromBounds(Vec3(lo[0], lo[1], lo[2]), Vec3(hi[0], hi[1], hi[2]), placement.modelMatrix)
}

internal fun computeShadowFrustum(
    placements: List<VehiclePlacement>,
    receiver: PlaneSurfaceFrame,
): ShadowFrustum? = computeShadowFrustumForCasters(placements.map(::shadowCasterFromPlacement), receiver)

internal fun computeShadowFrustumForCasters(
    casters: List<ShadowCaster>,
    receiver: PlaneSurfaceFrame,
): ShadowFrustum? {
    // With no casters there is nothing to bound, so no frustum is produced.
    if (casters.isEmpty()) return null
    receiver.requireBuffer()
    val allCorners = casters.flatMap { it.corners }
    val forward = WORLD_LIGHT_DIR.normalized()
    val (right, up) = lightBasis(forward)
    // The centre is the midpoint of the box enclosing every caster corner and the receiver bounds.
    // It is the origin for all light-space coordinates below.
    val centerX = (min(allCorners.minOf { it.x }, receiver.minX) + max(allCorners.maxOf { it.x }, receiver.maxX)) * 0.5
    val centerY = (min(allCorners.minOf { it.y }, receiver.minY) + max(allCorners.maxOf { it.y }, receiver.maxY)) * 0.5
    val centerZ = (min(allCorners.minOf { it.z }, receiver.minZ) + max(allCorners.maxOf { it.z }, receiver.maxZ)) * 0.5
    val center = Vec3(centerX, centerY, centerZ)
    var casterLeft = Double.POSITIVE_INFINITY
    var casterBottom = Double.POSITIVE_INFINITY
    var casterNear = Double.POSITIVE_INFINITY
    var casterRight = Double.NEGATIVE_INFINITY
    var casterTop = Double.NEGATIVE_INFINITY
    var casterFar = Double.NEGATIVE_INFINITY
    for (corner in allCorners) {
        val local = corner - center
        val lightX = local.dot(right)
        val lightY = local.dot(up)
        val depth = local.dot(forward)
        casterLeft = minOf(casterLeft, lightX)
        casterBottom = minOf(casterBottom, lightY)
        casterNear = minOf(casterNear, depth)
        casterRight = maxOf(casterRight, lightX)
        casterTop = maxOf(casterTop, lightY)
        casterFar = maxOf(casterFar, depth)
    }

    var receiverLeft = Double.POSITIVE_INFINITY
    var receiverBottom = Double.POSITIVE_INFINITY
    var receiverNear = Double.POSITIVE_INFINITY
    var receiverRight = Double.NEGATIVE_INFINITY
    var receiverTop = Double.NEGATIVE_INFINITY
    var receiverFar = Double.NEGATIVE_INFINITY
    for (x in doubleArrayOf(receiver.minX, receiver.maxX)) {
        for (y in doubleArrayOf(receiver.minY, receiver.maxY)) {
            for (z in doubleArrayOf(receiver.minZ, receiver.maxZ)) {
                val local = Vec3(x, y, z) - center
                val lightX = local.dot(right)
                val lightY = local.dot(up)
                val depth = local.dot(forward)
                receiverLeft = minOf(receiverLeft, lightX)
                receiverBottom = minOf(receiverBottom, lightY)
                receiverNear = minOf(receiverNear, depth)
                receiverRight = maxOf(receiverRight, lightX)
                receiverTop = maxOf(receiverTop, lightY)
                receiverFar = maxOf(receiverFar, depth)
            }
        }
    }
    // A caster span under 0.002 is widened around its midpoint to exactly 0.002. This keeps
    // padding above zero and left strictly below right, which orthoLinear requires.
    if (casterRight - casterLeft < 0.002) {
        val mid = (casterLeft + casterRight) * 0.5
        casterLeft = mid - 0.001
        casterRight = mid + 0.001
    }
    if (casterTop - casterBottom < 0.002) {
        val mid = (casterBottom + casterTop) * 0.5
        casterBottom = mid - 0.001
        casterTop = mid + 0.001
    }
    val paddingX = shadowFrustumPadding(casterRight - casterLeft)
    val paddingY = shadowFrustumPadding(casterTop - casterBottom)
    val left = casterLeft - paddingX
    val rightBound = casterRight + paddingX
    val bottom = casterBottom - paddingY
    val top = casterTop + paddingY
    // The x/y window follows only the padded casters. If that window lies wholly outside the
    // receiver's light-space rectangle, no shadow can land on it, so null is returned.
    if (left > receiverRight || rightBound < receiverLeft || bottom > receiverTop || top < receiverBottom) {
        return null
    }
    // Depth covers casters and receiver together, so the receiver is never clipped. With nearRaw =
    // -3 and farRaw = 5, the padding is 8 × 0.25 + 0.001 = 2.001, giving near = -5.001 and far =
    // 7.001.
    val nearRaw = minOf(casterNear, receiverNear)
    val farRaw = maxOf(casterFar, receiverFar)
    val depthPadding = max(farRaw - nearRaw, 1e-6) * 0.25 + 0.001
    val near = nearRaw - depthPadding
    val far = farRaw + depthPadding
    // The rows are the basis vectors, and the translation is minus their dot with the centre. This
    // reproduces the corner - center projections used above to size the bounds.
    val view = Mat4.identity().also {
        it[0, 0] = right.x; it[0, 1] = right.y; it[0, 2] = right.z
        it[1, 0] = up.x; it[1, 1] = up.y; it[1, 2] = up.z
        it[2, 0] = forward.x; it[2, 1] = forward.y; it[2, 2] = forward.z
        it[0, 3] = -right.dot(center)
        it[1, 3] = -up.dot(center)
        it[2, 3] = -forward.dot(center)
    }
    val projection = orthoLinear(left, rightBound, bottom, top, near, far)
    // Projection after view maps a world point straight to light clip space.
    return ShadowFrustum(projection * view)
}

/**
 * Padding for one side of the caster span, chosen so that after padding the pad
 * covers exactly [SHADOW_FILTER_GUARD_TEXELS] texels of the 1024-texel shadow map.
 */
fun shadowFrustumPadding(unpaddedSpan: Double): Double {
    // The padded span S = s + 2p equals s / (1 - 2g/N), so each pad p is g/N of S, which is g
    // texels. Here g is SHADOW_FILTER_GUARD_TEXELS and N is SHADOW_MAP_SIZE.
    require(unpaddedSpan >= 0.0 && unpaddedSpan.isFinite())
    val filterScale = 2.0 * SHADOW_FILTER_GUARD_TEXELS / SHADOW_MAP_SIZE
    val denominator = 1.0 - filterScale
    // The denominator must stay positive: at or below zero the padded span would be infinite or
    // negative.
    require(denominator > 0.0) {
        "shadow filter guard $SHADOW_FILTER_GUARD_TEXELS must be less than half the 1024-texel map"
    }
    return unpaddedSpan * SHADOW_FILTER_GUARD_TEXELS / SHADOW_MAP_SIZE / denominator
}
