/*
 * Converts a CountryHighlightConfig to and from a small set of preview boundary styles, and edits
 * its colour, palette, width and soft fill while keeping that style. previewBoundaryStyle reads a
 * style back from the config's fields, and withPreviewBoundaryStyle writes one by rebuilding the
 * palette. Grid and dot styles are stored only in a palette item's bitmap_uri.
 * previewBoundaryPattern detects them from the first item, so each editor rereads the pattern and
 * rebuilds the items to keep it. Colours first go through previewBoundaryBaseColor to recover one
 * colour, then previewBoundaryPaletteItem or previewBoundaryPatternItem builds new items from it.
 */
package com.mineto.ta.shared.preview.state

import com.mineto.ta.shared.constants.BOUNDARY_EXTRUSION_HEIGHT
import com.mineto.ta.shared.constants.DEFAULT_BOUNDARY_LINE_WIDTH
import com.mineto.ta.shared.constants.defaultCountryHighlightConfig
import com.obtarix.routemap.CountryHighlightConfig
import com.obtarix.routemap.CountryHighlightPalletItem

/**
 * Base of every pattern URI that previewBoundaryPatternItem builds; previewBoundaryPattern
 * recognises these URIs by their mask query value.
 */
private const val PREVIEW_BOUNDARY_PATTERN_PREFIX = "ta-asset://country-highlight"
/**
 * Each ARGB value becomes a plain item without soft fill, so its fill keeps the value and its
 * border keeps the alpha with every RGB channel halved; for example, 0xFF806040 gives border
 * 0xFF403020.
 */
internal val PREVIEW_BOUNDARY_PALETTES: List<List<CountryHighlightPalletItem>> = listOf(
    listOf(
        0xFFFF1F00, 0xFFFF710A, 0xFFFFE70A, 0xFF00D631,
        0xFF670AFF, 0xFFFF00A1
    ),
    listOf(
        0xFF2F80ED, 0xFFF2994A, 0xFF27AE60, 0xFF9B51E0,
        0xFFEB5757, 0xFFF59E0B, 0xFF2D9CDB
    ),
    listOf(
        0xFF007AFF, 0xFF00BFA6, 0xFF7B61FF, 0xFF34C759,
        0xFFFF9F0A, 0xFFFF3B30, 0xFF32ADE6
    ),
    listOf(
        0xFF0EA5E9, 0xFF0284C7, 0xFF0369A1, 0xFF38BDF8,
        0xFF22D3EE, 0xFF06B6D4, 0xFF0990C6
    ),
    listOf(
        0xFFFB923C, 0xFFF97316, 0xFFEA580C, 0xFFF59E0B,
        0xFFFBBF24, 0xFFEF4444, 0xFFFF4A69
    ),
    listOf(
        0xFF22C55E, 0xFF16A34A, 0xFF15803D, 0xFF4ADE80,
        0xFF65A30D, 0xFF84CC16, 0xFF10B981
    ),
    listOf(
        0xFF8B5CF6, 0xFFA855F7, 0xFFD946EF, 0xFFEC4899,
        0xFF6366F1, 0xFF3B82F6, 0xFF06B6D4
    ),
    listOf(
        0xFFF4A261, 0xFFE76F51, 0xFFE9C46A, 0xFFD4A373,
        0xFFBC6C25, 0xFFCB997E, 0xFFCB997E
    ),
    listOf(
        0xFF00F5D4, 0xFF00E5FF, 0xFF00FF87, 0xFFB388FF,
        0xFFFF4D8D, 0xFFFFD60A, 0xFFFF9100
    ),
    listOf(
        0xFFA5B4FC, 0xFF93C5FD, 0xFF86EFAC, 0xFFFDE68A,
        0xFFFDBA74, 0xFFF9A8D4, 0xFFC4B5FD
    ),
    listOf(
        0xFF2563EB, 0xFF7C3AED, 0xFF059669, 0xFFDC2626,
        0xFFD97706, 0xFF0891B2, 0xFFBE185D
    ),
    listOf(
        0xFF111111, 0xFF2B2B2B, 0xFF4A4A4A, 0xFF6B6B6B,
        0xFF8C8C8C, 0xFFB0B0B0, 0xFFD6D6D6
    ),
    listOf(
        0xFFF7F7F7, 0xFFEFEFEF, 0xFFE4E4E4, 0xFFD6D6D6,
        0xFFC6C6C6, 0xFFB5B5B5, 0xFF9E9E9E
    )
).map { colors -> colors.map { previewBoundaryPaletteItem(it.toInt()) } }

