/*
 * Turns a route, a style, a video length and a frame rate into a FramePlan with one FrameState per
 * frame. build first checks its inputs. It then appends Steps in playback order through its local
 * helpers hold, pop and stop, which share the mutable step list, the annotation map and the
 * current models, pathIndex and bearings. Travel frames are split over the legs by length with
 * apportion, and the frames left after the last stop become the outro. Cameras are computed only
 * once the step list is finished, from the intro and run boundaries recorded while the steps were
 * built.
 */
package com.mineto.ta.shared.builder

import com.mineto.ta.shared.geo.adjustLongitudesForDateLine
import com.mineto.ta.shared.geo.calculateBearingY
import com.mineto.ta.shared.geo.calculateGeoBearing
import com.mineto.ta.shared.geo.turfDistanceKm
import com.mineto.ta.shared.plan.AnimationName
import com.mineto.ta.shared.plan.AnnotationState
import com.mineto.ta.shared.plan.CameraState
import com.mineto.ta.shared.plan.FramePlan
import com.mineto.ta.shared.plan.FrameState
import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.plan.ModelAnimation
import com.mineto.ta.shared.plan.PoseMode
import com.mineto.ta.shared.plan.Vector3
import com.mineto.ta.shared.plan.cumulativePointDistances
import com.mineto.ta.shared.plan.destinationHighlightLeadFrame
import com.mineto.ta.shared.plan.totalRouteDistanceKm
import com.mineto.ta.shared.render.math.foldLng
import com.mineto.ta.shared.render.math.lnglatToWorld
import com.mineto.ta.shared.render.math.worldToLnglat
import com.mineto.ta.shared.render.world.vehicle.lerpAngle
import com.obtarix.routemap.AnimationStyle
import com.obtarix.routemap.Intro
import com.obtarix.routemap.Outro
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.Running
import com.obtarix.routemap.ThreeDModel
import com.obtarix.routemap.VisibilityStyle
import kotlin.math.PI
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * Builds the frame plan of a route animation: an intro, the travel from the first model point to
 * the last point (the vehicle pops out and in at each model stop, holds while a stop's annotation
 * shows), and an outro. The camera follows the [style]; the place labels follow [labelVisibility].
 */
