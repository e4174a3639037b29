package com.mineto.ta.shared.render.annotations.photo

import com.mineto.ta.shared.render.session.FrameRange

/** The frames pinned for [range] do not fit the residency's byte or decoded-frame budget. */
class VideoResidencySizingException(
    val range: FrameRange,
    val pinnedBytes: Long,
    val pinnedCount: Int,
    val byteBudget: Long,
    val frameBudget: Int,
) : IllegalStateException(
    "video frames for [${range.startInclusive}, ${range.endExclusive}) need $pinnedCount frames and " +
        "$pinnedBytes bytes; the budget is $frameBudget frames and $byteBudget bytes",
)
