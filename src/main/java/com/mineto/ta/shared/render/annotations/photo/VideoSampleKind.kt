package com.mineto.ta.shared.render.annotations.photo

/** A sample shown in a card as the clip plays, or the still poster a video pin shows. */
enum class VideoSampleKind {
    FRAME,
    POSTER,
}