internal fun CountryHighlightConfig?.previewBoundaryStyle(): PreviewBoundaryStyle {
    // A missing config means no boundary, which matches withPreviewBoundaryStyle returning null
    // for NONE.
    if (this == null) return PreviewBoundaryStyle.NONE
    return when {
        // Patterns are checked first because pattern items have a null fill_color and would
        // otherwise be read as FLAG.
        color_pallet.previewBoundaryPattern() == PreviewBoundaryPattern.GRID -> PreviewBoundaryStyle.GRID
        color_pallet.previewBoundaryPattern() == PreviewBoundaryPattern.DOTS -> PreviewBoundaryStyle.DOTS
        // An empty palette also has no first fill, so it reads as FLAG when extrusion is zero.
        color_pallet.firstOrNull()?.fill_color == null && extrusion == 0.0 -> PreviewBoundaryStyle.FLAG
        // Extrusion outranks the dash gap, so a config with both set reads as EXTRUSION.
        extrusion > 0.0 -> PreviewBoundaryStyle.EXTRUSION
        dash_gap > 0.0 -> PreviewBoundaryStyle.DASHED
        else -> PreviewBoundaryStyle.SOLID
    }
}

internal fun CountryHighlightConfig?.withPreviewBoundaryStyle(
    style: PreviewBoundaryStyle,
): CountryHighlightConfig? {
    // The early return lets the rest of the method assume a real style; the NONE branch below
    // exists only to make the when exhaustive.
    if (style == PreviewBoundaryStyle.NONE) return null
    val base = this ?: defaultCountryHighlightConfig()
    // A zero or negative thickness falls back to the default, so a rebuilt style never gets a line
    // width of zero or less.
    val width = base.line_thickness.takeIf { it > 0.0 } ?: DEFAULT_BOUNDARY_LINE_WIDTH
    // An empty palette is given one opaque item so that palette.first() and the mappings below
    // always have a source colour.
    val palette = base.color_pallet.ifEmpty {
        listOf(previewBoundaryPaletteItem(0xFFFF1F00.toInt()))
    }
    return when (style) {
        PreviewBoundaryStyle.NONE -> null
        // Flags reset every numeric line setting, from the dash gap through the extrusion, to zero.
        PreviewBoundaryStyle.FLAG -> base.copy(
            base.visibility_style,
            0.0,
            0.0,
            0.0,
            0.0,
            color_pallet = listOf(
                CountryHighlightPalletItem(
                    fill_color = null,
                    border_color = previewBoundaryBaseColor(palette.first())
                )
            ),
            soft_fill = false,
        )

        // Each item is rebuilt from its base colour, which drops any pattern URI and any
        // half-alpha soft fill from the source items.
        PreviewBoundaryStyle.SOLID -> base.copy(
            line_thickness = width,
            color_pallet = palette.map { previewBoundaryPaletteItem(previewBoundaryBaseColor(it)) },
            dash_gap = 0.0,
            extrusion = 0.0,
        )

        // Width is baked into each pattern URI, so it must be the same fallback-adjusted width
        // stored in line_thickness.
        PreviewBoundaryStyle.GRID -> base.copy(
            line_thickness = width,
            color_pallet = palette.map {
                previewBoundaryPatternItem(
                    color = previewBoundaryBaseColor(it),
                    pattern = PreviewBoundaryPattern.GRID,
                    width = width,
                )
            },
            soft_fill = false,
            dash_gap = 0.0,
            extrusion = 0.0,
        )

        PreviewBoundaryStyle.DOTS -> base.copy(
            line_thickness = width,
            color_pallet = palette.map {
                previewBoundaryPatternItem(
                    color = previewBoundaryBaseColor(it),
                    pattern = PreviewBoundaryPattern.DOTS,
                    width = width,
                )
            },
            soft_fill = false,
            dash_gap = 0.0,
            extrusion = 0.0,
        )

        // A positive dash gap is what previewBoundaryStyle tests to read DASHED back.
        PreviewBoundaryStyle.DASHED -> base.copy(
            line_thickness = width,
            color_pallet = palette.map { previewBoundaryPaletteItem(previewBoundaryBaseColor(it)) },
            dash_gap = 1.0,
            extrusion = 0.0,
        )

        // A positive extrusion makes previewBoundaryStyle read EXTRUSION regardless of the dash
        // gap.
        PreviewBoundaryStyle.EXTRUSION -> base.copy(
            line_thickness = width,
            color_pallet = palette.map { previewBoundaryPaletteItem(previewBoundaryBaseColor(it)) },
            dash_gap = 0.0,
            extrusion = BOUNDARY_EXTRUSION_HEIGHT,
        )
    }
}

