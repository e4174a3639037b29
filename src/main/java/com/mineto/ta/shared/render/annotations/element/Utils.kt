/*
 * Turns route annotations into element state and builds the model matrix that places each element
 * in the world. selectedElementRequirements keeps only the annotation route points referenced by
 * the frame plan and converts each one with toElementState. elementModelMatrix combines a local
 * translation, an Euler rotation from elementRotationDegrees, a scale and MODEL_BASIS_ROTATION. It
 * then anchors the result either on a globe tangent frame or at a flat world position raised to
 * ground height.
 */
package com.mineto.ta.shared.render.annotations.element

import com.mineto.ta.shared.constants.MagicNumbers
import com.mineto.ta.shared.geo.toRadians
import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.plan.PoseMode
import com.mineto.ta.shared.render.annotations.photo.annotationRoutePoints
import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.Mat4
import com.mineto.ta.shared.render.math.MODEL_BASIS_ROTATION
import com.mineto.ta.shared.render.math.Vec3
import com.mineto.ta.shared.render.math.lnglatToWorld
import com.mineto.ta.shared.render.math.unwrapLng
import com.mineto.ta.shared.render.math.tiles.spherePoint
import com.mineto.ta.shared.render.math.tiles.tangentBasis
import com.mineto.ta.shared.render.world.trail.GroundSampler
import com.mineto.ta.shared.render.world.vehicle.basis4
import com.mineto.ta.shared.render.world.vehicle.groundZ
import com.mineto.ta.shared.render.world.vehicle.pitchMatrix
import com.mineto.ta.shared.render.world.vehicle.translationMatrix
import com.mineto.ta.shared.render.world.vehicle.yawMatrix
import com.obtarix.routemap.Annotation
import com.obtarix.routemap.RoutePoint
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

/**
 * Returns null only when there is no element id. Every other missing field except the bearing gets
 * a default: position 0,0, scale 1, no rotation and the default duration.
 */
fun Annotation.toElementState(): ElementState? {
    val elementId = element_id ?: return null

    return ElementState(
        elementId = elementId,
        placementBearing = element_placement_bearing,
        placementLat = element_placement_lat ?: 0.0,
        placementLng = element_placement_lng ?: 0.0,
        userScale = element_user_scale ?: 1.0f,
        zRotation = element_z_rotation ?: 0.0f,
        duration = element_duration ?: DEFAULT_ELEMENT_DURATION_SECONDS,
        animationType = ElementAnimationType.fromProto(
            value = element_animation_type,
        ),
        orbitFraction = element_orbit_fraction ?: 0.0f,
    )
}

fun selectedElementRequirements(
    plan: FramePlan,
    routePoints: List<RoutePoint>,
): List<ElementRequirement> {
    // Collects the annotation indices the plan's states point at. Duplicates collapse, and each
    // later membership check is a set lookup.
    val selectedIndices = plan.states
        .mapNotNull { state -> state.annotation?.index }
        .toSet()

    // The index is the position in the list returned by annotationRoutePoints, and it is compared
    // directly with the plan's annotation indices.
    return annotationRoutePoints(routePoints).mapIndexedNotNull { index, routePoint ->
        if (index !in selectedIndices) {
            return@mapIndexedNotNull null
        }

        val annotation = routePoint.route_annotation
            ?: return@mapIndexedNotNull null
        // Annotations without an element id are dropped here, so the result can be shorter than
        // the selected index set.
        val state = annotation.toElementState()
            ?: return@mapIndexedNotNull null

        ElementRequirement(
            annotationIndex = index,
            routePoint = GeoPoint(
                longitude = routePoint.longitude,
                latitude = routePoint.latitude,
            ),
            state = state,
        )
    }
}

fun elementBaseScaleWorld(
    cameraZoom: Double,
    latitude: Double,
    userScale: Float,
    worldPerPx: Double,
    vehicleScaleWorld: Double? = null,
): Double {
    // When a vehicle scale is given, the result is just that scale times userScale, for example
    // 2.0 times 1.5 gives 3.0. Zoom, latitude and worldPerPx are then ignored.
    return vehicleScaleWorld?.times(userScale)
        ?: run {
            // Dividing by 2^zoom shrinks the model scale as zoom grows; at zoom 3 the divisor is
            // 8. Dividing by the meters in one point converts to points, and worldPerPx converts
            // that into world units.
            val modelerMeters = MagicNumbers.ANNOTATION_MODEL_SCALE.values[0] /
                2.0.pow(cameraZoom)
            val pointMeters = ElementPlacementCalculator.pointsToMeters(
                zoom = cameraZoom,
                latitude = latitude,
                points = 1.0,
            )
            modelerMeters / pointMeters * userScale * worldPerPx
        }
}

