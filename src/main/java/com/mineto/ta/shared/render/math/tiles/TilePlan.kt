package com.mineto.ta.shared.render.math.tiles

import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.cameraFromState
import kotlin.math.max
import kotlin.math.min

private val KIND_ORDER = mapOf(
    TileKind.RASTER to 0,
    TileKind.OCEAN_MASK to 1,
    TileKind.VECTOR to 2,
    TileKind.TERRAIN to 3,
)

const val GLOBE_FADE_SECONDS = 0.3

/** Strict ancestors of [tiles] up to the root, in first-seen order. */
internal fun strictAncestors(tiles: Iterable<GlobeTile>): Set<GlobeTile> = buildSet {
    for (tile in tiles) {
        var ancestor = parentOf(tile)
        // Stop at an ancestor already in the set, since all of its own ancestors were added with
        // it.
        while (ancestor != null && ancestor !in this) {
            add(ancestor)
            ancestor = parentOf(ancestor)
        }
    }
}

/**
 * Globe tile schedule over the resolved [FramePlan].
 *
 * [viewport] is the already-resolved `(width, height)`.
 */
fun buildGlobeTileSchedule(
    plan: FramePlan,
    viewport: Pair<Int, Int>,
    source: TileSourceSpec,
    maxTiles: Int? = null,
    fadeSeconds: Double = GLOBE_FADE_SECONDS,
    tileZoomBias: Int = 0,
    cameraZoomOffset: Double = 0.0,
): GlobeTileSchedule = GlobeTileScheduleBuilder(source, maxTiles, fadeSeconds, tileZoomBias, cameraZoomOffset)
    .build(plan, viewport)

// ── Fade-state evolution ─────────


/**
 * One fade step of the drawn alphas toward [target]. [previousTarget] is the target of the step
 * before, whose not-yet-drawn tiles have their children fading out.
 */
internal fun advance(
    drawn: Map<GlobeTile, Double>,
    target: Set<GlobeTile>,
    step: Double,
    previousTarget: Set<GlobeTile>,
): Map<GlobeTile, Double> {
    val next = mutableMapOf<GlobeTile, Double>()
    // Children kept fading out in place of a not-yet-drawn target tile; their parents
    // are dropped from the result afterwards.
    val heldChildren = mutableSetOf<GlobeTile>()
    for (tile in target) {
        val alpha = drawn[tile]
        if (alpha != null) {
            // Alpha is capped at 1.0, so repeated steps never overshoot.
            next[tile] = min(1.0, alpha + step)
            continue
        }
        val children = tile.children().filter { it in drawn }
        if (children.isNotEmpty()) {
            // Only fully opaque children start fading out toward the missing tile, and children
            // already fading out for it go on. If any child is still partly faded in, the tile
            // snaps to 1.0 and the children are dropped.
            if (tile in previousTarget || children.all { drawn[it]!! >= 1.0 }) {
                // With step 0.25, children at 1.0 become 0.75. They stay in the result until all
                // reach 0, and the tile then appears at 1.0.
                val ramped = children.associateWith { max(0.0, drawn[it]!! - step) }
                if (ramped.values.all { it <= 0.0 }) {
                    next[tile] = 1.0
                    continue
                }
                next.putAll(ramped)
                heldChildren.addAll(ramped.keys)
                continue
            }
            next[tile] = 1.0
            continue
        }
        // A tile whose parent is fully drawn starts invisible and fades in.
        val parent = parentOf(tile)
        // A tile whose parent is fully drawn fades in from 0 over it. Otherwise nothing sits
        // beneath it, so it appears at full alpha.
        if (parent != null && (drawn[parent] ?: 0.0) >= 1.0) {
            next[tile] = 0.0
        } else {
            next[tile] = 1.0
        }
    }
    // A parent of held children is removed even if it was itself a target, so the children are not
    // drawn over it.
    for (tile in heldChildren) {
        parentOf(tile)?.let { next.remove(it) }
    }
    return next
}

// ── Per-frame tile keys and required tiles ─────────────────────

/**
 * Visible raster tile keys `(z, x, y)` for one camera frame.
 */
fun frameKeys(camera: Camera, source: TileSourceSpec, tileZoomBias: Int = 0): List<Triple<Int, Int, Int>> {
    val zf = rasterTileZoom(camera.zoom, source.zoomShift, tileZoomBias)
    return visibleTileKeys(camera, zf).map { (x, y) -> Triple(zf, x, y) }
}

fun vectorFrameKeys(camera: Camera, source: TileSourceSpec): List<Triple<Int, Int, Int>> {
    val maxZ = source.maxZoom ?: 14
    // Vector zoom is the rounded camera zoom clamped to [0, maxZoom], with 14 when the source has
    // no maxZoom. A zoom of 15.6 with no maxZoom gives 14.
    val zf = max(0, min(pythonRoundToInt(camera.zoom), maxZ))
    return visibleTileKeys(camera, zf).map { (x, y) -> Triple(zf, x, y) }
}

