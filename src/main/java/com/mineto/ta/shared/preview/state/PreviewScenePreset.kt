/*
 * Defines a fixed set of named camera animation presets, each holding a non-empty list of
 * AnimationStyle variants built on one theme. The first variant acts as the preset's main style,
 * and whether the zoom is locked is derived from that style through locksZoomToDefault. variantAt
 * lets a caller step an unbounded counter through the variants, wrapping at the end. The companion
 * builds sets of Running values drawn from the presets, which can be used for membership checks
 * against a running style.
 */
package com.mineto.ta.shared.preview.state

import com.mineto.ta.shared.builder.locksZoomToDefault
import com.obtarix.routemap.AnimationStyle
import com.obtarix.routemap.Intro
import com.obtarix.routemap.Outro
import com.obtarix.routemap.Running

/**
 * Named [AnimationStyle] presets. Each preset holds a [variants] list rather than a
 * single style; [variantAt] picks one of them by index, wrapping around the list.
 */
enum class PreviewScenePreset(
    val displayName: String,
    val variants: List<AnimationStyle>,
) {
    /**
     * Only one variant, so variantAt returns this same style for every index.
     */
    DEFAULT(
        "Default",
        listOf(
            AnimationStyle(
                intro = Intro.INTRO_DEFAULT,
                running = Running.RUNNING_DEFAULT,
                outro = Outro.OUTRO_DEFAULT,
            ),
        ),
    ),
    /**
     * The variants are ordered base, HIGH, LOW, so the base variant is the one used by style and
     * locksZoom.
     */
    FOLLOW(
        "Follow",
        listOf(
            AnimationStyle(
                intro = Intro.INTRO_FRONT_TO_BACK,
                running = Running.RUNNING_SULEIMAN,
                outro = Outro.OUTRO_SPIN_REVERSE,
            ),
            AnimationStyle(
                intro = Intro.INTRO_FRONT_TO_BACK_HIGH,
                running = Running.RUNNING_SULEIMAN_HIGH,
                outro = Outro.OUTRO_SPIN_REVERSE_HIGH,
            ),
            AnimationStyle(
                intro = Intro.INTRO_FRONT_TO_BACK_LOW,
                running = Running.RUNNING_SULEIMAN_LOW,
                outro = Outro.OUTRO_SPIN_REVERSE_LOW,
            ),
        ),
    ),
    /**
     * Same layout as FOLLOW, with back-to-front intros and AMINA running styles, and the same
     * outro values as FOLLOW.
     */
    LEAD(
        "Lead",
        listOf(
            AnimationStyle(
                intro = Intro.INTRO_BACK_TO_FRONT,
                running = Running.RUNNING_AMINA,
                outro = Outro.OUTRO_SPIN_REVERSE,
            ),
            AnimationStyle(
                intro = Intro.INTRO_BACK_TO_FRONT_HIGH,
                running = Running.RUNNING_AMINA_HIGH,
                outro = Outro.OUTRO_SPIN_REVERSE_HIGH,
            ),
            AnimationStyle(
                intro = Intro.INTRO_BACK_TO_FRONT_LOW,
                running = Running.RUNNING_AMINA_LOW,
                outro = Outro.OUTRO_SPIN_REVERSE_LOW,
            ),
        ),
    ),
    /**
     * Every variant shares RUNNING_2D and differs only in intro and outro, so the first variant's
     * running value alone covers this preset in flat2dRunningStyles.
     */
    TWO_D(
        "Atlas",
        listOf(
            AnimationStyle(
                intro = Intro.INTRO_ROTATE_CCLOCK,
                running = Running.RUNNING_2D,
                outro = Outro.OUTRO_ROTATE_CCLOCK,
            ),
            AnimationStyle(
                intro = Intro.INTRO_EMPTY,
                running = Running.RUNNING_2D,
                outro = Outro.OUTRO_DEFAULT,
            ),
            AnimationStyle(
                intro = Intro.INTRO_ROTATE_CLOCK,
                running = Running.RUNNING_2D,
                outro = Outro.OUTRO_ROTATE_CLOCK,
            ),
        ),
    ),
    /**
     * Same pattern as TWO_D, with every variant sharing RUNNING_STICKER.
     */
    STICKER(
        "Sticker",
        listOf(
            AnimationStyle(
                intro = Intro.INTRO_ROTATE_CCLOCK,
                running = Running.RUNNING_STICKER,
                outro = Outro.OUTRO_ROTATE_CCLOCK,
            ),
            AnimationStyle(
                intro = Intro.INTRO_EMPTY,
                running = Running.RUNNING_STICKER,
                outro = Outro.OUTRO_DEFAULT,
            ),
            AnimationStyle(
                intro = Intro.INTRO_ROTATE_CLOCK,
                running = Running.RUNNING_STICKER,
                outro = Outro.OUTRO_ROTATE_CLOCK,
            ),
        ),
    ),
    ORBIT(
        "Orbit",
        listOf(
            AnimationStyle(
                intro = Intro.INTRO_EMPTY,
                running = Running.RUNNING_MULTDEV,
                outro = Outro.OUTRO_MULTDEV,
            ),
        ),
    ),
    ;

    /** The first entry in [variants]. */
    val style: AnimationStyle get() = variants.first()

    /** Whether [style] locks the zoom to its default; see [locksZoomToDefault]. */
    val locksZoom: Boolean get() = style.locksZoomToDefault()

    /**
     * mod keeps the result in 0 until size even for negative input, unlike %. For FOLLOW, index -1
     * gives 2 (the LOW variant) and index 4 gives 1. An empty variants list would make this throw,
     * as would first() in style.
     */
    fun variantAt(index: Int): AnimationStyle = variants[index.mod(variants.size)]

    /**
     * flat2dRunningStyles holds two values. followLeadRunningStyles holds six, kept in
     * FOLLOW-then-LEAD order because linkedSetOf preserves insertion order.
     */
    companion object {
        /** Running styles of the Atlas and Sticker presets. */
        val flat2dRunningStyles: Set<Running> = setOf(TWO_D.style.running, STICKER.style.running)
        /** Running styles of every Follow and Lead variant. */
        val followLeadRunningStyles: Set<Running> =
            (FOLLOW.variants + LEAD.variants).mapTo(linkedSetOf()) { it.running }
    }
}
