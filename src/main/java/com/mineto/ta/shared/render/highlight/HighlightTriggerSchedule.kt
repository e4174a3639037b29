package com.mineto.ta.shared.render.highlight

import com.mineto.ta.shared.plan.GeoPoint
import com.obtarix.routemap.GeocodeMode

/** One command per plan state, and every triggered selection in first-trigger order. */
class HighlightTriggerSchedule(
    val commands: List<HighlightFrameCommand>,
    val orderedSelections: List<HighlightSelection>,
) {
    fun command(frameIndex: Int): HighlightFrameCommand = commands[frameIndex]
}

/** Canonical form: trimmed and upper-case; states drop the dash, so "us-ca" and "USCA" are one region. */
fun HighlightSelection.normalized(): HighlightSelection = when (this) {
    is HighlightSelection.Country -> HighlightSelection.Country(value.trim().uppercase())
    is HighlightSelection.State -> HighlightSelection.State(value.trim().uppercase().replace("-", ""))
}

/** Resolves the point to a country or, in state mode, a state selection; null outside every region. */
internal fun resolveSelection(
    resolver: HighlightRegionResolver,
    point: GeoPoint,
    geocodeMode: GeocodeMode,
): HighlightSelection? {
    val id = resolver.resolveHighlightRegion(point, geocodeMode)?.takeIf { it.isNotBlank() } ?: return null
    return when (geocodeMode) {
        GeocodeMode.GEOCODE_MODE_STATE -> HighlightSelection.State(id)
        GeocodeMode.GEOCODE_MODE_COUNTRY -> HighlightSelection.Country(id)
    }.normalized()
}

/**
 * The trailing destination is triggered one flash ahead of the destination's lead frame, so its
 * highlight has faded in when the route arrives there.
 */
internal fun isWithinDestinationLead(leadFrame: Int?, frameIndex: Int): Boolean =
    leadFrame != null && frameIndex >= leadFrame - HIGHLIGHT_FLASH_FRAMES

/** Clamps a latitude to the Web Mercator limit, where the projection stays finite. */
internal fun highlightMercatorLatitude(latitude: Double): Double = latitude.coerceIn(-85.051128779806, 85.051128779806)

internal fun checkedHighlightProduct(vararg factors: Int): Int = factors.fold(1, Math::multiplyExact)

internal fun checkedHighlightSum(vararg terms: Int): Int = terms.fold(0, Math::addExact)

/** New capacity for a growing buffer: at least required, else double the current one (and 16 at first). */
internal fun grownHighlightCapacity(current: Int, required: Int): Int {
    require(required >= 0) { "highlight capacity must not be negative" }
    val doubled = if (current > Int.MAX_VALUE / 2) Int.MAX_VALUE else current * 2
    return maxOf(required, doubled, HIGHLIGHT_INITIAL_STREAM_FLOATS)
}

/**
 * Offsets at the join b of segments a->b and b->c, in screen units: the miter when it stays within
 * the miter limit (then incoming and outgoing are equal), else each segment's own normal (a bevel).
 */
internal fun calculateHighlightLineJoin(
    ax: Double,
    ay: Double,
    bx: Double,
    by: Double,
    cx: Double,
    cy: Double,
    out: HighlightLineJoin,
) {
    var inX = bx - ax
    var inY = by - ay
    var outX = cx - bx
    var outY = cy - by
    val inLength = kotlin.math.hypot(inX, inY)
    val outLength = kotlin.math.hypot(outX, outY)
    // A zero-length segment takes the direction of its neighbour.
    when {
        inLength <= HIGHLIGHT_JOIN_EPSILON && outLength <= HIGHLIGHT_JOIN_EPSILON -> {
            inX = 1.0; inY = 0.0; outX = 1.0; outY = 0.0
        }
        inLength <= HIGHLIGHT_JOIN_EPSILON -> {
            outX /= outLength; outY /= outLength; inX = outX; inY = outY
        }
        outLength <= HIGHLIGHT_JOIN_EPSILON -> {
            inX /= inLength; inY /= inLength; outX = inX; outY = inY
        }
        else -> {
            inX /= inLength; inY /= inLength; outX /= outLength; outY /= outLength
        }
    }
    // Left normals of both segments; the miter is their bisector.
    val inNormalX = -inY
    val inNormalY = inX
    val outNormalX = -outY
    val outNormalY = outX
    val miterX = inNormalX + outNormalX
    val miterY = inNormalY + outNormalY
    val miterLength = kotlin.math.hypot(miterX, miterY)
    // The miter is 1 / cos(half angle) = 2 / miterLength long.
    val scale = if (miterLength <= HIGHLIGHT_JOIN_EPSILON) Double.POSITIVE_INFINITY else 2.0 / miterLength
    if (scale <= HIGHLIGHT_LINE_MITER_LIMIT) {
        out.incomingX = miterX / miterLength * scale
        out.incomingY = miterY / miterLength * scale
        out.outgoingX = out.incomingX
        out.outgoingY = out.incomingY
        out.flipBevel = false
    } else {
        out.incomingX = inNormalX
        out.incomingY = inNormalY
        out.outgoingX = outNormalX
        out.outgoingY = outNormalY
        out.flipBevel = scale > HIGHLIGHT_FLIP_BEVEL_PARALLEL_LIMIT || inX * outY - inY * outX < 0.0
    }
}