fun elementRotationDegrees(
    state: ElementState,
    animationRotation: Vec3,
    poseMode: PoseMode,
    isAtlas: Boolean,
    cameraBearing: Double,
): Vec3 {
    // Atlas elements ignore state.zRotation and the pose mode. Adding the camera bearing to the z
    // angle makes them turn with the camera.
    return if (isAtlas) {
        Vec3(
            ELEMENT_ATLAS_BASE_PITCH_DEG + animationRotation.x,
            ELEMENT_ATLAS_BASE_YAW_DEG + animationRotation.y,
            ELEMENT_ATLAS_BASE_Z_ROTATION_DEG + cameraBearing + animationRotation.z,
        )
    } else {
        // Only STICKER_SIDE_LAY adds a fixed tilt about x; all other pose modes use the animation
        // rotation alone on x.
        Vec3(
            (if (poseMode == PoseMode.STICKER_SIDE_LAY) ELEMENT_STICKER_TILT_DEG else 0.0) +
                animationRotation.x,
            animationRotation.y,
            state.zRotation + animationRotation.z,
        )
    }
}

fun elementModelMatrix(
    point: GeoPoint,
    state: ElementState,
    transform: ElementTransformResult,
    settledBaseScale: Double,
    poseMode: PoseMode,
    isAtlas: Boolean,
    camera: Camera,
    projectionIsGlobe: Boolean,
    groundSampler: GroundSampler?,
): Mat4 {
    // Atlas elements are raised by half their size so they sit on the ground.
    val atlasLift = if (isAtlas) settledBaseScale * ELEMENT_ATLAS_SIZE_LIFT_FACTOR else 0.0
    val localTranslation = translationMatrix(
        transform.translationX,
        transform.translationY,
        transform.translationZ + atlasLift,
    )
    val rotation = elementEulerMatrix(
        elementRotationDegrees(
            state = state,
            animationRotation = transform.rotationDeg,
            poseMode = poseMode,
            isAtlas = isAtlas,
            cameraBearing = camera.bearingDeg,
        ),
    )
    val scale = Mat4.diagonal(
        transform.scale.x,
        transform.scale.y,
        transform.scale.z,
        1.0,
    )
    // Matrices apply right to left: the basis rotation first, then scale, then rotation, then the
    // local translation.
    val localModel = localTranslation
        .times(rotation)
        .times(scale)
        .times(MODEL_BASIS_ROTATION)

    return if (projectionIsGlobe) {
        // On the globe, local x, y and z are aligned to east, north and up at the point's sphere
        // position.
        val spherePoint =
            spherePoint(point.longitude, point.latitude, 2.0e-4)
        val basis = tangentBasis(point.longitude, point.latitude)
        translationMatrix(spherePoint.x, spherePoint.y, spherePoint.z)
            .times(basis4(basis.east, basis.northTangent, basis.up))
            .times(localModel)
    } else {
        // Unwrapping the longitude against the camera's keeps the point on the same world copy as
        // the camera near the antimeridian.
        val unwrappedLng = unwrapLng(point.longitude, camera.lng)
        val (worldX, worldY) = lnglatToWorld(unwrappedLng, point.latitude, camera.zoom)
        // The ground height comes from the sampler, which may be null.
        val ground = groundZ(groundSampler, worldX, worldY, camera.zoom)
        // World y grows southward, so flip it to get east-north-up axes.
        translationMatrix(worldX, worldY, ground)
            .times(Mat4.diagonal(1.0, -1.0, 1.0, 1.0))
            .times(localModel)
    }
}

/**
 * Applied to a vector, pitch about x happens first, then the y rotation, then yaw about z.
 */
private fun elementEulerMatrix(rotationDeg: Vec3): Mat4 {
    return yawMatrix(rotationDeg.z)
        .times(yRotationMatrix(rotationDeg.y))
        .times(pitchMatrix(rotationDeg.x))
}

/**
 * A rotation about y: at 90 degrees the unit z axis maps to +x.
 */
private fun yRotationMatrix(rotationDeg: Double): Mat4 {
    val radians = rotationDeg.toRadians()
    val cosine = cos(x = radians)
    val sine = sin(x = radians)
    return Mat4.identity().apply {
        set(0, 0, cosine)
        set(0, 2, sine)
        set(2, 0, -sine)
        set(2, 2, cosine)
    }
}