/** Globe tile keys, with their parents, scheduled in frames [rangeStart, rangeEndExclusive), sorted by z, x, y. */
fun globeScheduleKeys(
    schedule: GlobeTileSchedule,
    rangeStart: Int = 0,
    rangeEndExclusive: Int = schedule.frames.size,
): List<Triple<Int, Int, Int>> {
    // rangeStart equal to the frame count is allowed and gives an empty range.
    require(rangeStart in 0..schedule.frames.size) {
        "rangeStart $rangeStart outside 0..${schedule.frames.size}"
    }
    require(rangeStart <= rangeEndExclusive && rangeEndExclusive <= schedule.frames.size) {
        "rangeEndExclusive $rangeEndExclusive outside $rangeStart..${schedule.frames.size}"
    }
    return buildSet {
        for (frameIndex in rangeStart until rangeEndExclusive) {
            for (entry in schedule.frames[frameIndex]) {
                add(Triple(entry.tile.z, entry.tile.x, entry.tile.y))
                // Parents are included because the schedule draws them under their fading
                // children.
                entry.parent?.let { add(Triple(it.z, it.x, it.y)) }
            }
        }
    }.sortedWith(compareBy({ it.first }, { it.second }, { it.third }))
}

/**
 * Whether two sources select the same globe zoom bounds at every camera frame of [plan].
 */
fun selectsIdentically(
    plan: FramePlan,
    first: TileSourceSpec,
    second: TileSourceSpec,
    tileZoomBias: Int = 0,
    cameraZoomOffset: Double = 0.0,
): Boolean {
    require(cameraZoomOffset.isFinite()) { "cameraZoomOffset must be finite, got $cameraZoomOffset" }
    // Equal sources select identically without checking any frame.
    if (first == second) return true
    // Different tile sizes or globe tile limits count as different, even if zoom bounds would
    // match.
    if (first.tileSize != second.tileSize) return false
    if (globeTileLimit(first) != globeTileLimit(second)) return false
    // Frames without a camera are ignored, so a plan with no cameras yields true.
    return plan.states.mapNotNull { it.camera }.all { state ->
        val effectiveZoom = state.zoom + cameraZoomOffset
        zoomBounds(first, effectiveZoom, tileZoomBias) == zoomBounds(second, effectiveZoom, tileZoomBias)
    }
}

/** Required tiles for all frames of one resolved [plan]. */
fun planRequiredTiles(
    plan: FramePlan,
    viewport: Pair<Int, Int>,
    rasterSource: TileSourceSpec,
    projection: String = "",
    vectorSource: TileSourceSpec? = null,
    globeSchedule: GlobeTileSchedule? = null,
    tileZoomBias: Int = 0,
    cameraZoomOffset: Double = 0.0,
): List<TileRequirement> = planRequiredTilesForRange(
    plan, viewport, rasterSource, 0, plan.states.size, projection, vectorSource,
    globeSchedule, tileZoomBias, cameraZoomOffset,
)

/**
 * Required tiles used within frames [rangeStart, rangeEndExclusive).
 */
fun planRequiredTilesForRange(
    plan: FramePlan,
    viewport: Pair<Int, Int>,
    rasterSource: TileSourceSpec,
    rangeStart: Int,
    rangeEndExclusive: Int,
    projection: String = "",
    vectorSource: TileSourceSpec? = null,
    globeSchedule: GlobeTileSchedule? = null,
    tileZoomBias: Int = 0,
    cameraZoomOffset: Double = 0.0,
): List<TileRequirement> = planRequiredTileUsesForRange(
    plan, viewport, rasterSource, rangeStart, rangeEndExclusive, projection,
    vectorSource, globeSchedule, tileZoomBias, cameraZoomOffset,
).map { it.requirement }

/** Like [planRequiredTilesForRange], keeping for each tile the frame it is retained until. */
fun planRequiredTileUsesForRange(
    plan: FramePlan,
    viewport: Pair<Int, Int>,
    rasterSource: TileSourceSpec,
    rangeStart: Int,
    rangeEndExclusive: Int,
    projection: String = "",
    vectorSource: TileSourceSpec? = null,
    globeSchedule: GlobeTileSchedule? = null,
    tileZoomBias: Int = 0,
    cameraZoomOffset: Double = 0.0,
): List<TileRequirementUse> = planRequiredTileUsesForRangeWithMemo(
    plan, viewport, rasterSource, rangeStart, rangeEndExclusive, projection,
    vectorSource, globeSchedule, tileZoomBias, cameraZoomOffset, FrameTileKeyMemo(),
)

