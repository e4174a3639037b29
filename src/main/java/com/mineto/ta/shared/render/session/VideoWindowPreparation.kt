/*
 * Prepares a render session for the longest video window it can hold, shrinking the end frame only
 * when preparation raises a residency sizing failure.
 */
package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.annotations.photo.VideoResidencySizingException

/**
 * Prepares the largest window starting at [startInclusive] that fits. The full range is tried first;
 * on a sizing failure the end frame is binary-searched and the largest successfully prepared end is returned.
 */
internal suspend fun prepareLargestVideoWindow(
    session: RenderSession,
    startInclusive: Int,
    endExclusive: Int,
): Int {
    require(startInclusive >= 0 && endExclusive > startInclusive) {
        "video window must be non-empty, got [$startInclusive, $endExclusive)"
    }
    try {
        session.prepare(FrameRange(startInclusive, endExclusive))
        return endExclusive
    } catch (error: VideoResidencySizingException) {
        // A one-frame window cannot shrink further, so its sizing failure is rethrown.
        if (endExclusive == startInclusive + 1) throw error
    }

    var largestPreparedEndExclusive = startInclusive
    var capacityFailure: VideoResidencySizingException? = null
    // Candidate exclusive ends run from start+1 to end-1 because the full end already failed. For
    // start 10 and end 20, the first probe is 15. Success moves the low bound to 16, and failure
    // moves the high bound to 14.
    var candidateStart = startInclusive + 1
    var candidateEndInclusive = endExclusive - 1
    while (candidateStart <= candidateEndInclusive) {
        val candidateEndExclusive = candidateStart + (candidateEndInclusive - candidateStart) / 2
        try {
            session.prepare(FrameRange(startInclusive, candidateEndExclusive))
            largestPreparedEndExclusive = candidateEndExclusive
            candidateStart = candidateEndExclusive + 1
        } catch (error: VideoResidencySizingException) {
            capacityFailure = error
            candidateEndInclusive = candidateEndExclusive - 1
        }
    }
    // If no candidate succeeded, the last sizing failure is rethrown, while any other exception
    // from prepare has already propagated.
    if (largestPreparedEndExclusive == startInclusive) {
        throw capacityFailure
            ?: IllegalStateException("video sizing search did not attempt its one-frame lower bound")
    }
    return largestPreparedEndExclusive
}
