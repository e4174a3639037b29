/*
 * Turns each frame's plan into placed, animated vehicle models plus the avatar planes riding on
 * the leader, then draws them. Per frame, prepare first enters the replay for the frame index,
 * switches the convoy through the models setter, advances the leader heading and builds one
 * placement per uploaded model from the trail. Then draw (opaque, then blend) and drawAvatars
 * consume the VehicleFrameDraws it returns. Uploaded convoys are cached in a pool keyed by their
 * vehicle keys, and two replay slots alternate when the convoy changes. The lifecycle and the
 * release ledger share that pool and the replay state, so resetting and releasing go through them.
 */
package com.mineto.ta.shared.render.world.vehicle

import com.mineto.ta.shared.plan.AnimationName
import com.mineto.ta.shared.plan.ModelAnimation
import com.mineto.ta.shared.plan.PoseMode
import com.mineto.ta.shared.render.compositor.CompositorFrame
import com.mineto.ta.shared.render.compositor.modelFrontFace
import com.mineto.ta.shared.render.gl.Gl
import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.MODEL_BASIS_ROTATION
import com.mineto.ta.shared.render.math.MODEL_YAW_SIGN
import com.mineto.ta.shared.render.math.Mat4
import com.mineto.ta.shared.render.math.lnglatToWorld
import com.mineto.ta.shared.render.math.tiles.SURFACE_LIFT
import com.mineto.ta.shared.render.math.tiles.altitudeSphereUnits
import com.mineto.ta.shared.render.math.tiles.spherePoint
import com.mineto.ta.shared.render.math.tiles.tangentBasis
import com.mineto.ta.shared.render.math.unwrapLng
import com.mineto.ta.shared.render.overlay.avatar.AvatarPass
import com.mineto.ta.shared.render.overlay.avatar.AvatarPlaneDraw
import com.mineto.ta.shared.render.overlay.avatar.STICKER_AVATAR_ROOF_OFFSET
import com.mineto.ta.shared.render.overlay.avatar.avatarAnimationMatrix
import com.mineto.ta.shared.render.overlay.avatar.avatarAnimationParams
import com.mineto.ta.shared.render.overlay.avatar.avatarBillboardBasis
import com.mineto.ta.shared.render.overlay.avatar.avatarNodeScale
import com.mineto.ta.shared.render.overlay.avatar.avatarPlaneScaleForChip
import com.mineto.ta.shared.render.overlay.avatar.avatarPlaneYOffset
import com.mineto.ta.shared.render.overlay.avatar.avatarStickerBasis
import com.mineto.ta.shared.render.overlay.avatar.avatarXOffsetForSlot
import com.mineto.ta.shared.render.overlay.avatar.avatarYCenterLiftForSlot
import com.mineto.ta.shared.render.runBestEffortCleanup
import com.mineto.ta.shared.render.world.gltf.DEFAULT_LIGHT_DIR
import com.mineto.ta.shared.render.world.gltf.GltfBlendPrimitiveOrder
import com.mineto.ta.shared.render.world.gltf.GltfPrimitiveSelection
import com.mineto.ta.shared.render.world.gltf.GpuModel
import com.mineto.ta.shared.render.world.gltf.Model
import com.mineto.ta.shared.render.world.gltf.applyAnimation
import com.mineto.ta.shared.render.world.gltf.blendPrimitiveDepths
import com.mineto.ta.shared.render.world.gltf.compareGltfBlendPrimitiveOrders
import com.mineto.ta.shared.render.world.gltf.draw
import com.mineto.ta.shared.render.world.gltf.loadGlb
import com.mineto.ta.shared.render.world.gltf.releaseGpuModel
import com.mineto.ta.shared.render.world.gltf.upload
import com.mineto.ta.shared.render.world.trail.GroundSampler
import com.mineto.ta.shared.render.world.trail.TrailState
import com.obtarix.routemap.ThreeDModel