/**
 * Replaces the whole palette with one item of the given colour, keeping the current pattern and
 * soft-fill setting.
 */
internal fun CountryHighlightConfig.withPreviewBoundaryColor(color: Int): CountryHighlightConfig {
    val pattern = color_pallet.previewBoundaryPattern()
    val item = if (pattern != null) {
        previewBoundaryPatternItem(
            color = color,
            pattern = pattern,
            width = line_thickness,
        ) ?: previewBoundaryPaletteItem(color, soft_fill)
    } else {
        previewBoundaryPaletteItem(color, soft_fill)
    }
    return copy(color_pallet = listOf(item))
}

/**
 * Recolours to a full palette, reducing each source item to its base colour and reapplying the
 * pattern found on the current first item to every new item.
 */
internal fun CountryHighlightConfig.withPreviewBoundaryPalette(
    palette: List<CountryHighlightPalletItem>,
): CountryHighlightConfig {
    val pattern = color_pallet.previewBoundaryPattern()
    return copy(
        color_pallet = palette.map { item ->
            val color = previewBoundaryBaseColor(item)
            if (pattern != null) {
                previewBoundaryPatternItem(
                    color = color,
                    pattern = pattern,
                    width = line_thickness,
                ) ?: previewBoundaryPaletteItem(color, soft_fill)
            } else {
                previewBoundaryPaletteItem(color, soft_fill)
            }
        }
    )
}

/**
 * Plain palettes stay untouched; patterned items are rebuilt because their URI carries the width,
 * truncated to an integer.
 */
internal fun CountryHighlightConfig.withPreviewBoundaryWidth(width: Double): CountryHighlightConfig {
    val pattern = color_pallet.previewBoundaryPattern()
    return copy(
        line_thickness = width,
        color_pallet = if (pattern != null) {
            color_pallet.map {
                previewBoundaryPatternItem(
                    color = previewBoundaryBaseColor(it),
                    pattern = pattern,
                    width = width,
                )
            }
        } else {
            color_pallet
        }
    )
}

/**
 * Each item is regenerated with or without soft fill and then given its old bitmap_uri back, so
 * patterns survive the toggle.
 */
internal fun CountryHighlightConfig.withPreviewBoundarySoftFill(enabled: Boolean): CountryHighlightConfig =
    copy(
        soft_fill = enabled,
        color_pallet = color_pallet.map {
            // Round trip: a soft item for 0xFF806040 has fill 0x80806040 and border 0xFF806040,
            // and its base colour is that border, so turning soft fill off restores the original
            // opaque item.
            previewBoundaryPaletteItem(previewBoundaryBaseColor(it), enabled)
                .copy(bitmap_uri = it.bitmap_uri)
        }
    )

