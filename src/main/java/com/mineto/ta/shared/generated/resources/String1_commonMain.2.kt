/*
 * Declares string resources as extension properties on Res.string. Each property builds a
 * StringResource on first read, pairing an id and key with a set of ResourceItem entries. Each
 * ResourceItem names a compiled .cvr file plus an offset and a size, which together mark the bytes
 * that hold one variant of the value. Most keys here have only an unqualified item in the default
 * values file, while the last three also carry language variants and, for Portuguese, a region
 * variant. Nothing here reads a file: the bytes are read later, when the library resolves a
 * descriptor for the current environment.
 */
package com.mineto.ta.shared.generated.resources

import kotlin.collections.setOf
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Lazily created descriptors for string resources, each listing the resource
// files that supply its value for each locale.

@ResourceContentHash(hash = -586667767)
public val Res.string.preview_stops_only: StringResource by lazy {
      // The id is the key with a "string:" prefix, the same pattern every descriptor in this file
      // follows, so renaming a key means changing the property name, the id and the key together.
      // The single unqualified item covers bytes 6963 up to 7005 (6963 + 42) of the default file.
      StringResource("string:preview_stops_only", "preview_stops_only", setOf(
          ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6963, 42)
      ))
    }

/**
 * The hash given to ResourceContentHash is a plain Int and can be negative, as several here are.
 * It belongs to the annotated property and plays no part in the StringResource built below.
 */
@ResourceContentHash(hash = 1085065241)
public val Res.string.preview_unit: StringResource by lazy {
      // Offset 7035 plus size 28 ends at 7063, and the next entry starts at 7064, so consecutive
      // ranges in the default file sit one byte apart. Changing a size without moving every later
      // offset would make ranges overlap or cut into a neighbour.
      StringResource("string:preview_unit", "preview_unit", setOf(
          ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 7035, 28)
      ))
    }

@ResourceContentHash(hash = -486808867)
public val Res.string.preview_use_cover_intro: StringResource by lazy {
      // Bytes 7064 to 7127 (7064 + 63). This is the largest default entry among the single-variant
      // keys in this file.
      StringResource("string:preview_use_cover_intro", "preview_use_cover_intro", setOf(
          ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 7064, 63)
      ))
    }

/**
 * Declaration order is not byte order: preview_visited starts at 7186, after
 * preview_visited_countries at 7128. Offsets therefore come from the .cvr layout and cannot be
 * inferred from where a property sits in this file.
 */
@ResourceContentHash(hash = -802825507)
public val Res.string.preview_visited: StringResource by lazy {
      StringResource("string:preview_visited", "preview_visited", setOf(
          ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 7186, 35)
      ))
    }

@ResourceContentHash(hash = 1187079497)
public val Res.string.preview_visited_countries: StringResource by lazy {
      // 7128 + 57 = 7185, one byte before preview_visited begins at 7186.
      StringResource("string:preview_visited_countries", "preview_visited_countries", setOf(
          ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 7128, 57)
      ))
    }

@ResourceContentHash(hash = 893605350)
public val Res.string.ratio_16_9: StringResource by lazy {
      // The ratio keys start at 7222, 7249 and 7271 with sizes 26, 21 and 26. Each begins one byte
      // after the previous one ends, e.g. 7222 + 26 = 7248, then 7249.
      StringResource("string:ratio_16_9", "ratio_16_9", setOf(
          ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 7222, 26)
      ))
    }

/**
 * The lazy delegate uses Kotlin's default synchronized mode. If several threads read this property
 * for the first time at once, only one StringResource is created and all of them see that
 * instance.
 */
@ResourceContentHash(hash = 2378192)
public val Res.string.ratio_1_1: StringResource by lazy {
      // Size 21 ends this entry at 7270, leaving the one-byte gap before ratio_9_16 at 7271.
      StringResource("string:ratio_1_1", "ratio_1_1", setOf(
          ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 7249, 21)
      ))
    }

@ResourceContentHash(hash = 775043783)
public val Res.string.ratio_9_16: StringResource by lazy {
      StringResource("string:ratio_9_16", "ratio_9_16", setOf(
          ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 7271, 26)
      ))
    }