class AnimationBuilder private constructor(
    private val points: List<RoutePoint>,
    private val style: AnimationStyle,
    private val totalMs: Long,
    private val fps: Int,
    private val labelVisibility: VisibilityStyle,
) {
    /** One frame before its camera is known. */
    private class Step(
        val position: GeoPoint,
        val legBearing: Double,
        val legBearingY: Double,
        val pathIndex: Int,
        val models: List<ThreeDModel>,
        val animations: List<ModelAnimation>,
        val distance: Double,
        val legFraction: Double,
    )

    /**
     * Each call rebuilds the plan from the constructor's inputs, so one builder can serve several
     * viewports; input that cannot yield at least one travel frame throws AnimationBuildException.
     */
    fun build(viewport: Viewport): FramePlan {
        if (viewport.width <= 0 || viewport.height <= 0) {
            throw AnimationBuildException(
                "viewport must be positive, got ${viewport.width}x${viewport.height}",
            )
        }
        if (fps <= 0) throw AnimationBuildException("fps must be positive, got $fps")
        if (points.size < 2) {
            throw AnimationBuildException("a route needs at least two points, got ${points.size}")
        }
        /**
         * Points before the first model point are skipped: no frames, legs or camera fit use them.
         */
        val first = points.indexOfFirst { it.model != null }
        if (first < 0) throw AnimationBuildException("no route point carries a model")
        if (first == points.lastIndex) {
            throw AnimationBuildException("the route ends at its first model point")
        }
        /**
         * Uses the same minimum as durationRangeSecFor, but frame rounding below can still leave
         * no travel frames, which the later check catches.
         */
        val minSeconds = durationRangeSecFor(style, points).first
        if (totalMs < minSeconds * 1000L) {
            throw AnimationBuildException(
                "a $totalMs ms video is shorter than the $minSeconds s this route and style need",
            )
        }

        /**
         * Bearings, leg lengths, interpolation and the camera fit all use these adjusted
         * longitudes; foldLng is applied only when positions are written out.
         */
        val geo = adjustLongitudesForDateLine(points.map { GeoPoint(it.longitude, it.latitude) })
        val pointDistances = cumulativePointDistances(points)
        /**
         * Maps a route index to its annotation's ordinal among model points and destinations;
         * [plain, model, plain, destination] gives {1 to 0, 3 to 1}.
         */
        val annotationIndex = points.withIndex()
            .filter { it.value.model != null || it.value.is_destination }
            .withIndex().associate { (position, indexed) -> indexed.index to position }
        /**
         * Rounds to whole frames, e.g. 0.4 s at 30 fps gives 12.
         */
        val frames = { seconds: Double -> (seconds * fps).roundToInt() }
        /**
         * At least one frame, so pop progress (k + 1) / popFrames still reaches 1 at very low fps.
         */
        val popFrames = max(1, frames(POP_SECONDS))
        /**
         * Truncates: 10 010 ms at 30 fps gives 300 frames.
         */
        val totalFrames = (totalMs * fps / 1000L).toInt()
        /**
         * Each part is rounded just as the intro loop and stop() later emit it, so the legs get
         * exactly the frames those leave over.
         */
        val travelFrames = totalFrames - frames(introSeconds(style)) - frames(OUTRO_SECONDS) -
            (first..points.lastIndex).sumOf {
                popsAt(points, it, first) * popFrames + frames(holdSeconds(points[it]))
            }
        if (travelFrames < 1) {
            throw AnimationBuildException("no frames are left for travel in a $totalMs ms video")
        }

        // Travel frames go to the legs in proportion to their length.
        val legKm = (first + 1..points.lastIndex).map {
            // The floor keeps a zero-length leg between duplicate points from giving apportion a
            // zero weight sum.
            max(turfDistanceKm(geo[it - 1], geo[it]), 1e-6)
        }
        val legFrames = apportion(travelFrames, legKm)

        val steps = mutableListOf<Step>()
        val annotations = mutableMapOf<Int, AnnotationState>()
        /**
         * Changes only at an intermediate model stop, between its exit and entry pops.
         */
        var models = getEffectiveModels(points[first])
        /**
         * Advances once at each later stop that is a model point, a destination or the route's
         * end; plain intermediate points leave it unchanged.
         */
        var pathIndex = 0
        var bearing = calculateGeoBearing(geo[first], geo[first + 1])
        var bearingY = calculateBearingY(geo[first], geo[first + 1])
        /**
         * Appends stationary frames with the current bearing, models and pathIndex and a leg
         * fraction of 1, so hyper zoom offsets are about zero there.
         */
        fun hold(
            index: Int,
            count: Int,
            animations: (Int) -> List<ModelAnimation> = { emptyList() },
        ) {
            repeat(count) { k ->
                steps += Step(
                    geo[index], bearing, bearingY, pathIndex, models, animations(k),
                    pointDistances[index], 1.0,
                )
            }
        }
        /**
         * Every current model gets the same animation name; progress runs from 1 / popFrames up to
         * exactly 1.
         */
        fun pop(index: Int, name: AnimationName) = hold(index, popFrames) { k ->
            ModelAnimation.get(Array(models.size) { name }, (k + 1f) / popFrames)
        }
        /**
         * Emits a stop in order: an entry pop at the first model point, the annotation hold, then
         * at an intermediate model stop an exit pop, the model swap and a new entry pop.
         */
        fun stop(index: Int) {
            val at = steps.size
            val point = points[index]
            val holdFrames = frames(holdSeconds(point))
            val isIntermediateModelStop = index != first && popsAt(points, index, first) == 2
            if (index == first) pop(index, AnimationName.ENTRY)
            // Arriving at the destination (or the route's end) completes the last leg.
            val arrives = point.model != null || point.is_destination || index == points.lastIndex
            // An intermediate model stop skips this and advances after its exit pop, so the exit
            // still plays on the old path index.
            if (index != first && !isIntermediateModelStop && arrives) pathIndex++
            val cardStart = steps.size
            hold(index, holdFrames)
            annotationIndex[index]?.let { annotation ->
                val ramp = max(1, frames(0.25))
                repeat(holdFrames) { k ->
                    val scale = min(1f, min(k + 1, holdFrames - k).toFloat() / ramp)
                    annotations[cardStart + k] =
                        AnnotationState(annotation, scale, 1f, (k + 0.5f) / holdFrames)
                }
                // A zero-scale state on the first free frame from the stop's start: at the first
                // model point that is the entry pop's first frame; elsewhere the card fills those
                // frames, so it lands just after the card.
                place(annotations, at, AnnotationState(annotation, 0f, 1f))
            }
            if (isIntermediateModelStop) {
                pop(index, AnimationName.EXIT)
                pathIndex++
                models = getEffectiveModels(point)
                pop(index, AnimationName.ENTRY)
            }
        }

        /**
         * Intro frames stand at the first model point with no models, path index 0, distance 0 and
         * leg fraction 0.
         */
        repeat(frames(introSeconds(style))) {
            steps += Step(geo[first], bearing, bearingY, 0, emptyList(), emptyList(), 0.0, 0.0)
        }
        val introFrames = steps.size
        stop(first)
        for (index in first + 1..points.lastIndex) {
            val count = legFrames[index - first - 1]
            // Set before the leg's frames and kept through the following stop, so a held vehicle
            // faces along the leg it arrived on.
            bearing = calculateGeoBearing(geo[index - 1], geo[index])
            bearingY = calculateBearingY(geo[index - 1], geo[index])
            val leaving = steps.size
            val (from, to) = geo[index - 1] to geo[index]
            val (fromKm, toKm) = pointDistances[index - 1] to pointDistances[index]
            // Starting at 1 ends the leg exactly on its end point without repeating the previous
            // position; a leg apportioned zero frames adds none.
            for (k in 1..count) {
                val f = k.toDouble() / count
                val position = GeoPoint(
                    from.longitude + (to.longitude - from.longitude) * f,
                    from.latitude + (to.latitude - from.latitude) * f,
                )
                val distance = fromKm + (toKm - fromKm) * f
                steps += Step(
                    position, bearing, bearingY, pathIndex, models, emptyList(), distance, f,
                )
            }
            // A visited stop's label goes once the vehicle leaves it, when only the current one
            // shows.
            if (labelVisibility == VisibilityStyle.VISIBILITY_STYLE_CURRENT) {
                // Goes on the leg's first frame, or the next free one, for the point just left.
                annotationIndex[index - 1]?.let {
                    place(annotations, leaving, AnnotationState(it, 0f, 0f))
                }
            }
            stop(index)
        }
        val runEnd = steps.size
        /**
         * Holds the last position for the remaining frames; a negative count appends nothing.
         */
        repeat(totalFrames - steps.size) {
            val last = steps.last()
            steps += Step(
                last.position, last.legBearing, last.legBearingY, pathIndex, models, emptyList(),
                last.distance, 1.0,
            )
        }
        /**
         * In this mode every annotation also gets a state at frame 0 or the first free frame after
         * it.
         */
        if (labelVisibility == VisibilityStyle.VISIBILITY_STYLE_ALWAYS) {
            annotationIndex.values.forEach { place(annotations, 0, AnnotationState(it, 0f, 1f)) }
        }

        val cameras = cameras(steps, geo.subList(first, geo.size), viewport, introFrames, runEnd)
        val poseMode = if (style.running == Running.RUNNING_STICKER) {
            PoseMode.STICKER_SIDE_LAY
        } else {
            PoseMode.EXTRA_ROTATION
        }
        /**
         * Rotation carries only the Y bearing; isStop follows whether a frame has pop animations.
         */
        val states = steps.mapIndexed { index, step ->
            FrameState(
                camera = cameras[index],
                point = step.position.copy(longitude = foldLng(step.position.longitude)),
                rotation = Vector3(0f, step.legBearingY.toFloat(), 0f),
                annotation = annotations[index],
                models = step.models,
                modelAnimations = step.animations,
                distance = step.distance,
                pathIndex = step.pathIndex,
                isStop = step.animations.isNotEmpty(),
                poseMode = poseMode,
            )
        }
        return FramePlan(
            fps,
            viewport.width,
            viewport.height,
            states,
            totalRouteDistanceKm(states),
            pointDistances.toList(),
            destinationHighlightLeadFrame(points, states),
        )
    }

    /** The camera of every step: intro from the overview to the travel camera, travel, outro. */
    private fun cameras(
        steps: List<Step>,
        path: List<GeoPoint>,
        viewport: Viewport,
        introFrames: Int,
        runEnd: Int,
    ): List<CameraState> {
        val (fitCenter, fitZoom) = fit(path, viewport)
        val high = style.running in setOf(Running.RUNNING_SULEIMAN_HIGH, Running.RUNNING_AMINA_HIGH)
        val low = style.running in setOf(Running.RUNNING_SULEIMAN_LOW, Running.RUNNING_AMINA_LOW)
        val flat = style.running in setOf(Running.RUNNING_2D, Running.RUNNING_STICKER)
        val follow = style.running in setOf(
            Running.RUNNING_SULEIMAN, Running.RUNNING_SULEIMAN_HIGH, Running.RUNNING_SULEIMAN_LOW,
        )
        val lead = style.running in setOf(
            Running.RUNNING_AMINA, Running.RUNNING_AMINA_HIGH, Running.RUNNING_AMINA_LOW,
        )
        val orbit = style.running == Running.RUNNING_MULTDEV
        // Pitch by style group: 0 for flat and orbit, 30 high, 60 low, 45 otherwise.
        val pitch = when {
            flat || orbit -> 0.0
            high -> 30.0
            low -> 60.0
            else -> 45.0
        }
        // running_zoom is added after the clamp, so it can move the zoom outside 1..16.
        val runZoom = when {
            flat -> fitZoom
            orbit -> fitZoom - 0.5
            follow || lead -> fitZoom + 3.0
            else -> fitZoom + 1.5
        }.coerceIn(1.0, 16.0) + style.running_zoom
        // Moves a tenth of the way toward each step's leg bearing per frame, so a following camera
        // swings through a turn over several frames.
        var smoothed = steps.first().legBearing
        val running = steps.mapIndexed { index, step ->
            smoothed = lerpAngle(smoothed, step.legBearing, 0.1)
            // 0 on the first travel frame, nearing 1 at runEnd, negative in the intro; with
            // introFrames 45 and runEnd 245, frame 145 gives 0.5, an orbit bearing of 180.
            val progress = (index - introFrames).toDouble() / max(1, runEnd - introFrames)
            // Hyper jump zooms out by up to 2 at mid-leg and hyper squat in by up to 1; both are
            // about 0 at leg ends and holds.
            val zoom = runZoom + when (style.running) {
                Running.RUNNING_HYPER_JUMP -> -2.0 * sin(PI * step.legFraction)
                Running.RUNNING_HYPER_SQUAT -> sin(PI * step.legFraction)
                else -> 0.0
            }
            val bearing = when {
                follow -> smoothed
                lead -> (smoothed + 180.0).mod(360.0)
                orbit -> 360.0 * progress.coerceIn(0.0, 1.0)
                else -> 0.0
            }
            CameraState(if (flat) fitCenter else step.position, zoom, bearing, pitch)
        }
        // The first travel camera, which the intro eases into; min guards an intro that fills
        // every frame.
        val start = running[min(introFrames, running.lastIndex)]
        // The turn a style asks for; every other transition takes the short way.
        val introTurn = when (style.intro) {
            Intro.INTRO_ROTATE_CLOCK -> 90.0
            Intro.INTRO_ROTATE_CCLOCK -> -90.0
            Intro.INTRO_FRONT_TO_BACK, Intro.INTRO_FRONT_TO_BACK_HIGH,
            Intro.INTRO_FRONT_TO_BACK_LOW -> -180.0
            Intro.INTRO_BACK_TO_FRONT, Intro.INTRO_BACK_TO_FRONT_HIGH,
            Intro.INTRO_BACK_TO_FRONT_LOW -> 180.0
            else -> 0.0
        }
        // Rotating intros start turned back by the turn, so blend, adding the full turn, ends on
        // the start bearing: start bearing 10 with a clockwise intro goes from -80 to 10.
        val introFrom = (if (introTurn != 0.0) {
            start.copy(bearing = start.bearing - introTurn)
        } else when (style.intro) {
            Intro.INTRO_ZOOM_OUT -> start.copy(zoom = start.zoom + 2.0)
            Intro.INTRO_GLOBE -> CameraState(fitCenter, 1.0, 0.0, 0.0)
            Intro.INTRO_2D -> CameraState(fitCenter, fitZoom, 0.0, 0.0)
            else -> CameraState(
                fitCenter, fitZoom - if (style.intro == Intro.INTRO_ZOOM_IN) 2.0 else 0.0, 0.0, 0.0,
            )
        }).let { it.copy(zoom = it.zoom + style.intro_zoom) }
        // The last travel camera, where the outro starts; max guards a run ending at frame 0.
        val end = running[max(0, runEnd - 1)]
        val overview = CameraState(fitCenter, fitZoom + style.outro_zoom, 0.0, 0.0)
        val outroTurn = when (style.outro) {
            Outro.OUTRO_SPIN, Outro.OUTRO_SPIN_HIGH, Outro.OUTRO_SPIN_LOW, Outro.OUTRO_MULTDEV -> 360.0
            Outro.OUTRO_SPIN_REVERSE, Outro.OUTRO_SPIN_REVERSE_HIGH, Outro.OUTRO_SPIN_REVERSE_LOW -> -360.0
            Outro.OUTRO_ROTATE_CLOCK -> 90.0
            Outro.OUTRO_ROTATE_CCLOCK -> -90.0
            else -> 0.0
        }
        // For spins blend turns the full 360 from the end bearing, so only the target's zoom and
        // centre matter.
        val outroTo = when (style.outro) {
            Outro.OUTRO_SPIN, Outro.OUTRO_SPIN_HIGH, Outro.OUTRO_SPIN_LOW, Outro.OUTRO_MULTDEV,
            Outro.OUTRO_SPIN_REVERSE, Outro.OUTRO_SPIN_REVERSE_HIGH, Outro.OUTRO_SPIN_REVERSE_LOW ->
                end.copy(bearing = end.bearing + outroTurn, zoom = end.zoom - 1.0 + style.outro_zoom)
            Outro.OUTRO_ROTATE_CLOCK, Outro.OUTRO_ROTATE_CCLOCK -> overview.copy(bearing = end.bearing + outroTurn)
            Outro.OUTRO_ZOOM_IN -> end.copy(zoom = end.zoom + 1.0 + style.outro_zoom)
            Outro.OUTRO_ZOOM_OUT -> overview.copy(zoom = overview.zoom - 1.0)
            else -> overview
        }
        // Intro t runs from 0 to just below 1; outro t runs from 1 / outroFrames to exactly 1 on
        // the last frame, e.g. 1/45 to 45/45.
        return running.mapIndexed { index, camera ->
            when {
                index < introFrames -> blend(introFrom, start, index.toDouble() / introFrames, introTurn)
                index >= runEnd -> blend(
                    end, outroTo, (index - runEnd + 1).toDouble() / max(1, running.size - runEnd), outroTurn,
                )
                else -> camera
            }
        }
    }

    companion object {
        /**
         * The only way to construct a builder; inputs are checked only in build.
         */
        fun create(
            pts: List<RoutePoint>,
            style: AnimationStyle,
            totalMs: Long,
            fps: Int,
            labelVisibility: VisibilityStyle,
        ): AnimationBuilder = AnimationBuilder(pts, style, totalMs, fps, labelVisibility)
    }
}

