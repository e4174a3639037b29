package com.mineto.ta.shared.constants

/** Cover-intro hold length (seconds). */
const val COVER_INTRO_DURATION_SEC: Int = 2

/** Overlay fade-out length (seconds) at the tail of the intro window. */
const val COVER_FADE_DURATION_SEC: Double = 0.5

/** [COVER_INTRO_DURATION_SEC] at [fps]. */
fun coverIntroHoldFrames(fps: Int): Int = COVER_INTRO_DURATION_SEC * fps

/** [COVER_FADE_DURATION_SEC] at [fps]. */
fun coverIntroFadeFrames(fps: Int): Int = (COVER_FADE_DURATION_SEC * fps).toInt()

/** Total intro frames: hold + fade. */
fun coverIntroFrameCount(fps: Int): Int = coverIntroHoldFrames(fps) + coverIntroFadeFrames(fps)