/** Like [planRequiredTileUsesForRange], reusing [frameKeys] across calls. */
internal fun planRequiredTileUsesForRangeWithMemo(
    plan: FramePlan,
    viewport: Pair<Int, Int>,
    rasterSource: TileSourceSpec,
    rangeStart: Int,
    rangeEndExclusive: Int,
    projection: String = "",
    vectorSource: TileSourceSpec? = null,
    globeSchedule: GlobeTileSchedule? = null,
    tileZoomBias: Int = 0,
    cameraZoomOffset: Double = 0.0,
    frameKeys: FrameTileKeyMemo,
): List<TileRequirementUse> {
    require(cameraZoomOffset.isFinite()) { "cameraZoomOffset must be finite, got $cameraZoomOffset" }
    require(rangeStart in 0..plan.states.size) {
        "rangeStart $rangeStart outside 0..${plan.states.size}"
    }
    require(rangeStart <= rangeEndExclusive && rangeEndExclusive <= plan.states.size) {
        "rangeEndExclusive $rangeEndExclusive outside $rangeStart..${plan.states.size}"
    }
    // An empty range returns before any globe schedule is built.
    if (rangeStart == rangeEndExclusive) return emptyList()

    val normalizedProjection = projection.lowercase()
    val requirements = linkedMapOf<RequirementKey, TileRequirementUse>()
    if (normalizedProjection != "globe") {
        // Frames before the first camera state reuse that first camera instead of being skipped.
        var camera: Camera? = plan.states.firstOrNull { it.camera != null }?.camera?.let {
            cameraFromState(it, viewport, normalizedProjection, cameraZoomOffset)
        }
        // The walk starts at frame 0, not rangeStart, so a frame without its own camera inherits
        // the last camera set before it. That holds even when the setting frame lies before the
        // range.
        for (frameIndex in 0 until rangeEndExclusive) {
            val state = plan.states[frameIndex]
            state.camera?.let { camera = cameraFromState(it, viewport, normalizedProjection, cameraZoomOffset) }
            if (frameIndex < rangeStart) continue
            // This is null only when no state in the plan has a camera, and then no raster or
            // vector keys are added.
            val frameCamera = camera ?: continue
            for ((z, x, y) in frameKeys.raster(frameCamera, rasterSource, tileZoomBias)) {
                addRequirement(requirements, TileKind.RASTER, rasterSource, z, x, y, frameIndex)
            }
            if (vectorSource != null) {
                for ((z, x, y) in frameKeys.vector(frameCamera, vectorSource)) {
                    addRequirement(requirements, TileKind.VECTOR, vectorSource, z, x, y, frameIndex)
                }
            }
        }
    } else {
        val schedule = globeSchedule ?: buildGlobeTileSchedule(
            plan, viewport, rasterSource, tileZoomBias = tileZoomBias, cameraZoomOffset = cameraZoomOffset,
        )
        // Schedules are indexed by absolute frame index, so a passed-in schedule must cover the
        // whole plan, not just the range.
        require(schedule.frames.size == plan.states.size) {
            "full globe schedule has ${schedule.frames.size} frames for ${plan.states.size}-frame plan"
        }
        addScheduleRequirements(rangeStart, rangeEndExclusive, requirements, TileKind.RASTER, rasterSource, schedule)
        if (vectorSource != null) {
            // Share the same scheduler state only when its selector sequence is known
            // to be identical; otherwise keep raster and vector fading independent.
            val vectorSchedule = if (selectsIdentically(plan, rasterSource, vectorSource, tileZoomBias, cameraZoomOffset)) {
                schedule
            } else {
                buildGlobeTileSchedule(
                    plan, viewport, vectorSource, tileZoomBias = tileZoomBias, cameraZoomOffset = cameraZoomOffset,
                )
            }
            addScheduleRequirements(rangeStart, rangeEndExclusive, requirements, TileKind.VECTOR, vectorSource, vectorSchedule)
        }
    }

    // Output is ordered by kind (raster, ocean mask, vector, terrain, then any unlisted kind),
    // then source cache key, then z, x, y.
    return requirements.values.sortedWith(
        compareBy(
            { KIND_ORDER[it.requirement.kind] ?: Int.MAX_VALUE },
            { it.requirement.source.cacheKey },
            { it.requirement.z },
            { it.requirement.x },
            { it.requirement.y },
        ),
    )
}

private fun addRequirement(
    requirements: MutableMap<RequirementKey, TileRequirementUse>,
    kind: TileKind,
    source: TileSourceSpec,
    z: Int,
    x: Int,
    y: Int,
    frameIndex: Int,
) {
    val requirement = TileRequirement(kind, source, z, x, y)
    val previous = requirements[requirement.key]
    // The exclusive bound is frameIndex + 1. A key seen in frames 3 and 7 keeps retainUntil 8, the
    // latest use.
    val retainUntil = frameIndex + 1
    if (previous == null || retainUntil > previous.retainUntilFrameExclusive) {
        requirements[requirement.key] = TileRequirementUse(requirement, retainUntil)
    }
}

private fun addScheduleRequirements(
    rangeStart: Int,
    rangeEndExclusive: Int,
    requirements: MutableMap<RequirementKey, TileRequirementUse>,
    kind: TileKind,
    source: TileSourceSpec,
    schedule: GlobeTileSchedule,
) {
    for (frameIndex in rangeStart until rangeEndExclusive) {
        for (entry in schedule.frames[frameIndex]) {
            addRequirement(requirements, kind, source, entry.tile.z, entry.tile.x, entry.tile.y, frameIndex)
            entry.parent?.let {
                addRequirement(requirements, kind, source, it.z, it.x, it.y, frameIndex)
            }
        }
    }
}
