package com.mineto.ta.shared.render.world.vehicle

import com.mineto.ta.shared.geo.toRadians
import com.mineto.ta.shared.plan.AnimationName
import com.mineto.ta.shared.plan.Vector3
import com.mineto.ta.shared.render.math.EARTH_CIRCUMFERENCE_M
import com.mineto.ta.shared.render.math.MERCATOR_MAX_LAT_DEG
import com.mineto.ta.shared.render.math.MODEL_VIEWPORT_FRACTION
import com.mineto.ta.shared.render.math.Mat4
import com.mineto.ta.shared.render.math.Vec3
import com.mineto.ta.shared.render.math.lnglatToWorld
import com.mineto.ta.shared.render.math.tiles.TangentBasis
import com.mineto.ta.shared.render.math.unwrapLng
import com.mineto.ta.shared.render.math.worldSize
import com.mineto.ta.shared.render.math.worldToLnglat
import com.mineto.ta.shared.render.world.gltf.DEFAULT_LIGHT_DIR
import com.mineto.ta.shared.render.world.gltf.JointStacks
import com.mineto.ta.shared.render.world.gltf.Model
import com.mineto.ta.shared.render.world.gltf.jointMatrices
import com.mineto.ta.shared.render.world.gltf.nodeWorldMatrices
import com.mineto.ta.shared.render.world.gltf.renderedDefaultPoseAabb
import com.mineto.ta.shared.render.world.trail.GroundSampler
import com.mineto.ta.shared.render.world.trail.TrailState
import com.mineto.ta.shared.render.world.trail.unwrapTrailWorldPoints
import com.obtarix.routemap.ThreeDModel
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sinh
import kotlin.math.sqrt

/** Interpolates from heading [a] toward heading [b] along the shortest arc; result in [0, 360). */
public fun lerpAngle(a: Double, b: Double, t: Double): Double {
    // Shortest signed delta in [-180, 180).
    val delta = (b - a + 540.0).mod(360.0) - 180.0
    // For example, a=350, b=10 gives delta=20, and t=0.5 gives 0 rather than 180.
    return (a + t * delta + 360.0).mod(360.0)
}

/**
 * Per-frame heading smoothing.
 *
 * `smootheningFactor` is coerced to ≥ 1, then [last] is eased via [lerpAngle] toward [target] by
 * `1 / smootheningFactor`. Returns [target] verbatim when there is no prior heading ([last] == null).
 */
public fun smoothHeading(last: Double?, target: Double, smootheningFactor: Double): Double {
    // Factors below 1 act as 1, which snaps straight to the target.
    val steps = smootheningFactor.coerceAtLeast(1.0)
    return if (last == null) {
        target
    } else {
        lerpAngle(last, target, 1.0 / steps)
    }
}

/** Per-vehicle world scale: modelSize×0.3×height×worldPerPx. */
public fun vehicleScale(modelSize: Double, viewportHeight: Int, worldPerPx: Double): Double =
    modelSize * MODEL_VIEWPORT_FRACTION * viewportHeight * worldPerPx

/**
 * Front and rear extents of a model along its longer horizontal axis (X or Z), taken from its
 * rendered default-pose bounds. A degenerate model gets a small symmetric footprint.
 */
public fun footprintFromModel(model: Model): Footprint {
  val (lo, hi) = renderedDefaultPoseAabb(model)
  val minX = lo[0]
  val maxX = hi[0]
  val minZ = lo[2]
  val maxZ = hi[2]
  // On equal X and Z extents, X is used.
  val useX = maxX - minX >= maxZ - minZ
  val front: Double
  val rear: Double
  if (useX) {
    // Front is the extent on the negative side of the axis and rear the extent on the positive
    // side. A side the bounds don't reach counts as 0.
    front = maxOf(0.0, -minX)
    rear = maxOf(0.0, maxX)
  } else {
    front = maxOf(0.0, -minZ)
    rear = maxOf(0.0, maxZ)
  }
  // A length of 0.0001 or less counts as degenerate, giving a footprint 0.1 long.
  if (front + rear <= FOOTPRINT_EPSILON) {
    val half = 0.05
    return Footprint(half, half)
  }
  return Footprint(front, rear)
}

/**
 * Cumulative distance behind the leader for each following vehicle: every follower sits the rear
 * extent of the vehicle ahead plus its own front extent further back, so consecutive footprints
 * just touch. [owners] must hold one entry per footprint.
 */
