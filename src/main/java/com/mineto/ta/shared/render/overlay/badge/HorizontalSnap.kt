package com.mineto.ta.shared.render.overlay.badge

// Horizontal axis of the badge anchor.
internal enum class HorizontalSnap { LEFT, CENTER, RIGHT }