/**
 * An empty qualifier set means the item matches any environment. That is why a key with only this
 * item resolves to the same bytes whatever the language.
 */
@ResourceContentHash(hash = 2393633)
public val Res.string.resolution_fhd: StringResource by lazy {
      StringResource("string:resolution_fhd", "resolution_fhd", setOf(
          ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 7298, 26)
      ))
    }

@ResourceContentHash(hash = 2541534)
public val Res.string.resolution_hd: StringResource by lazy {
      // 7325 + 25 = 7350, and the next key begins at 7351.
      StringResource("string:resolution_hd", "resolution_hd", setOf(
          ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 7325, 25)
      ))
    }

/**
 * Unlike the other accessors in this file, this one is internal, so it is visible only inside this
 * module.
 */
@ResourceContentHash(hash = -48334468)
internal val Res.string.resource_locale_probe: StringResource by lazy {
      // There are three variants. Both the pt-rPT and pt items start at offset 1822 but in
      // different files, with sizes 57 and 45, so an offset is meaningful only together with its
      // own path. Portuguese with the PT region matches the first item on both qualifiers.
      // Portuguese with any other region matches only the language item, and every other language
      // falls back to the unqualified item at 7351.
      StringResource("string:resource_locale_probe", "resource_locale_probe", setOf(
          ResourceItem(setOf(LanguageQualifier("pt"),RegionQualifier("PT")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 1822, 57),
          ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 1822, 45),
          ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 7351, 37)
      ))
    }

/**
 * running_2d and running_amina list the same 33 items in the same order: 32 qualified variants
 * plus the default.
 */
