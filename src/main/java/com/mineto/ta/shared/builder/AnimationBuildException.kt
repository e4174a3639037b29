package com.mineto.ta.shared.builder

/** A route, style or duration that no frame plan can be built from. */
class AnimationBuildException(message: String) : IllegalArgumentException(message)
