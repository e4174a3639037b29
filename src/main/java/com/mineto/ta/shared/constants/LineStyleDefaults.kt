package com.mineto.ta.shared.constants

import com.obtarix.routemap.LineStyle
import com.obtarix.routemap.LineType

/** Route line width presets; [DEFAULT_ROUTE_LINE_WIDTH] is the second one. */
val ROUTE_LINE_WIDTHS = MagicNumbers.ROUTE_LINE_WIDTHS.doubles()
/**
 * Needs at least two presets, or initialization throws.
 */
val DEFAULT_ROUTE_LINE_WIDTH: Double = ROUTE_LINE_WIDTHS[1]
/** Thinnest route line width preset. */
val THINNEST_ROUTE_LINE_WIDTH: Double = ROUTE_LINE_WIDTHS.first()
/**
 * Default line type for defaultLineStyle().
 */
val DEFAULT_ROUTE_LINE_TYPE: LineType = LineType.LINE_TYPE_AUTO

/** Opaque red as a 0xAARRGGBB int. */
const val DEFAULT_ROUTE_LINE_COLOR: Int = 0xFFFF0000.toInt()

/** Route line color palette as hex strings. */
val ROUTE_LINE_PALETTE_HEX = listOf(
    "#FF1F00", // red
    "#FF710A", // orange
    "#FFE70A", // yellow
    "#00D631", // green
    "#670AFF", // violet
    "#0066FF", // blue
    "#FFFFFF", // white
    "#080808", // near black
)
/**
 * OR with 0xFF000000 forces full alpha. This is done in Long because the value exceeds Int range.
 * toInt keeps the low 32 bits, so "#FF1F00" becomes 0xFFFF1F00. A non-hex entry throws
 * NumberFormatException.
 */
val ROUTE_LINE_PALETTE_ARGB = ROUTE_LINE_PALETTE_HEX.map {
    (0xFF000000L or it.removePrefix("#").toLong(16)).toInt()
}

/** Boundary line width presets; [DEFAULT_BOUNDARY_LINE_WIDTH] is the second one. */
val BOUNDARY_LINE_WIDTHS = MagicNumbers.BOUNDARY_LINE_WIDTHS.doubles()
/**
 * Needs at least two presets, like DEFAULT_ROUTE_LINE_WIDTH.
 */
val DEFAULT_BOUNDARY_LINE_WIDTH: Double = BOUNDARY_LINE_WIDTHS[1]
/**
 * Takes only the first value; an empty entry throws at initialization.
 */
val BOUNDARY_EXTRUSION_HEIGHT: Double = MagicNumbers.BOUNDARY_EXTRUSION_HEIGHT.values[0]

/** Default route line style: auto type, red, default width. */
fun defaultLineStyle(): LineStyle = LineStyle(
    line_type = DEFAULT_ROUTE_LINE_TYPE,
    color = DEFAULT_ROUTE_LINE_COLOR,
    width = DEFAULT_ROUTE_LINE_WIDTH,
)