/**
 * The fallback keeps callers from needing an empty-palette check.
 */
internal fun CountryHighlightConfig.previewBoundaryBaseColor(): Int =
    color_pallet.firstOrNull()?.let(::previewBoundaryBaseColor) ?: 0xFFFF1F00.toInt()

/**
 * Only the first item is examined, and a null bitmap_uri means no pattern.
 */
internal fun List<CountryHighlightPalletItem>.previewBoundaryPattern(): PreviewBoundaryPattern? {
    val bitmapUri = firstOrNull()?.bitmap_uri ?: return null
    return when {
        // Matches either a built URI's mask query, such as "...?mask=grid&color=...", or a last
        // path segment starting with the grid prefix.
        bitmapUri.contains("mask=grid") ||
            bitmapUri.substringAfterLast('/').startsWith("grid_pattern_") -> PreviewBoundaryPattern.GRID
        bitmapUri.contains("mask=dots") ||
            bitmapUri.substringAfterLast('/').startsWith("dots_pattern_") -> PreviewBoundaryPattern.DOTS
        else -> null
    }
}

// A fill that is not fully opaque falls back to the border colour.
private fun previewBoundaryBaseColor(item: CountryHighlightPalletItem): Int {
    val fill = item.fill_color ?: item.border_color
    // ushr keeps the alpha as 0..255 instead of a negative signed value; fill 0x80RRGGBB gives
    // 0x80, which is below 0xFF, so the border is returned.
    return if ((fill ushr 24) < 0xFF) item.border_color else fill
}

private fun previewBoundaryPaletteItem(color: Int, softFill: Boolean = false): CountryHighlightPalletItem {
    val red = (color ushr 16) and 0xFF
    val green = (color ushr 8) and 0xFF
    val blue = color and 0xFF
    // Soft fill forces a half alpha on the fill, whatever the input alpha was.
    val alpha = if (softFill) 0x80 else (color ushr 24) and 0xFF
    val fill = (alpha shl 24) or (red shl 16) or (green shl 8) or blue
    // A soft item's border keeps the full RGB at full opacity, which previewBoundaryBaseColor
    // relies on to recover the colour.
    val border = if (softFill) {
        0xFF000000.toInt() or (red shl 16) or (green shl 8) or blue
    } else {
        (((color ushr 24) and 0xFF) shl 24) or
            ((red * 0.5).toInt() shl 16) or
            ((green * 0.5).toInt() shl 8) or
            (blue * 0.5).toInt()
    }
    return CountryHighlightPalletItem(fill_color = fill, border_color = border)
}

private fun previewBoundaryPatternItem(
    color: Int,
    pattern: PreviewBoundaryPattern,
    width: Double,
): CountryHighlightPalletItem {
    // Alpha is dropped and the RGB is written as six lower-case hex digits, so 0xFF00AB12 becomes
    // "00ab12".
    val rgb = (color and 0xFFFFFF).toUInt().toString(16).padStart(6, '0')
    val mode = if (pattern == PreviewBoundaryPattern.GRID) "grid" else "dots"
    return CountryHighlightPalletItem(
        bitmap_uri = "$PREVIEW_BOUNDARY_PATTERN_PREFIX?mask=$mode&color=$rgb&width=${width.toInt()}",
        fill_color = null,
        border_color = color,
    )
}

/**
 * NONE and SOLID share one label, so this string cannot tell the two styles apart.
 */
internal fun previewBoundaryAnalyticsStyle(style: PreviewBoundaryStyle): String = when (style) {
    PreviewBoundaryStyle.NONE -> "solid_border"
    PreviewBoundaryStyle.FLAG -> "flag"
    PreviewBoundaryStyle.SOLID -> "solid_border"
    PreviewBoundaryStyle.GRID -> "check_fill"
    PreviewBoundaryStyle.DOTS -> "dot_fill"
    PreviewBoundaryStyle.DASHED -> "dot_border"
    PreviewBoundaryStyle.EXTRUSION -> "depth"
}
