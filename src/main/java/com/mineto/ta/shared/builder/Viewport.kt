package com.mineto.ta.shared.builder

/** The logical viewport a plan is built for; the camera zooms are fitted to it. */
data class Viewport(val width: Int, val height: Int)