/**
 * The 3D vehicle models: loads each convoy's GLB files once (resolved through [resolver]), places
 * every convoy node along the travelled [trail] behind the leader, plays the models' own
 * animations and the entry/exit pops of the frame plan, and draws the opaque and blend
 * primitives. Replay state (smoothed heading, slots) advances once per frame.
 */
class VehiclePass internal constructor(
    private val gl: Gl,
    private val resolver: VehicleAssetResolver,
    private val trail: TrailState,
    internal val projection: String = "mercator",
    private val viewport: Pair<Int, Int> = 1080 to 1080,
    fps: Int = 30,
    internal var modelSize: Double = 1.0,
    internal var smootheningFactor: Double = 1.0,
    internal var modelScaleMultipliers: Map<String, Double> = emptyMap(),
    private val groundSampler: GroundSampler? = null,
    private val avatar: AvatarPass? = null,
) {
    /**
     * Clamped so the frame-to-seconds division in animate never divides by zero; an fps of 0 or
     * below becomes 1.
     */
    private val fps: Int = maxOf(1, fps)
    /**
     * Any projection name other than "globe" takes the flat Mercator path in placement and
     * avatarPlanes.
     */
    private val globe = projection == "globe"
    /**
     * Keyed by the convoy's whole vehicle key list, so switching back to an earlier convoy reuses
     * its uploaded models instead of loading them again.
     */
    private val pool = VehicleResourcePool<List<VehicleKey>, VehicleConvoyResources>()
    private val replay = VehicleReplayState()
    /**
     * The lifecycle holds the two slots and the current index; its reset restores every pooled
     * convoy to its first pose and resets the avatar.
     */
    private val lifecycle = VehicleReplayLifecycle(
        replay = replay,
        retainedResources = pool::values,
        restoreRetainedResource = VehicleConvoyResources::restoreInitialPose,
        resetAvatar = { avatar?.reset() },
    )
    /**
     * The ledger frees every pooled model through releaseGpuModel and has the lifecycle discard
     * its logical ownership as part of the release.
     */
    private val ledger = VehicleReleaseLedger(
        pool = pool,
        models = VehicleConvoyResources::gpuModels,
        releaseModel = ::releaseGpuModel,
        releaseAvatar = { avatar?.release() },
        consumeLogicalOwnership = lifecycle::discardForRelease,
    )

    /**
     * The current convoy. Setting a new one loads its models (once per convoy) and makes it the
     * current slot.
     */
    var models: List<ThreeDModel> = emptyList()
        set(value) {
            field = value
            // An empty list is stored but leaves the current slot and its convoy in place.
            if (value.isEmpty()) return
            val key = vehicleKey(value)
            // The same convoy as the current slot means no reload and no swap, which keeps the
            // assignment prepare makes on every frame cheap.
            if (lifecycle.slots[lifecycle.current].convoyKey == key) return
            // Loads only on first sight of this key; if loading throws, the exception propagates
            // before the pool or the slots change.
            val resources = pool.getOrPut(key) { loadConvoy(key, value) }
            // The new convoy goes into the other of the two slots (0 becomes 1, 1 becomes 0), so
            // the previous slot's contents stay untouched.
            val next = 1 - lifecycle.current
            // Builds a replaced copy of the slot list rather than mutating it; the new slot is
            // sized by the trail's length at the moment of the swap.
            lifecycle.slots = lifecycle.slots.toMutableList().also { it[next] = resources.slot(trail.size) }
            lifecycle.current = next
            // Runs after current is updated, so the avatar machine is told the index that is now
            // current.
            avatar?.machine?.onSlotSwap(next)
        }

    /** Clears the replay: heading, slots and avatar; loaded models return to their first pose. */
    fun resetReplayState() = lifecycle.resetReplayState()

    /** Releases every loaded convoy and the avatar pass, once. */
    fun release() = ledger.release()

    /**
     * Advances the replay by [frame] and places the current convoy. Each frame enters at most once.
     */
    internal fun prepare(frame: CompositorFrame): VehicleFrameDraws {
        // Runs before the heading advance below, which works on the same replay state.
        replay.enterPlacements(VehicleReplayFrameKey(frame.frameIndex.toLong()))
        val state = frame.state
        // An empty model list in the plan keeps the previous convoy rather than clearing it.
        if (state.models.isNotEmpty()) models = state.models
        lifecycle.rotation = state.rotation
        lifecycle.poseMode = state.poseMode
        val camera = frame.camera
        // The heading only advances when there is a camera. lastTrailLen is updated after this
        // call, so the replay passed in still holds the previous frame's trail length.
        val yaw = camera?.let { advanceLeaderYaw(replay, trail, it.zoom, state.rotation, smootheningFactor) }
        replay.lastTrailLen = trail.size
        val slot = lifecycle.slots[lifecycle.current]
        // Only the first ENTRY or EXIT entry counts. Without one, popName is null and popStep is
        // 0.
        val pop = state.modelAnimations?.firstOrNull {
            it.animationName == AnimationName.ENTRY || it.animationName == AnimationName.EXIT
        }
        slot.popName = pop?.animationName
        slot.popStep = pop?.animationStep?.toDouble() ?: 0.0
        avatar?.machine?.let { machine ->
            // Cues wait for a convoy to ride on: a cue taken before the first convoy is assigned
            // would land in the slot that the assignment then empties.
            machine.advance(state.distance.takeIf { slot.convoyKey != null })
            // The pop is recorded against the machine's current slot, with true for ENTRY and
            // false for EXIT.
            pop?.let { machine.recordPop(machine.current, it.animationName == AnimationName.ENTRY, slot.popStep) }
        }
        val perPx = frame.worldPerPx
        // Without a camera, a world-per-pixel value or uploaded models, nothing is drawn, but the
        // replay, slot pop and avatar state above have still advanced.
        if (camera == null || perPx == null || slot.gpuModels.isEmpty()) return VehicleFrameDraws(emptyList(), emptyList())

        // The size from modelSize, viewport height and perPx, times the multiplier chosen by the
        // convoy's first vehicle key.
        val scale = vehicleScale(modelSize, viewport.second, perPx) *
            modelScaleMultiplier(slot.convoyKey?.firstOrNull(), modelScaleMultipliers)
        // Trail distances are measured in Mercator world pixels at the camera zoom.
        val scalePx = scale / perPx
        val leaderPoint = state.point
        // The leader sits at trail distance 0. If the trail yields nothing, state.point is
        // projected to world pixels with its longitude unwrapped around the camera, heading from
        // yaw or 0. With no point either, the frame draws nothing.
        val leader = placeOnTrail(trail, camera.zoom, 0.0, camera.lng) ?: leaderPoint?.let { p ->
            val (x, y) = lnglatToWorld(unwrapLng(p.longitude, camera.lng), p.latitude, camera.zoom)
            TrailPlacement(x, y, yaw ?: 0.0, p.longitude, p.latitude)
        } ?: return VehicleFrameDraws(emptyList(), emptyList())
        val leaderYaw = yaw ?: leader.headingDeg
        val typeName = slot.convoyKey?.firstOrNull()?.typeName
        val placements = slot.gpuModels.mapIndexed { index, gpu ->
            val behindPx = slot.behindNorm.getOrElse(index) { 0.0 } * scalePx
            // Rigid placement sets followers on a straight line behind the leader's heading.
            // Otherwise each walks back along the trail and falls back to the leader's spot when
            // placeOnTrail returns null.
            val at = when {
                index == 0 -> leader
                state.rigidConvoyPlacement -> rigidPlacementBehindLeader(leader.worldX, leader.worldY, leaderYaw, behindPx, camera.zoom)
                else -> placeOnTrail(trail, camera.zoom, behindPx, camera.lng) ?: leader
            }
            // Followers face along the trail at their own spot; only the leader uses the smoothed
            // yaw.
            val heading = if (index == 0) leaderYaw else at.headingDeg
            // Animates the CPU model before placement reads its joint matrices, so the pose drawn
            // is this frame's.
            animate(gpu.model, index, state.modelAnimations, frame.frameIndex)
            val nodeScale = slot.nodeScaleFor(index, behindPx, 0.0, spatial = false, nodeFadeStep = 0.0)
            // Only the leader takes the point's altitude; followers sit at 0 m above the ground or
            // sphere.
            val altitude = if (index == 0) leaderPoint?.altitudeM ?: 0.0 else 0.0
            placement(gpu, at, heading, altitude, scale * nodeScale, typeName, perPx, camera.zoom, state.poseMode)
        }
        // Planes anchor to the first placement, the leader's; no placements means no planes.
        val avatarPlanes = placements.firstOrNull()?.let { head ->
            avatarPlanes(camera, leader, head.modelMatrix, scale, leaderYaw, state.poseMode)
        }.orEmpty()
        return VehicleFrameDraws(placements, avatarPlanes)
    }

    /**
     * The current avatar look's planes above the leader: up to three side by side, facing the
     * camera (or lying along the heading for stickers), popped by the slot fraction and moved by
     * the cue's animation.
     */
    private fun avatarPlanes(
        camera: Camera,
        leader: TrailPlacement,
        leaderMatrix: Mat4,
        scale: Double,
        headingDeg: Double,
        poseMode: PoseMode,
    ): List<AvatarPlaneDraw> {
        // Any missing piece (no pass, no look, no textures, or a fraction of 0 or below) yields no
        // planes, and at most three textures are used.
        val pass = avatar ?: return emptyList()
        val machine = pass.machine
        val look = machine.slotLook(machine.current) ?: return emptyList()
        val fraction = machine.slotFraction(machine.current)
        val keys = pass.textureKeys(look).take(3)
        if (keys.isEmpty() || fraction <= 0.0) return emptyList()
        // The sticker pose lays the planes along the heading; every other pose turns them to the
        // camera's bearing and pitch.
        val sticker = poseMode == PoseMode.STICKER_SIDE_LAY
        val basis = if (sticker) avatarStickerBasis(headingDeg) else avatarBillboardBasis(camera.bearingDeg, camera.pitchDeg)
        // The avatar bases are east, north, up: on the globe that is the leader's tangent frame,
        // and Mercator world pixels have y pointing south.
        val local3 = Mat4.identity().apply { for (r in 0..2) for (c in 0..2) set(r, c, basis.get(r, c)) }
        val rotation = if (globe) {
            tangentBasis(leader.longitude, leader.latitude).let { basis4(it.east, it.northTangent, it.up) } * local3
        } else {
            // Negating y turns the basis's north into Mercator's south-pointing world y.
            Mat4.diagonal(1.0, -1.0, 1.0, 1.0) * local3
        }
        // Only the translation column of the leader's matrix is kept; its rotation and scale are
        // dropped so the planes use their own basis.
        val anchor = translationMatrix(leaderMatrix[0, 3], leaderMatrix[1, 3], leaderMatrix[2, 3])
        val nodeScale = avatarNodeScale(pass.scale)
        val planeScale = avatarPlaneScaleForChip(keys.size.toDouble(), nodeScale)
        val motion = avatarAnimationMatrix(avatarAnimationParams(machine.animFrameNow, fps, machine.animationType))
        return keys.mapIndexed { slot, key ->
            val lift = if (sticker) STICKER_AVATAR_ROOF_OFFSET else avatarPlaneYOffset(nodeScale, planeScale)
            // Applied right to left: the cue's motion, then scale by planeScale times fraction (a
            // fraction of 0.5 draws half size), then the slot's side offset and lift.
            val local = translationMatrix(
                avatarXOffsetForSlot(keys.size, slot),
                lift + avatarYCenterLiftForSlot(keys.size, slot),
                0.0,
            ) * scaleMatrix(planeScale * fraction) * motion
            // Each plane is placed in its local frame, scaled with the vehicle, rotated into the
            // world basis and moved to the leader's position.
            AvatarPlaneDraw(key, anchor * rotation * scaleMatrix(scale) * local, alpha = 1.0)
        }
    }

    /** Draws the placed models' opaque and mask primitives, or with [blend] their blend primitives back to front. */
    internal fun draw(draws: VehicleFrameDraws, frame: CompositorFrame, blend: Boolean) {
        // Without a content view-projection neither pass draws.
        val vp = frame.contentViewProjection ?: return
        val frontFace = modelFrontFace(frame.projection)
        if (!blend) {
            for (p in draws.vehicles) {
                p.gpuModel.draw(
                    vp, p.modelMatrix, p.jointMatrices, frontFace,
                    primitiveSelection = GltfPrimitiveSelection.OPAQUE_MASK, lightDir = p.lightDir,
                )
            }
            return
        }
        // Every blend primitive of every vehicle becomes one packet whose order key holds its
        // depth plus instance, node and primitive indices. The sort therefore interleaves
        // primitives across vehicles instead of drawing vehicle by vehicle.
        val packets = draws.vehicles.flatMapIndexed { instance, p ->
            blendPrimitiveDepths(p.gpuModel, vp, p.modelMatrix).map { d ->
                VehicleBlendPrimitivePacket(
                    GltfBlendPrimitiveOrder(d.depth, instance, d.key.nodeIndex, d.key.primitiveIndex), p, d.key,
                )
            }
        }.sortedWith { a, b -> compareGltfBlendPrimitiveOrders(a.order, b.order) }
        for (packet in packets) {
            val p = packet.placement
            // effectBlendPrimitive restricts each call to that packet's single primitive.
            p.gpuModel.draw(
                vp, p.modelMatrix, p.jointMatrices, frontFace,
                primitiveSelection = GltfPrimitiveSelection.BLEND, effectBlendPrimitive = packet.primitiveKey,
                lightDir = p.lightDir,
            )
        }
    }

    /** Draws the avatar planes that ride with the vehicles. */
    internal fun drawAvatars(draws: VehicleFrameDraws, frame: CompositorFrame) {
        val vp = frame.contentViewProjection ?: return
        avatar?.draw(vp, draws.avatarPlanes)
    }

    /**
     * Plays the model's animation: the plan's RUNNING step for this node when given, else the
     * first clip looping in real time.
     */
    private fun animate(model: Model, index: Int, animations: List<ModelAnimation>?, frameIndex: Int) {
        // Models without clips keep their current pose.
        if (model.animations.isEmpty()) return
        val running = animations?.firstOrNull { it.animationName == AnimationName.RUNNING && it.modelOffset == index }
        // Matches the RUNNING enum name against clip names ignoring case; no plan entry for this
        // node or no matching clip falls back to clip 0.
        val clip = running?.let { r -> model.animations.indexOfFirst { it.name.equals(r.animationName.name, ignoreCase = true) } }
            ?.takeIf { it >= 0 } ?: 0
        // The clip's length is the latest last keyframe time over all its channels; a length of 0
        // or an empty clip skips animation, avoiding a division by zero.
        val duration = model.animations[clip].channels.maxOfOrNull { ch -> ch.times.lastOrNull()?.toDouble() ?: 0.0 } ?: 0.0
        if (duration <= 0.0) return
        // The step is a fraction of the clip. For example, frame 45 at 30 fps with a 3 s clip
        // gives 45 / 30 / 3 = 0.5, halfway. A plan step is used as given.
        val step = running?.animationStep?.toDouble() ?: (frameIndex.toDouble() / fps / duration)
        applyAnimation(model, clip, step, loop = true)
    }

    /**
     * Builds the model matrix from a local part (basis rotation, optional sticker roll, uniform
     * scale), then heading yaw, then position. On the globe the position is the sphere point
     * lifted by surface lift, altitude and clearance, oriented in the tangent frame. Flat maps use
     * world x, y and a z of ground height plus altitude plus clearance.
     */
    private fun placement(
        gpu: GpuModel,
        at: TrailPlacement,
        headingDeg: Double,
        altitudeM: Double,
        scale: Double,
        typeName: String?,
        perPx: Double,
        zoom: Double,
        poseMode: PoseMode,
    ): VehiclePlacement {
        val pose = if (poseMode == PoseMode.STICKER_SIDE_LAY) stickerRollMatrix(headingDeg) else Mat4.identity()
        val local = MODEL_BASIS_ROTATION * pose * scaleMatrix(scale)
        val clearance = vehicleSurfaceClearanceWorld(typeName, perPx)
        if (globe) {
            val basis = tangentBasis(at.longitude, at.latitude)
            val center = spherePoint(at.longitude, at.latitude, SURFACE_LIFT + altitudeSphereUnits(altitudeM, at.latitude, zoom) + clearance)
            val matrix = translationMatrix(center.x, center.y, center.z) *
                basis4(basis.east, basis.northTangent, basis.up) *
                yawMatrix(MODEL_YAW_SIGN * globeHeadingYaw(headingDeg)) * local
            // On the globe the light direction follows the local tangent frame; flat placements
            // use the fixed default.
            return VehiclePlacement(gpu, matrix, jointMatricesFor(gpu.model), globeVehicleLightDirection(basis))
        }
        val z = groundZ(groundSampler, at.worldX, at.worldY, zoom) + altitudeWorldZ(altitudeM, at.latitude, zoom) + clearance
        val matrix = translationMatrix(at.worldX, at.worldY, z) * yawMatrix(MODEL_YAW_SIGN * headingDeg) * local
        return VehiclePlacement(gpu, matrix, jointMatricesFor(gpu.model), DEFAULT_LIGHT_DIR)
    }

    /** Loads and uploads every GLB of the convoy; models sharing an owner share one normalization. */
    private fun loadConvoy(key: List<VehicleKey>, convoy: List<ThreeDModel>): VehicleConvoyResources {
        // Parallel lists: owners[i] is the convoy index of the ThreeDModel that produced
        // loaded[i], and one ThreeDModel may resolve to several GLBs.
        val loaded = ArrayList<Model>()
        val owners = ArrayList<Int>()
        for ((owner, model) in convoy.withIndex()) {
            val assets = resolver.resolve(model)
            for (glb in assets.glbFiles) {
                loaded += loadGlb(glb, assets.textureOverride)
                owners += owner
            }
        }
        // Normalises before footprints are measured, so spacing reflects the normalised sizes.
        applySharedOwnerNormalization(loaded, owners)
        val footprints = loaded.map(::footprintFromModel)
        val uploaded = ArrayList<GpuModel>()
        // If an upload throws, the models already uploaded are released best-effort and the
        // original failure is rethrown, so nothing reaches the pool.
        try {
            loaded.forEach { uploaded += gl.upload(it) }
        } catch (failure: Throwable) {
            runBestEffortCleanup(uploaded.map { gpu -> { releaseGpuModel(gpu) } }, failure)
            throw failure
        }
        // behindNorm gets a leading 0.0 for the leader, node lengths are front plus rear extent,
        // and the initial pose snapshots are what a reset restores.
        return VehicleConvoyResources(
            key = key,
            gpuModels = uploaded,
            behindNorm = listOf(0.0) + behindDistances(footprints, owners).distances,
            nodeLengths = footprints.map { it.frontExtent + it.rearExtent },
            initialPoses = loaded.map { model -> model.nodes.map(::NodePoseSnapshot) },
        )
    }
}
