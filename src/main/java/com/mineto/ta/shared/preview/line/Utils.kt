/*
 * Derives display and reporting values for route lines: the width ratio against the default,
 * whether a line type gets an icon background, analytics and API names for line types, and
 * analytics names for route colors.
 */
package com.mineto.ta.shared.preview.line

import com.mineto.ta.shared.constants.DEFAULT_ROUTE_LINE_WIDTH
import com.obtarix.routemap.LineStyle
import com.obtarix.routemap.LineType

/**
 * Gives 1.0 at the default width, and 2.0 when the width is twice the default.
 */
val LineStyle.widthScale: Double
    get() = width / DEFAULT_ROUTE_LINE_WIDTH

val LineType.hasIconBackground: Boolean
    get() = this == LineType.LINE_TYPE_GLOW ||
            this == LineType.LINE_TYPE_STRIPED ||
            this == LineType.LINE_TYPE_SOLID

val LineType.analyticsName: String
    get() = when (this) {
        LineType.LINE_TYPE_TRANSPARENT -> "blank"
        LineType.LINE_TYPE_AUTO -> "default"
        LineType.LINE_TYPE_GLOW -> "glow"
        LineType.LINE_TYPE_STRIPED -> "candy"
        LineType.LINE_TYPE_SOLID -> "solid"
        LineType.LINE_TYPE_DASHED -> "dashed"
        LineType.LINE_TYPE_DOTTED -> "dotted"
    }

/**
 * For example, LINE_TYPE_GLOW becomes "GLOW". A name without the prefix is returned unchanged.
 */
val LineType.apiName: String
    get() = name.removePrefix("LINE_TYPE_")

/**
 * The match covers all 32 ARGB bits, so 0x80FF1F00 is not "red" and is reported as "#FF1F00".
 * Masking off alpha keeps the value non-negative, so no minus sign appears, and padStart turns
 * 0xFF00000A into "#00000A".
 */
val Int.routeColorAnalyticsName: String
    get() = when (this) {
        0xFFFF1F00.toInt() -> "red"
        0xFFFF710A.toInt() -> "orange"
        0xFFFFE70A.toInt() -> "yellow"
        0xFF00D631.toInt() -> "green"
        0xFF670AFF.toInt() -> "purple"
        0xFF0066FF.toInt() -> "blue"
        0xFFFFFFFF.toInt() -> "white"
        0xFF080808.toInt() -> "black"
        else -> {
            // Unknown colors are reported as "#RRGGBB" without alpha
            val rgb = (this and 0x00FFFFFF).toString(16).uppercase().padStart(6, '0')
            "#$rgb"
        }
    }
