package com.mineto.ta.shared.builder

import com.mineto.ta.shared.constants.MagicNumbers
import com.obtarix.routemap.AnimationStyle
import com.obtarix.routemap.Intro
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.Running
import com.obtarix.routemap.ThreeDModel
import kotlin.math.ceil

/** The models a route point shows: its `models` list, else its single `model`. */
fun getEffectiveModels(point: RoutePoint): List<ThreeDModel> =
    point.models.ifEmpty { listOfNotNull(point.model) }

/** Extension form of [getEffectiveModels]. */
@JvmName("effectiveModelsOf")
fun RoutePoint.getEffectiveModels(): List<ThreeDModel> = getEffectiveModels(this)

/** The orbit style flies its own fixed globe path: zoom, duration and line are not the user's. */
private fun AnimationStyle.isOrbit(): Boolean = running == Running.RUNNING_MULTDEV

/** True when [this] style ignores the user's zoom steps. */
fun AnimationStyle.locksZoomToDefault(): Boolean = isOrbit()

/** True when [style] always runs at the shortest duration of its range. */
fun locksDurationToMin(style: AnimationStyle): Boolean = style.isOrbit()

/** True when [style] draws the route with the default line type. */
fun locksLineTypeToDefault(style: AnimationStyle): Boolean = style.isOrbit()

/** True when [style] starts from the thinnest route line width. */
fun startsAtThinnestLineWidth(style: AnimationStyle): Boolean = style.isOrbit()

/**
 * The video durations, in whole seconds, that [style] can play [route] in: at least the intro,
 * outro, stop and annotation time plus [MIN_TRAVEL_SECONDS] of travel; at most twice that, and
 * never less than [MagicNumbers.MINIMUM_DURATION_CEILING_SEC].
 */
fun durationRangeSecFor(style: AnimationStyle, route: List<RoutePoint>): IntRange {
    val fixed = introSeconds(style) + OUTRO_SECONDS + stopSeconds(route)
    val min = ceil(fixed + MIN_TRAVEL_SECONDS).toInt()
    val ceiling = maxOf(
        MagicNumbers.MINIMUM_DURATION_CEILING_SEC.scalar<Double>(),
        min * MagicNumbers.DURATION_CEILING_MULTIPLE.scalar<Double>(),
    )
    return min..ceiling.toInt()
}

/** Travel time every route keeps besides its fixed parts. */
internal const val MIN_TRAVEL_SECONDS: Double = 3.0
internal const val INTRO_SECONDS: Double = 1.5
internal const val OUTRO_SECONDS: Double = 1.5
/** A vehicle swap at a stop: the old models exit, then the new ones enter. */
internal const val POP_SECONDS: Double = 0.4

internal fun introSeconds(style: AnimationStyle): Double =
    if (style.intro == Intro.INTRO_EMPTY) 0.0 else INTRO_SECONDS

/**
 * Seconds held at the stops: the models' pops ([popsAt]) and the duration of each stop's
 * annotation.
 */
internal fun stopSeconds(route: List<RoutePoint>): Double {
    val first = route.indexOfFirst { it.model != null }
    if (first < 0) return 0.0
    return (first..route.lastIndex).sumOf { index ->
        popsAt(route, index, first) * POP_SECONDS + holdSeconds(route[index])
    }
}

/**
 * How often the models pop at [index] of [route], whose first model point is [first]: one entry
 * at the first model point, an exit and an entry at every intermediate model stop, else none.
 */
internal fun popsAt(route: List<RoutePoint>, index: Int, first: Int): Int {
    val point = route[index]
    return when {
        index == first -> 1
        point.model != null && !point.is_destination && index < route.lastIndex -> 2
        else -> 0
    }
}

/** How long a stop's annotation card shows; only model points and the destination carry one. */
internal fun holdSeconds(point: RoutePoint): Double =
    point.route_annotation?.duration?.toDouble()
        ?.takeIf { (point.model != null || point.is_destination) && it.isFinite() && it > 0.0 }
        ?: 0.0