public fun behindDistances(
  footprints: List<Footprint>,
  owners: List<Int>,
): BehindDistances {
  require(owners.size == footprints.size) {
    "Every vehicle footprint must have an owner, got ${footprints.size} footprints and ${owners.size} owners"
  }
  if (footprints.size <= 1) return BehindDistances(emptyList())

  val distances = ArrayList<Double>()
  var cumulative = 0.0
  for (index in 1 until footprints.size) {
    // For example, (front, rear) pairs (1,2), (1.5,1), (0.5,0.5) give [3.5, 5.0]. The leader has
    // no entry, so the list holds size−1 values.
    cumulative += footprints[index - 1].rearExtent + footprints[index].frontExtent
    distances.add(cumulative)
  }
  return BehindDistances(distances)
}

/**
 * Models that share an owner all take the smallest normalization scale in their group.
 *
 * Every model's normalization scale must be positive and finite.
 */
public fun applySharedOwnerNormalization(models: List<Model>, owners: List<Int>) {
  require(owners.size == models.size) {
    "Every vehicle model must have an owner, got ${models.size} models and ${owners.size} owners"
  }
  // Validate every model before any scale is changed.
  models.forEach { model ->
    require(model.normalizationScale.let { it.isFinite() && it > 0.0 }) {
      "Vehicle model normalization scale must be positive and finite"
    }
  }
  models
    .zip(owners)
    .groupBy { (_, owner) -> owner }
    .values
    .forEach { grouped ->
      val ownerModels = grouped.map { (model) -> model }
      // A model alone under its owner keeps its own scale.
      if (ownerModels.size <= 1) return@forEach
      val smallest = ownerModels.fold(ownerModels.first().normalizationScale) { acc, model ->
        minOf(acc, model.normalizationScale)
      }
      ownerModels.forEach { model ->
        model.normalizationScale = smallest
      }
    }
}

/** Clearance above the surface for one model type, in screen pixels. */
public fun modelTypeSurfaceClearancePx(typeName: String?): Double = when (typeName) {
  "MODEL_TYPE_AIR" -> AIR_MODEL_SURFACE_CLEARANCE_PX
  "MODEL_TYPE_WATER" -> WATER_MODEL_SURFACE_CLEARANCE_PX
  else -> LAND_MODEL_SURFACE_CLEARANCE_PX
}

/**
 * For example, MODEL_TYPE_AIR at 0.5 world units per pixel gives 21.
 */
public fun vehicleSurfaceClearanceWorld(typeName: String?, worldPerPx: Double): Double =
  modelTypeSurfaceClearancePx(typeName) * worldPerPx

/**
 * Places a vehicle [behindWorld] world units straight behind a leader travelling at [headingDeg].
 */
internal fun rigidPlacementBehindLeader(
  leaderWorldX: Double,
  leaderWorldY: Double,
  headingDeg: Double,
  behindWorld: Double,
  cameraZoom: Double,
): TrailPlacement {
  // Bearing normalised to [0, 360): 0 deg = due north, degrees clockwise.
  val heading = headingDeg.mod(360.0)
  val rad = heading.toRadians()
  // Subtracting the (sin, cos) heading vector steps backwards, matching the convention in
  // headingFromTangent.
  val x = leaderWorldX - sin(rad) * behindWorld
  val y = leaderWorldY - cos(rad) * behindWorld
  val (lng, lat) = worldToLnglat(x, y, cameraZoom)
  return TrailPlacement(x, y, heading, lng, lat)
}

/**
 * The heading in [0, 360) for a tangent — `atan2(dx, dy)` in degrees; null when the tangent is
 * (near) zero.
 */
public fun headingFromTangent(dx: Double, dy: Double): Double? {
  if (abs(dx) <= TANGENT_EPSILON && abs(dy) <= TANGENT_EPSILON) return null
  // The arguments are swapped from the usual order, so 0 is along +y and 90 along +x. For example,
  // dx=1, dy=0 gives 90.
  return (atan2(dx, dy) * 180.0 / PI).mod(360.0)
}

/**
 * Where a vehicle sits on the trail [behindWorld] world units behind its leading end. Returns
 * position + segment tangent heading so the model can be oriented along the track.
 *
 * [refLng] unwraps antimeridian crossings so a trail that wrapped the 180° meridian is walked
 * continuously.
 *
 * When the trail is shorter than the gap, the vehicle continues straight back from the trail's
 * first point along the first segment's heading by the remaining distance.
 *
 * Returns null until the trail holds two points, since a direction needs two.
 */
