/*
 * Lists the cover styles a preview can offer, in display order, plus a fixed list of cover colors.
 * A flag decides whether the creator-challenge styles are included: availableCoverStyles picks the
 * full order or a filtered copy, and defaultCoverStyle takes the first entry of that choice that
 * is not NONE.
 */
package com.mineto.ta.shared.preview.cover

import com.obtarix.routemap.CoverStyle

/**
 * With the flag true this yields COUNTRY_TITLE_CENTER; with it false, the filtered list begins
 * NONE, FULL_SCREEN, so it yields FULL_SCREEN. NONE is returned only if every entry is NONE.
 */
fun defaultCoverStyle(
    creatorChallengeAvailable: Boolean,
): CoverStyle = availableCoverStyles(creatorChallengeAvailable)
        .firstOrNull { it != CoverStyle.COVER_STYLE_NONE } ?: CoverStyle.COVER_STYLE_NONE

fun availableCoverStyles(
    creatorChallengeAvailable: Boolean,
): List<CoverStyle> = if (creatorChallengeAvailable) {
        COVER_STYLE_ORDER
    } else {
        COVER_STYLE_ORDER_WITHOUT_CREATOR_CHALLENGE
    }

val COVER_COLORS = listOf(
    -1754827,
    -14776091,
    -12345273,
    -291840,
    -141259,
    -7461718,
    -16777216,
)

val COVER_STYLE_ORDER = listOf(
    CoverStyle.COVER_STYLE_NONE,
    CoverStyle.COVER_STYLE_COUNTRY_TITLE_CENTER,
    CoverStyle.COVER_STYLE_COUNTRY_NAME_INPUT,
    CoverStyle.COVER_STYLE_FULL_SCREEN,
    CoverStyle.COVER_STYLE_ROUTE,
    CoverStyle.COVER_STYLE_FLAGS,
    CoverStyle.COVER_STYLE_IMAGE_GRID,
    CoverStyle.COVER_STYLE_ROUNDED,
    CoverStyle.COVER_STYLE_RECTANGLE,
    CoverStyle.COVER_STYLE_TERRA_INK,
)

val CREATOR_CHALLENGE_COVER_STYLES = setOf(
    CoverStyle.COVER_STYLE_COUNTRY_TITLE_CENTER,
    CoverStyle.COVER_STYLE_COUNTRY_NAME_INPUT,
)

/**
 * Keeps the relative order of COVER_STYLE_ORDER. Top-level properties in a file initialize in
 * textual order, so this must stay below both lists it reads.
 */
private val COVER_STYLE_ORDER_WITHOUT_CREATOR_CHALLENGE = COVER_STYLE_ORDER.filterNot {
    it in CREATOR_CHALLENGE_COVER_STYLES
}
