package com.mineto.ta.shared.render.annotations.photo

/** Where a timed decode lands: the frame closest to the time, or the closest sync (key) frame. */
enum class VideoSeekMode {
    CLOSEST,
    CLOSEST_SYNC,
}