public fun placeOnTrail(
  trailState: TrailState,
  cameraZoom: Double,
  behindWorld: Double,
  refLng: Double = 0.0,
): TrailPlacement? {
  val points = trailState.points
  if (points.size < 2) return null
  val worldPoints = unwrapTrailWorldPoints(points, refLng, cameraZoom)
  // cum[i] = total arc length from worldPoints[0] to vertex i.
  val cum = DoubleArray(worldPoints.size)
  for (i in 1 until worldPoints.size) {
    val a = worldPoints[i - 1]
    val b = worldPoints[i]
    val dx = b.x - a.x
    val dy = b.y - a.y
    cum[i] = cum[i - 1] + sqrt(dx * dx + dy * dy)
  }
  val total = cum.last()
  val d = behindWorld.coerceAtLeast(0.0)

  // The gap is longer than the whole trail, so the remainder is extrapolated backwards from
  // worldPoints[0] along the first segment's heading.
  if (total < d) {
    val heading = headingFromTangent(
      dx = worldPoints[1].x - worldPoints[0].x,
      dy = worldPoints[1].y - worldPoints[0].y,
    )
    // A zero-length first segment gives no direction, so the vehicle parks on the first point
    // facing heading 0.
    if (heading == null) {
      val (lng, lat) = worldToLnglat(worldPoints[0].x, worldPoints[0].y, cameraZoom)
      return TrailPlacement(worldPoints[0].x, worldPoints[0].y, 0.0, lng, lat)
    }
    val offTail = d - total
    val rad = heading.toRadians()
    val posX = worldPoints[0].x - sin(rad) * offTail
    val posY = worldPoints[0].y - cos(rad) * offTail
    val (lng, lat) = worldToLnglat(posX, posY, cameraZoom)
    return TrailPlacement(posX, posY, heading, lng, lat)
  }

  // Find the first segment whose end reaches the target arc length and interpolate on it.
  val target = total - d
  for (i in 1 until worldPoints.size) {
    // The 1e-9 slack lets a target that overshoots a vertex by rounding error still land on that
    // segment. The first segment whose cumulative end reaches the target wins, so target 0 lands
    // at the start of the first segment.
    if (!(target > cum[i] + 1e-9)) {
      val a = worldPoints[i - 1]
      val b = worldPoints[i]
      val segLen = cum[i] - cum[i - 1]
      val dx = b.x - a.x
      val dy = b.y - a.y
      val heading = headingFromTangent(dx, dy) ?: 0.0
      // A zero-length segment would divide by zero, so the vehicle snaps to its end instead.
      val t = if (segLen <= 1e-9) 1.0 else ((target - cum[i - 1]) / segLen).coerceIn(0.0, 1.0)
      val posX = a.x + dx * t
      val posY = a.y + dy * t
      val (lng, lat) = worldToLnglat(posX, posY, cameraZoom)
      return TrailPlacement(posX, posY, heading, lng, lat)
    }
  }
  // Fall back to the leader.
  val (lng, lat) = worldToLnglat(worldPoints.last().x, worldPoints.last().y, cameraZoom)
  return TrailPlacement(worldPoints.last().x, worldPoints.last().y, 0.0, lng, lat)
}

public fun leaderTargetYaw(
  trailState: TrailState,
  cameraZoom: Double,
  rotation: Vector3?,
): Double? {
  val points = trailState.points
  if (points.size >= 2) {
    val prev = points[points.lastIndex - 1]
    val cur = points.last()
    // The previous longitude is unwrapped against the current one, so a step across the
    // antimeridian yields a short tangent rather than one spanning the globe.
    val prevLng = unwrapLng(prev.longitude, cur.longitude)
    val (ax, ay) = lnglatToWorld(prevLng, prev.latitude, cameraZoom)
    val (bx, by) = lnglatToWorld(cur.longitude, cur.latitude, cameraZoom)
    headingFromTangent(dx = bx - ax, dy = by - ay)?.let { return it }
  }
  // This fallback applies when there are fewer than two points or the last step has no length. It
  // is null only when rotation is also null.
  return rotation?.let { it.y + 90.0 }
}

/**
 * Advances the leader heading toward the current trail tangent without snapping.
 */
