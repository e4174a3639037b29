package com.mineto.ta.shared.render.overlay.flags

import com.mineto.ta.shared.render.overlay.HorizontalAnchor

/** The flag layout's horizontal anchor is the overlay column anchor under a shorter name. */
internal typealias HAnchor = HorizontalAnchor