@ResourceContentHash(hash = 659294282)
public val Res.string.running_2d: StringResource by lazy {
      // Every variant of this key, the default included, has size 22, but the offsets differ per
      // file, e.g. 2118 in values-ar against 1734 in values-en. Offsets such as 1850 appearing for
      // both ca and es are independent values in separate files. Separate pt-rPT and pt items let
      // Portuguese for Portugal resolve to its own file, even though both entries here are 22
      // bytes.
      StringResource("string:running_2d", "running_2d", setOf(
          ResourceItem(setOf(LanguageQualifier("ar")), "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 2118, 22),
          ResourceItem(setOf(LanguageQualifier("bn")), "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 2858, 22),
          ResourceItem(setOf(LanguageQualifier("ca")), "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 1850, 22),
          ResourceItem(setOf(LanguageQualifier("cs")), "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 1878, 22),
          ResourceItem(setOf(LanguageQualifier("da")), "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 1746, 22),
          ResourceItem(setOf(LanguageQualifier("de")), "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 1862, 22),
          ResourceItem(setOf(LanguageQualifier("el")), "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 2498, 22),
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 1734, 22),
          ResourceItem(setOf(LanguageQualifier("es")), "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 1850, 22),
          ResourceItem(setOf(LanguageQualifier("fi")), "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 1882, 22),
          ResourceItem(setOf(LanguageQualifier("fil")), "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 1922, 22),
          ResourceItem(setOf(LanguageQualifier("fr")), "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 1886, 22),
          ResourceItem(setOf(LanguageQualifier("he")), "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 2106, 22),
          ResourceItem(setOf(LanguageQualifier("hi")), "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 2778, 22),
          ResourceItem(setOf(LanguageQualifier("id")), "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 1822, 22),
          ResourceItem(setOf(LanguageQualifier("it")), "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 1866, 22),
          ResourceItem(setOf(LanguageQualifier("ja")), "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 1954, 22),
          ResourceItem(setOf(LanguageQualifier("ko")), "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 1934, 22),
          ResourceItem(setOf(LanguageQualifier("ms")), "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 1834, 22),
          ResourceItem(setOf(LanguageQualifier("nl")), "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 1826, 22),
          ResourceItem(setOf(LanguageQualifier("no")), "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 1770, 22),
          ResourceItem(setOf(LanguageQualifier("pl")), "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 1842, 22),
          ResourceItem(setOf(LanguageQualifier("pt"),RegionQualifier("PT")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 1880, 22),
          ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 1868, 22),
          ResourceItem(setOf(LanguageQualifier("ro")), "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 1878, 22),
          ResourceItem(setOf(LanguageQualifier("ru")), "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 2510, 22),
          ResourceItem(setOf(LanguageQualifier("sv")), "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 1798, 22),
          ResourceItem(setOf(LanguageQualifier("th")), "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 2658, 22),
          ResourceItem(setOf(LanguageQualifier("tr")), "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 1878, 22),
          ResourceItem(setOf(LanguageQualifier("uk")), "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 2558, 22),
          ResourceItem(setOf(LanguageQualifier("vi")), "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 1954, 22),
          ResourceItem(setOf(LanguageQualifier("zh")), "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 1694, 22),
          ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 7389, 22)
      ))
    }

/**
 * In each of the 33 files, running_amina starts exactly 92 bytes after running_2d: 2118 to 2210 in
 * values-ar, 1734 to 1826 in values-en, and 7389 to 7481 in the default file. Changing the length
 * of anything stored between them in one file shifts the offsets that follow in that file only, so
 * the 92-byte spacing would no longer hold there.
 */
@ResourceContentHash(hash = -900415474)
public val Res.string.running_amina: StringResource by lazy {
      // Sizes here vary by language, from 29 bytes in values-ca to 77 in values-hi, because each
      // size is the byte length of that file's encoded entry, not a character count. When one
      // language's text changes, only that file's item and the later offsets in that same file
      // move.
      StringResource("string:running_amina", "running_amina", setOf(
          ResourceItem(setOf(LanguageQualifier("ar")), "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 2210, 37),
          ResourceItem(setOf(LanguageQualifier("bn")), "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 2950, 45),
          ResourceItem(setOf(LanguageQualifier("ca")), "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 1942, 29),
          ResourceItem(setOf(LanguageQualifier("cs")), "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 1970, 37),
          ResourceItem(setOf(LanguageQualifier("da")), "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 1838, 29),
          ResourceItem(setOf(LanguageQualifier("de")), "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 1954, 33),
          ResourceItem(setOf(LanguageQualifier("el")), "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 2590, 53),
          ResourceItem(setOf(LanguageQualifier("en")), "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 1826, 33),
          ResourceItem(setOf(LanguageQualifier("es")), "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 1942, 33),
          ResourceItem(setOf(LanguageQualifier("fi")), "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 1974, 33),
          ResourceItem(setOf(LanguageQualifier("fil")), "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 2014, 33),
          ResourceItem(setOf(LanguageQualifier("fr")), "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 1978, 29),
          ResourceItem(setOf(LanguageQualifier("he")), "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 2198, 37),
          ResourceItem(setOf(LanguageQualifier("hi")), "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 2870, 77),
          ResourceItem(setOf(LanguageQualifier("id")), "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 1914, 33),
          ResourceItem(setOf(LanguageQualifier("it")), "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 1958, 33),
          ResourceItem(setOf(LanguageQualifier("ja")), "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 2046, 45),
          ResourceItem(setOf(LanguageQualifier("ko")), "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 2026, 33),
          ResourceItem(setOf(LanguageQualifier("ms")), "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 1926, 29),
          ResourceItem(setOf(LanguageQualifier("nl")), "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 1918, 33),
          ResourceItem(setOf(LanguageQualifier("no")), "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 1862, 29),
          ResourceItem(setOf(LanguageQualifier("pl")), "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 1934, 33),
          ResourceItem(setOf(LanguageQualifier("pt"),RegionQualifier("PT")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 1972, 33),
          ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 1960, 33),
          ResourceItem(setOf(LanguageQualifier("ro")), "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 1970, 33),
          ResourceItem(setOf(LanguageQualifier("ru")), "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 2602, 37),
          ResourceItem(setOf(LanguageQualifier("sv")), "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 1890, 29),
          ResourceItem(setOf(LanguageQualifier("th")), "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 2750, 61),
          ResourceItem(setOf(LanguageQualifier("tr")), "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 1970, 37),
          ResourceItem(setOf(LanguageQualifier("uk")), "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 2650, 37),
          ResourceItem(setOf(LanguageQualifier("vi")), "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 2046, 41),
          ResourceItem(setOf(LanguageQualifier("zh")), "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 1786, 33),
          ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 7481, 33)
      ))
    }