public fun advanceLeaderYaw(
  replay: VehicleReplayState,
  trailState: TrailState,
  cameraZoom: Double,
  rotation: Vector3?,
  smootheningFactor: Double,
): Double? {
  // Without a target the stored yaw is returned unchanged, so smoothing resumes from it later.
  val targetYaw = leaderTargetYaw(
    trailState = trailState,
    cameraZoom = cameraZoom,
    rotation = rotation,
  ) ?: return replay.lastYaw
  replay.lastYaw = smoothHeading(
    last = replay.lastYaw,
    target = targetYaw,
    smootheningFactor = smootheningFactor,
  )
  return replay.lastYaw
}

/** Ground Z for a world position — delegates to [GroundSampler.worldZ][GroundSampler]; 0 when none. */
public fun groundZ(sampler: GroundSampler?, worldX: Double, worldY: Double, zoom: Double): Double {
  if (sampler == null) return 0.0
  val ws = worldSize(zoom)
  // X wraps into one world width before the inverse Web Mercator step.
  val modX = worldX.mod(ws)
  val lng = (modX / ws) * 360.0 - 180.0
  // This is the inverse Web Mercator latitude for y measured from the top of the world.
  val lat = atan(sinh(PI * (1.0 - 2.0 * worldY / ws))) * 180.0 / PI
  return sampler.worldZ(doubleArrayOf(lng), doubleArrayOf(lat), zoom)[0]
}

/**
 * Meters → world-pixel Z. Scales by the cosine-corrected meters-per-pixel at [latDeg]
 * (1 px = 40075016.686·cos(latDeg)/worldSize(zoom) m).
 */
public fun altitudeWorldZ(altM: Double, latDeg: Double, zoom: Double): Double {
  if (altM == 0.0) return 0.0
  // Latitude is clamped to the Web Mercator limit before the cosine is taken.
  val lat = latDeg.coerceIn(-MERCATOR_MAX_LAT_DEG, MERCATOR_MAX_LAT_DEG).toRadians()
  val metersPerPx = EARTH_CIRCUMFERENCE_M * cos(lat) / worldSize(zoom)
  return altM / metersPerPx
}

// Identity key of each model: id, type name and texture id.
public fun vehicleKey(models: List<ThreeDModel>): List<VehicleKey> =
  models.map { m -> VehicleKey(m.id, m.type.name, m.texture_id) }

public fun modelScaleMultiplier(key: VehicleKey?, multipliers: Map<String, Double>): Double {
  // A texture id takes precedence over the model id as the lookup key. A null key yields 1.0.
  val resolvedKey = key?.textureId?.let { "texture-$it" } ?: key?.let { "model-${it.id}" }
  val rawMultiplier = resolvedKey?.let(multipliers::get) ?: return 1.0
  // Only values found in the map are clamped. The default of 1.0 is returned as is.
  return rawMultiplier.coerceIn(MIN_MODEL_SCALE_MULTIPLIER, MAX_MODEL_SCALE_MULTIPLIER)
}

/**
 * Maps a shared [0,1] `step` to ONE model's 0..1 pop scale: clamp→×`count`, then for this `index`:
 *   - step·N >= index+1 → 1.0 when [isEntering] (settled) else 0.0
 *   - step·N >= index   → the local 0..1 position (flipped for EXIT so it runs out)
 *   - otherwise         → 0.0 when [isEntering] else 1.0
 */
public fun popScale(step: Double, isEntering: Boolean, index: Int, count: Int): Double {
  val s = step.coerceIn(0.0, 1.0)
  // For example, count=4 and step=0.6 give progress 2.4. Index 1 is then settled, index 2 sits at
  // 0.4, and index 3 has not started (entering).
  val progress = s * count
  return when {
    progress >= index + 1 -> if (isEntering) 1.0 else 0.0
    progress >= index -> {
      val local = progress - index
      if (isEntering) local else 1.0 - local
    }
    else -> if (isEntering) 0.0 else 1.0
  }
}

/**
 * Per-skin joint palettes for one model's CURRENT pose — null when it isn't skinned.
 */
public fun jointMatricesFor(model: Model): JointStacks? {
  if (model.skins.isEmpty()) return null
  // Node world matrices are computed once and shared by every skin.
  val nodeWorlds = nodeWorldMatrices(model)
  return JointStacks.perSkin(model.skins.map { skin -> jointMatrices(model, skin, nodeWorlds) })
}

