/*
 * Defines a map colour theme as a set of hex colour strings for UI and map layers, plus a catalog
 * of preset themes that callers look up by id. Constructing a theme immediately turns three of its
 * strings (UI background, UI text and major roads) into Compose `Color` values through the
 * companion's `parseHexColor`. Each of those three falls back to a fixed colour when its string
 * does not parse. The companion builds the catalog once. `theme(forId)` scans the catalog and
 * returns `defaultTheme` for any id it does not contain, so a lookup always yields a theme.
 */
package com.mineto.ta.shared.preview.cover

import androidx.compose.ui.graphics.Color

/**
 * Holds every colour as a raw string, and only the three `...Color` properties below are
 * converted. In all 24 catalog entries, `mapLand` equals `uiBg`, `mapWaterway` equals `mapWater`
 * and `mapAeroway` equals `mapParks`, so a new preset following the same pattern keeps those pairs
 * identical. The `...Color` properties are declared in the body rather than the constructor, so
 * data-class `equals`, `hashCode`, `toString` and `componentN` ignore them. `copy()` recomputes
 * them from the new strings because it runs the constructor again.
 */
data class TerraInkTheme(
    val id: String,
    val name: String,
    val uiBg: String,
    val uiText: String,
    val mapLand: String,
    val mapWater: String,
    val mapWaterway: String,
    val mapParks: String,
    val mapBuildings: String,
    val mapAeroway: String,
    val mapRail: String,
    val roadMajor: String,
    val roadMinorHigh: String,
    val roadMinorMid: String,
    val roadMinorLow: String,
    val roadPath: String,
    val roadOutline: String
) {
    /**
     * Parsed once at construction, falling back to black when `uiBg` is not six or eight hex
     * digits after an optional `#`. For example, "#0A1628" becomes 0xFF0A1628.
     */
    val uiBgColor: Color = parseHexColor(uiBg, Color.Black)
    /**
     * Falls back to white when `uiText` fails to parse. For example, "#D6B352" becomes opaque
     * 0xFFD6B352.
     */
    val uiTextColor: Color = parseHexColor(uiText, Color.White)
    /**
     * Falls back to yellow when `roadMajor` fails to parse. Every catalog entry uses six-digit `#`
     * strings here, so the fallback only matters for themes constructed with other strings.
     */
    val roadMajorColor: Color = parseHexColor(roadMajor, Color.Yellow)

    /**
     * The catalog and its helpers live here, and `parseHexColor` is reachable from the instance
     * initialisers above even though it is private. It reads no companion state, so calling it
     * while `allThemes` is still being built is fine.
     */
    companion object {
        // Must match the `id` of some entry in `allThemes`, or the first access to `defaultTheme`
        // throws. It currently matches the first entry.
        const val DEFAULT_THEME_ID = "midnight_blue"

        // Fixed list of 24 presets, built once when the companion initialises. Lookups go by `id`,
        // not `name`, and the two can differ (for example id "contrast_zones" has name
        // "Contrast"). The ids are all distinct. If a duplicate were added, `theme(forId)` would
        // always return the earlier entry and never reach the later one.
        val allThemes: List<TerraInkTheme> = listOf(
            TerraInkTheme(
                id = "midnight_blue",
                name = "Midnight Blue",
                uiBg = "#0A1628",
                uiText = "#D6B352",
                mapLand = "#0A1628",
                mapWater = "#061020",
                mapWaterway = "#061020",
                mapParks = "#0F2235",
                mapBuildings = "#6E5A45",
                mapAeroway = "#0F2235",
                mapRail = "#d6b352",
                roadMajor = "#C99C37",
                roadMinorHigh = "#8A6820",
                roadMinorMid = "#333530",
                roadMinorLow = "#272c2e",
                roadPath = "#414033",
                roadOutline = "#4f4b36"
            ),
            TerraInkTheme(
                id = "terracotta",
                name = "Terracotta",
                uiBg = "#F5EDE4",
                uiText = "#8B4513",
                mapLand = "#F5EDE4",
                mapWater = "#A8C4C4",
                mapWaterway = "#A8C4C4",
                mapParks = "#E8E0D0",
                mapBuildings = "#D9A08A",
                mapAeroway = "#E8E0D0",
                mapRail = "#8b4513",
                roadMajor = "#A0522D",
                roadMinorHigh = "#C07048",
                roadMinorMid = "#DCA882",
                roadMinorLow = "#D8B898",
                roadPath = "#E4C8B0",
                roadOutline = "#EAD4C0"
            ),
            TerraInkTheme(
                id = "neon",
                name = "Neon",
                uiBg = "#0D0D1A",
                uiText = "#FF8AF0",
                mapLand = "#0D0D1A",
                mapWater = "#080815",
                mapWaterway = "#080815",
                mapParks = "#17172A",
                mapBuildings = "#007E99",
                mapAeroway = "#17172A",
                mapRail = "#00ffff",
                roadMajor = "#FF00F0",
                roadMinorHigh = "#9900BB",
                roadMinorMid = "#0a3d48",
                roadMinorLow = "#0b2f3a",
                roadPath = "#094e58",
                roadOutline = "#095f68"
            ),
            TerraInkTheme(
                id = "coral",
                name = "Coral",
                uiBg = "#F3E1DA",
                uiText = "#6E2F28",
                mapLand = "#F3E1DA",
                mapWater = "#DFC0B5",
                mapWaterway = "#DFC0B5",
                mapParks = "#EACFC6",
                mapBuildings = "#E39B89",
                mapAeroway = "#EACFC6",
                mapRail = "#6e2f28",
                roadMajor = "#B9473A",
                roadMinorHigh = "#C86050",
                roadMinorMid = "#E09888",
                roadMinorLow = "#DDAA9A",
                roadPath = "#E8C4B8",
                roadOutline = "#EDD2C8"
            ),
            TerraInkTheme(
                id = "heatwave",
                name = "Heatwave",
                uiBg = "#1C0E09",
                uiText = "#FFD78A",
                mapLand = "#1C0E09",
                mapWater = "#2C140C",
                mapWaterway = "#2C140C",
                mapParks = "#381A10",
                mapBuildings = "#D2A55E",
                mapAeroway = "#381A10",
                mapRail = "#ffd78a",
                roadMajor = "#FF5F1F",
                roadMinorHigh = "#B04010",
                roadMinorMid = "#493623",
                roadMinorLow = "#3c2a1b",
                roadPath = "#59442c",
                roadOutline = "#695235"
            ),
            TerraInkTheme(
                id = "ruby",
                name = "Ruby",
                uiBg = "#1A070F",
                uiText = "#F6D7BC",
                mapLand = "#1A070F",
                mapWater = "#2A0D17",
                mapWaterway = "#2A0D17",
                mapParks = "#351021",
                mapBuildings = "#EE8EA4",
                mapAeroway = "#351021",
                mapRail = "#f6d7bc",
                roadMajor = "#C0103C",
                roadMinorHigh = "#780C2C",
                roadMinorMid = "#463132",
                roadMinorLow = "#392427",
                roadPath = "#553f3e",
                roadOutline = "#654e4a"
            ),
            TerraInkTheme(
                id = "sage",
                name = "Sage",
                uiBg = "#DDE8DD",
                uiText = "#2D4739",
                mapLand = "#DDE8DD",
                mapWater = "#C5D4CB",
                mapWaterway = "#C5D4CB",
                mapParks = "#D3DFD7",
                mapBuildings = "#8BAD9B",
                mapAeroway = "#D3DFD7",
                mapRail = "#2d4739",
                roadMajor = "#3F624F",
                roadMinorHigh = "#587A68",
                roadMinorMid = "#92B4A2",
                roadMinorLow = "#AABFB4",
                roadPath = "#BECCBF",
                roadOutline = "#C8D8CC"
            ),
            TerraInkTheme(
                id = "copper",
                name = "Copper",
                uiBg = "#E1D2C6",
                uiText = "#4E2F22",
                mapLand = "#E1D2C6",
                mapWater = "#CBB5A1",
                mapWaterway = "#CBB5A1",
                mapParks = "#D8C6B5",
                mapBuildings = "#C88B72",
                mapAeroway = "#D8C6B5",
                mapRail = "#4e2f22",
                roadMajor = "#7C452E",
                roadMinorHigh = "#9E5A3C",
                roadMinorMid = "#C49078",
                roadMinorLow = "#C8A890",
                roadPath = "#CEBAA6",
                roadOutline = "#D4C2AE"
            ),
            TerraInkTheme(
                id = "rustic",
                name = "Rustic",
                uiBg = "#DFD5C8",
                uiText = "#44362C",
                mapLand = "#DFD5C8",
                mapWater = "#C4B8A8",
                mapWaterway = "#C4B8A8",
                mapParks = "#D2C6B7",
                mapBuildings = "#9E7A62",
                mapAeroway = "#D2C6B7",
                mapRail = "#44362c",
                roadMajor = "#563A2A",
                roadMinorHigh = "#7A5040",
                roadMinorMid = "#A68070",
                roadMinorLow = "#B89080",
                roadPath = "#C6A898",
                roadOutline = "#CCB0A0"
            ),
            TerraInkTheme(
                id = "blueprint",
                name = "Blueprint",
                uiBg = "#1A3A5C",
                uiText = "#E8F4FF",
                mapLand = "#1A3A5C",
                mapWater = "#0E2740",
                mapWaterway = "#0E2740",
                mapParks = "#1F466F",
                mapBuildings = "#6EA4CC",
                mapAeroway = "#1F466F",
                mapRail = "#e8f4ff",
                roadMajor = "#D8EEFA",
                roadMinorHigh = "#7AAED0",
                roadMinorMid = "#435f7d",
                roadMinorLow = "#375473",
                roadPath = "#526c88",
                roadOutline = "#607993"
            ),
            TerraInkTheme(
                id = "contrast_zones",
                name = "Contrast",
                uiBg = "#FFFFFF",
                uiText = "#111111",
                mapLand = "#FFFFFF",
                mapWater = "#B0B0B0",
                mapWaterway = "#B0B0B0",
                mapParks = "#ECECEC",
                mapBuildings = "#6C6C6C",
                mapAeroway = "#ECECEC",
                mapRail = "#111111",
                roadMajor = "#1A1A1A",
                roadMinorHigh = "#484848",
                roadMinorMid = "#989898",
                roadMinorLow = "#B8B8B8",
                roadPath = "#CCCCCC",
                roadOutline = "#D8D8D8"
            ),
            TerraInkTheme(
                id = "copper_patina",
                name = "Copper Patina",
                uiBg = "#E8F0F0",
                uiText = "#2A5A5A",
                mapLand = "#E8F0F0",
                mapWater = "#C0D8D8",
                mapWaterway = "#C0D8D8",
                mapParks = "#D8E8E0",
                mapBuildings = "#8AB6B6",
                mapAeroway = "#D8E8E0",
                mapRail = "#2a5a5a",
                roadMajor = "#B87333",
                roadMinorHigh = "#629898",
                roadMinorMid = "#A8CACA",
                roadMinorLow = "#B8D4D4",
                roadPath = "#C8DEDE",
                roadOutline = "#D2E6E6"
            ),
            TerraInkTheme(
                id = "emerald",
                name = "Emerald City",
                uiBg = "#062C22",
                uiText = "#E3F9F1",
                mapLand = "#062C22",
                mapWater = "#0D4536",
                mapWaterway = "#0D4536",
                mapParks = "#0F523E",
                mapBuildings = "#1A785B",
                mapAeroway = "#0F523E",
                mapRail = "#e3f9f1",
                roadMajor = "#4ADEB0",
                roadMinorHigh = "#18A070",
                roadMinorMid = "#32554b",
                roadMinorLow = "#25493f",
                roadPath = "#42635a",
                roadOutline = "#517268"
            ),
            TerraInkTheme(
                id = "forest",
                name = "Forest",
                uiBg = "#F0F4F0",
                uiText = "#2D4A3E",
                mapLand = "#F0F4F0",
                mapWater = "#B8D4D4",
                mapWaterway = "#B8D4D4",
                mapParks = "#D4E8D4",
                mapBuildings = "#8AB19A",
                mapAeroway = "#D4E8D4",
                mapRail = "#2d4a3e",
                roadMajor = "#3A5E4D",
                roadMinorHigh = "#527A66",
                roadMinorMid = "#90B4A0",
                roadMinorLow = "#A8C4B4",
                roadPath = "#C2D4CA",
                roadOutline = "#CEDBD2"
            ),
            TerraInkTheme(
                id = "japanese_ink",
                name = "Japanese Ink",
                uiBg = "#FAF8F5",
                uiText = "#2C2C2C",
                mapLand = "#FAF8F5",
                mapWater = "#E8E4E0",
                mapWaterway = "#E8E4E0",
                mapParks = "#F0EDE8",
                mapBuildings = "#959595",
                mapAeroway = "#F0EDE8",
                mapRail = "#2c2c2c",
                roadMajor = "#8B2500",
                roadMinorHigh = "#505050",
                roadMinorMid = "#A8A8A8",
                roadMinorLow = "#BCBAB6",
                roadPath = "#D0CECA",
                roadOutline = "#DDDBD8"
            ),
            TerraInkTheme(
                id = "noir",
                name = "Noir",
                uiBg = "#000000",
                uiText = "#FFFFFF",
                mapLand = "#000000",
                mapWater = "#0B0B0B",
                mapWaterway = "#0B0B0B",
                mapParks = "#171717",
                mapBuildings = "#6F6F6F",
                mapAeroway = "#171717",
                mapRail = "#ffffff",
                roadMajor = "#E8E8E8",
                roadMinorHigh = "#A0A0A0",
                roadMinorMid = "#333333",
                roadMinorLow = "#242424",
                roadPath = "#454545",
                roadOutline = "#575757"
            ),
            TerraInkTheme(
                id = "ocean",
                name = "Ocean",
                uiBg = "#F0F8FA",
                uiText = "#1A5F7A",
                mapLand = "#F0F8FA",
                mapWater = "#B8D8E8",
                mapWaterway = "#B8D8E8",
                mapParks = "#D8EAE8",
                mapBuildings = "#67AED0",
                mapAeroway = "#D8EAE8",
                mapRail = "#1a5f7a",
                roadMajor = "#14536A",
                roadMinorHigh = "#2878A0",
                roadMinorMid = "#7ABCD4",
                roadMinorLow = "#AACCE0",
                roadPath = "#BCD8E8",
                roadOutline = "#CCE4F0"
            ),
            TerraInkTheme(
                id = "pastel_dream",
                name = "Pastel Dream",
                uiBg = "#FAF7F2",
                uiText = "#5D5A6D",
                mapLand = "#FAF7F2",
                mapWater = "#D4E4ED",
                mapWaterway = "#D4E4ED",
                mapParks = "#E8EDE4",
                mapBuildings = "#CEC3CB",
                mapAeroway = "#E8EDE4",
                mapRail = "#5d5a6d",
                roadMajor = "#6870A0",
                roadMinorHigh = "#9898B8",
                roadMinorMid = "#C4C2D0",
                roadMinorLow = "#CCCCDA",
                roadPath = "#D8D8E2",
                roadOutline = "#E0E0E8"
            ),
            TerraInkTheme(
                id = "old_navy",
                name = "Old Navy",
                uiBg = "#061327",
                uiText = "#E2B85C",
                mapLand = "#061327",
                mapWater = "#0B1E3B",
                mapWaterway = "#0B1E3B",
                mapParks = "#0F2240",
                mapBuildings = "#2A3F5C",
                mapAeroway = "#0F2240",
                mapRail = "#c9983a",
                roadMajor = "#D4A030",
                roadMinorHigh = "#8A6020",
                roadMinorMid = "#323432",
                roadMinorLow = "#252a2e",
                roadPath = "#414035",
                roadOutline = "#514b39"
            ),
            TerraInkTheme(
                id = "gradient_roads",
                name = "Gradient Roads",
                uiBg = "#FFFFFF",
                uiText = "#000000",
                mapLand = "#FFFFFF",
                mapWater = "#D0D0D0",
                mapWaterway = "#D0D0D0",
                mapParks = "#F0F0F0",
                mapBuildings = "#505050",
                mapAeroway = "#F0F0F0",
                mapRail = "#111111",
                roadMajor = "#111111",
                roadMinorHigh = "#444444",
                roadMinorMid = "#909090",
                roadMinorLow = "#B4B4B4",
                roadPath = "#C8C8C8",
                roadOutline = "#D8D8D8"
            ),
            TerraInkTheme(
                id = "monochrome_blue",
                name = "Monochrome Blue",
                uiBg = "#F5F8FA",
                uiText = "#1A3A5C",
                mapLand = "#F5F8FA",
                mapWater = "#C8DCF0",
                mapWaterway = "#C8DCF0",
                mapParks = "#DDE8F2",
                mapBuildings = "#8EB0CC",
                mapAeroway = "#DDE8F2",
                mapRail = "#1a3a5c",
                roadMajor = "#1A3D6C",
                roadMinorHigh = "#3A6890",
                roadMinorMid = "#8AB8D4",
                roadMinorLow = "#A8C8E0",
                roadPath = "#C0D8EC",
                roadOutline = "#CCE2F0"
            ),
            TerraInkTheme(
                id = "sunset",
                name = "Sunset",
                uiBg = "#FDF5F0",
                uiText = "#C45C3E",
                mapLand = "#FDF5F0",
                mapWater = "#EDD0C4",
                mapWaterway = "#EDD0C4",
                mapParks = "#F8E8E2",
                mapBuildings = "#EAA898",
                mapAeroway = "#F8E8E2",
                mapRail = "#b84830",
                roadMajor = "#B84830",
                roadMinorHigh = "#D87058",
                roadMinorMid = "#ECA898",
                roadMinorLow = "#EEB8A8",
                roadPath = "#F0C8B8",
                roadOutline = "#F5D4C4"
            ),
            TerraInkTheme(
                id = "autumn",
                name = "Autumn",
                uiBg = "#FBF7F0",
                uiText = "#8B4513",
                mapLand = "#FBF7F0",
                mapWater = "#D4C8B4",
                mapWaterway = "#D4C8B4",
                mapParks = "#EDE6D8",
                mapBuildings = "#C8943C",
                mapAeroway = "#EDE6D8",
                mapRail = "#8b2500",
                roadMajor = "#8B2500",
                roadMinorHigh = "#B85820",
                roadMinorMid = "#D99050",
                roadMinorLow = "#DEBA80",
                roadPath = "#E8CC98",
                roadOutline = "#ECD8AA"
            ),
            TerraInkTheme(
                id = "warm_beige",
                name = "Warm Beige",
                uiBg = "#F5F0E8",
                uiText = "#6B5B4F",
                mapLand = "#F5F0E8",
                mapWater = "#D8D0C0",
                mapWaterway = "#D8D0C0",
                mapParks = "#EAE6DC",
                mapBuildings = "#BFB09E",
                mapAeroway = "#EAE6DC",
                mapRail = "#6b5b4f",
                roadMajor = "#6B4828",
                roadMinorHigh = "#9A7050",
                roadMinorMid = "#C09878",
                roadMinorLow = "#C8A888",
                roadPath = "#D4B898",
                roadOutline = "#DCC4A8"
            )
        )

        // Lazy so that it is resolved only after `allThemes` exists, and the scan runs at most
        // once. Later reads return the same instance.
        val defaultTheme: TerraInkTheme by lazy {
            // `first` throws `NoSuchElementException` rather than returning null when no entry has
            // `DEFAULT_THEME_ID`. A typo in the constant or removing that preset would therefore
            // fail on the first use of `defaultTheme`, or on the first `theme` call with an
            // unknown id.
            allThemes.first { it.id == DEFAULT_THEME_ID }
        }

        // Never returns null and never throws as long as the default id is present. Unknown, empty
        // and differently cased ids all resolve to the default theme.
        fun theme(forId: String): TerraInkTheme {
            // Linear scan in list order with exact, case-sensitive `String` equality. For example,
            // "noir" returns the Noir preset, while "Noir" or "" falls through the elvis to
            // `defaultTheme` (Midnight Blue).
            return allThemes.firstOrNull { it.id == forId } ?: defaultTheme
        }

        // Six hex digits get full alpha; eight digits are read as ARGB.
        private fun parseHexColor(hex: String, fallback: Color): Color {
            // `removePrefix` strips at most one leading `#` and leaves the string unchanged when
            // there is none. So "0A1628" and "#0A1628" parse the same way, but "##0A1628" keeps a
            // `#` and fails the parse below.
            val clean = hex.removePrefix("#")
            // Radix-16 parsing is case-insensitive, so "#d6b352" and "#D6B352" give the same
            // value. An empty string, or one with any non-hex character, yields null and returns
            // the fallback before the length check runs.
            val parsed = clean.toLongOrNull(16) ?: return fallback
            // The length is checked after parsing succeeds. A valid hex string of any other
            // length, such as three-digit "#FFF" or seven digits, still returns the fallback
            // instead of being expanded or truncated.
            return when (clean.length) {
                // ORs in an opaque alpha byte above the 24-bit RGB value. For example, "C99C37"
                // parses to 0xC99C37 and becomes 0xFFC99C37, a fully opaque colour.
                6 -> Color(0xFF000000L or parsed)
                // The first two digits are taken as alpha. For example, "80FF0000" gives alpha
                // 0x80 (128 of 255, about half) over red, while "00FFFFFF" is fully transparent.
                8 -> Color(parsed)
                else -> fallback
            }
        }
    }
}