/** Splits [total] frames by [weights], largest remainders first, so the parts sum to [total]. */
private fun apportion(total: Int, weights: List<Double>): List<Int> {
    // Floors the exact shares, then gives one extra frame to each of the largest remainders: 10
    // frames over weights [1, 1, 1] gives floors [3, 3, 3], and the stable sort gives the spare to
    // index 0, making [4, 3, 3].
    val sum = weights.sum()
    val exact = weights.map { it / sum * total }
    val parts = exact.map { it.toInt() }.toMutableList()
    exact.indices.sortedByDescending { exact[it] - parts[it] }.take(total - parts.sum())
        .forEach { parts[it]++ }
    return parts
}

/** Sets [state] on the first frame from [frame] on that has no annotation yet. */
private fun place(
    annotations: MutableMap<Int, AnnotationState>,
    frame: Int,
    state: AnnotationState,
) {
    // Probes forward past occupied frames, so no existing state is overwritten.
    var at = frame
    while (at in annotations) at++
    annotations[at] = state
}

/** The centre and zoom at which [path] fills the [viewport] with a margin (512 px tiles). */
private fun fit(path: List<GeoPoint>, viewport: Viewport): Pair<GeoPoint, Double> {
    // Latitude is clamped to ±85 before projecting, keeping the Mercator y finite near the poles.
    val world = path.map { lnglatToWorld(it.longitude, it.latitude.coerceIn(-85.0, 85.0), 0.0) }
    val xs = world.map { it.first }
    val ys = world.map { it.second }
    // The floor keeps a single point or identical points from dividing by zero; the zoom then
    // clamps to 15.
    val dx = max(xs.max() - xs.min(), 1e-6)
    val dy = max(ys.max() - ys.min(), 1e-6)
    // The path spans 70 % of the tighter side: a width of 1280 over a span of 64 gives log2 14,
    // about 3.81, if the height allows more.
    val zoom = log2(min(viewport.width * 0.7 / dx, viewport.height * 0.7 / dy)).coerceIn(0.5, 15.0)
    // The centre is that of the projected bounding box, not the geographic one.
    val (lng, lat) = worldToLnglat((xs.max() + xs.min()) / 2, (ys.max() + ys.min()) / 2, 0.0)
    return GeoPoint(foldLng(lng), lat) to zoom
}

/** Eases [from] into [to]; the bearing turns by exactly [turn] degrees, or the short way when [turn] is 0. */
private fun blend(from: CameraState, to: CameraState, t: Double, turn: Double): CameraState {
    // Ease-in-out quadratic: t = 0.25 gives 0.125, 0.5 gives 0.5, 0.75 gives 0.875.
    val e = if (t < 0.5) 2 * t * t else 1 - (-2 * t + 2) * (-2 * t + 2) / 2
    fun mix(a: Double, b: Double) = a + (b - a) * e
    // Centre longitudes are mixed as given and only then folded.
    return CameraState(
        GeoPoint(
            foldLng(mix(from.center.longitude, to.center.longitude)),
            mix(from.center.latitude, to.center.latitude),
        ),
        mix(from.zoom, to.zoom),
        if (turn == 0.0) lerpAngle(from.bearing, to.bearing, e) else from.bearing + turn * e,
        mix(from.pitch, to.pitch),
    )
}
