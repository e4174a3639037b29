/*
 * Shared tuning values for the flag overlay. They cover sizes, ratios, animation durations,
 * rotation and offset tables, and spring parameters.
 */
@file:JvmName("ConstantsKt")

package com.mineto.ta.shared.render.overlay.flags

import com.mineto.ta.shared.constants.MagicNumbers

internal const val WIDE_FLAG_ASPECT = 4.0 / 3.0

internal const val ROUNDED_FLAG_CORNER_RATIO = 0.2

internal const val MAX_VISIBLE_STACKED_FLAGS = 16

internal const val STACKED_FLAG_GAP_RATIO = 0.15

internal const val MAX_VISIBLE_PASSPORT_STACK = 3

internal const val STACKED_ANIM_MS = 320.0

internal const val CAROUSEL_ANIM_MS = 320.0

internal const val SPOTLIGHT_FADE_MS = 220.0

internal const val PASSPORT_ANIM_MS = 320.0

internal const val PASSPORT_HEIGHT_MULTIPLIER = 1.9

internal const val REFERENCE_SHORT_SIDE = 1080.0

/**
 * Reads the first entry of the shared MagicNumbers value list, so that list must not be empty.
 */
internal val FLAG_TEXT_SIZE_DP: Double = MagicNumbers.FLAG_TEXT_SIZE.values[0]

internal val FLAG_EDGE_INSET_DP: Double = MagicNumbers.PREVIEW_OVERLAY_EDGE_INSET_DP.values[0]

internal const val CAROUSEL_BITMAP_DP = 28.0

internal const val PASSPORT_BASE_STAMP_HEIGHT = 62.0

internal const val PASSPORT_ASPECT = 1.3870967741935485

internal const val PASSPORT_STACK_DEPTH_OFFSET = 8.0

internal val STAMP_ROTATIONS = doubleArrayOf(-7.0, 4.0, -3.0, 6.0, -5.0, 2.0)

internal val STACK_ROTATIONS = doubleArrayOf(-8.0, -4.0, 0.0)

/**
 * Keyed by visible stack size from 1 to 3, which matches MAX_VISIBLE_PASSPORT_STACK. Each list has
 * one offset pair per item, and the last pair is always 0 to 0.
 */
internal val STACK_OFFSETS = mapOf(
    1 to listOf(0.0 to 0.0),
    2 to listOf(-4.4 to 4.4, 0.0 to 0.0),
    3 to listOf(-8.0 to 8.0, -4.0 to 4.0, 0.0 to 0.0),
)

internal const val SPRING_DAMPING = 4.0

internal val SPRING_OSCILLATION = 5.026548245743669