internal fun translationMatrix(x: Double, y: Double, z: Double): Mat4 =
  Mat4.identity().apply { set(0, 3, x); set(1, 3, y); set(2, 3, z) }

/**
 * At least three values are required and any extras are ignored.
 */
internal fun translationMatrix(vararg xyz: Double): Mat4 = translationMatrix(xyz[0], xyz[1], xyz[2])

/**
 * The columns are east, north and up, so local x, y and z map onto those vectors.
 */
internal fun basis4(east: Vec3, north: Vec3, up: Vec3): Mat4 = Mat4.identity().apply {
  set(0, 0, east.x); set(0, 1, north.x); set(0, 2, up.x)
  set(1, 0, east.y); set(1, 1, north.y); set(1, 2, up.y)
  set(2, 0, east.z); set(2, 1, north.z); set(2, 2, up.z)
}

/** Expresses [DEFAULT_LIGHT_DIR] in world space using one anchor's tangent basis. */
internal fun globeVehicleLightDirection(basis: TangentBasis): Vec3 = basis.east * DEFAULT_LIGHT_DIR.x +
  basis.northTangent * DEFAULT_LIGHT_DIR.y + basis.up * DEFAULT_LIGHT_DIR.z

/**
 * Rotation about the model's Z (up) axis by [yawDeg].
 *   x' = x·c − y·s ; y' = x·s + y·c
 */
internal fun yawMatrix(yawDeg: Double): Mat4 {
  val r = yawDeg.toRadians()
  val c = cos(r)
  val s = sin(r)
  return Mat4.identity().apply { set(0, 0, c); set(0, 1, -s); set(1, 0, s); set(1, 1, c) }
}

/** Rotation about the model's X axis by [pitchDeg]. */
internal fun pitchMatrix(pitchDeg: Double): Mat4 {
  val r = pitchDeg.toRadians()
  val c = cos(r)
  val s = sin(r)
  return Mat4.identity().apply { set(1, 1, c); set(1, 2, -s); set(2, 1, s); set(2, 2, c) }
}

/**
 * Rotation about the model's Z axis by 90° when heading east-ish (sin > 0), else by −90°.
 */
internal fun stickerRollMatrix(headingDeg: Double): Mat4 {
  // A heading of exactly 0 gives sin 0, which takes the −90 branch.
  val eastish = sin(headingDeg.toRadians()) > 0.0
  val r = (if (eastish) 90.0 else -90.0).toRadians()
  val c = cos(r)
  val s = sin(r)
  return Mat4.identity().apply { set(0, 0, c); set(0, 1, -s); set(1, 0, s); set(1, 1, c) }
}

internal fun scaleMatrix(scale: Double): Mat4 = Mat4.diagonal(scale, scale, scale, 1.0)

// Maps a heading to the yaw fed to yawMatrix on the globe: yawDeg = 180 - headingDeg.
internal fun globeHeadingYaw(headingDeg: Double): Double = 180.0 - headingDeg

/**
 * Cubic ease-in-out on [0, 1].
 */
internal fun easeInOutCubic(t: Double): Double =
  if (t < 0.5) 4.0 * t * t * t
  else 1.0 - (-2.0 * t + 2.0).let { it * it * it } / 2.0

/**
 * Render scale of node [index] during the slot's pop animation. Without a pop the scale is 1.
 * When not [spatial], the shared [popScale] step is used. Otherwise the node's fade advances by
 * [nodeFadeStep] once [advance] reaches [behindWorld], eased with [easeInOutCubic]; exiting runs
 * the eased fade in reverse.
 */
internal fun VehicleSlot.nodeScaleFor(
  index: Int,
  behindWorld: Double,
  advance: Double,
  spatial: Boolean,
  nodeFadeStep: Double,
): Double {
  val slotPop = popName ?: return 1.0
  val isEntering = slotPop == AnimationName.ENTRY
  // The non-spatial path uses the slot's shared popStep, with one stagger slot per GPU model.
  if (!spatial) return popScale(popStep, isEntering, index, gpuModels.size)
  // A node holds its fade until the wave has reached its behind-distance.
  if (advance >= behindWorld && nodeFade[index] < 1.0) {
    // Each call adds one step while the wave has reached the node, capped at 1. The fade never
    // decreases here.
    nodeFade[index] = (nodeFade[index] + nodeFadeStep).coerceAtMost(1.0)
  }
  val e = easeInOutCubic(nodeFade[index])
  return if (isEntering) e else 1.0 - e
}
