/*
 * Describes two localized strings, visibility_style_current and visibility_style_visited, as
 * lazily built StringResource values, and exposes a run of preview_* strings as extension
 * properties on Res.string. Each StringResource carries an id, a key and a set of ResourceItem
 * entries. At lookup the Compose resources library picks the entry whose qualifiers best fit the
 * current locale and reads that slice of the named .cvr file. Nothing here is read eagerly: each
 * delegate builds its StringResource on the first read of the Lazy and returns the same object
 * afterwards, and the extension properties only forward reads to their delegates.
 */
package com.mineto.ta.shared.generated.resources

import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Each string resource is built lazily on first access. The preview_* delegates are
// declared together with the other generated string descriptors of this file.

@ResourceContentHash(-54753558)
internal val visibility_style_current_delegate: Lazy<StringResource> = lazy {
  // The id puts a string: prefix before the name, while key is the bare name. Each ResourceItem
  // gives its qualifier set, the .cvr path, then the byte offset and byte length of this string's
  // entry inside that file. For a German locale the de item is chosen, and 44 bytes are read from
  // offset 2319 of values-de. A language with no item of its own falls to the emptySet() item,
  // which is 44 bytes at offset 8939 of the unqualified values file.
  StringResource(
    id = "string:visibility_style_current",
    key = "visibility_style_current",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("ar")), "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 2607, 48),
      ResourceItem(setOf(LanguageQualifier("bn")), "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 3407, 60),
      ResourceItem(setOf(LanguageQualifier("ca")), "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 2307, 40),
      ResourceItem(setOf(LanguageQualifier("cs")), "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 2335, 48),
      ResourceItem(setOf(LanguageQualifier("da")), "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 2191, 48),
      ResourceItem(setOf(LanguageQualifier("de")), "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 2319, 44),
      ResourceItem(setOf(LanguageQualifier("el")), "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 3059, 48),
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 2183, 44),
      ResourceItem(setOf(LanguageQualifier("es")), "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 2319, 40),
      ResourceItem(setOf(LanguageQualifier("fi")), "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 2327, 44),
      ResourceItem(setOf(LanguageQualifier("fil")), "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 2371, 48),
      ResourceItem(setOf(LanguageQualifier("fr")), "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 2347, 40),
      ResourceItem(setOf(LanguageQualifier("he")), "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 2611, 48),
      ResourceItem(setOf(LanguageQualifier("hi")), "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 3351, 60),
      ResourceItem(setOf(LanguageQualifier("id")), "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 2267, 44),
      ResourceItem(setOf(LanguageQualifier("it")), "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 2323, 44),
      ResourceItem(setOf(LanguageQualifier("ja")), "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 2459, 40),
      ResourceItem(setOf(LanguageQualifier("ko")), "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 2395, 40),
      ResourceItem(setOf(LanguageQualifier("ms")), "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 2279, 40),
      ResourceItem(setOf(LanguageQualifier("nl")), "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 2275, 40),
      ResourceItem(setOf(LanguageQualifier("no")), "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 2219, 48),
      ResourceItem(setOf(LanguageQualifier("pl")), "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 2307, 44),
      ResourceItem(setOf(LanguageQualifier("pt"), RegionQualifier("PT")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 2333, 40),
      ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 2321, 40),
      ResourceItem(setOf(LanguageQualifier("ro")), "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 2359, 40),
      ResourceItem(setOf(LanguageQualifier("ru")), "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 3035, 52),
      ResourceItem(setOf(LanguageQualifier("sv")), "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 2247, 44),
      ResourceItem(setOf(LanguageQualifier("th")), "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 3251, 64),
      ResourceItem(setOf(LanguageQualifier("tr")), "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 2351, 40),
      ResourceItem(setOf(LanguageQualifier("uk")), "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 3111, 56),
      ResourceItem(setOf(LanguageQualifier("vi")), "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 2443, 48),
      ResourceItem(setOf(LanguageQualifier("zh")), "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 2135, 40),
      ResourceItem(emptySet(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 8939, 44),
    )
  )
}

/**
 * Second descriptor; its entries sit right after those of visibility_style_current in every listed
 * file. In each file the offset here equals the current entry's offset plus its size plus one. For
 * example, ar gives 2607 + 48 + 1 = 2656, and the default file gives 8939 + 44 + 1 = 8984. Offsets
 * point at exact bytes, so any change to a .cvr file's contents shifts them, and both descriptors
 * have to change with it.
 */
@ResourceContentHash(123638077)
internal val visibility_style_visited_delegate: Lazy<StringResource> = lazy {
  // Portuguese with region PT takes the pt-rPT item (offset 2374, length 44). Portuguese with any
  // other region, or no region, takes the plain pt item (offset 2362, length 44). Lengths differ
  // by language, from 44 for most files up to 68 for bn, so no fixed length can be assumed when
  // reading an entry.
  StringResource(
    id = "string:visibility_style_visited",
    key = "visibility_style_visited",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("ar")), "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 2656, 60),
      ResourceItem(setOf(LanguageQualifier("bn")), "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 3468, 68),
      ResourceItem(setOf(LanguageQualifier("ca")), "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 2348, 44),
      ResourceItem(setOf(LanguageQualifier("cs")), "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 2384, 52),
      ResourceItem(setOf(LanguageQualifier("da")), "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 2240, 44),
      ResourceItem(setOf(LanguageQualifier("de")), "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 2364, 44),
      ResourceItem(setOf(LanguageQualifier("el")), "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 3108, 64),
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 2228, 44),
      ResourceItem(setOf(LanguageQualifier("es")), "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 2360, 44),
      ResourceItem(setOf(LanguageQualifier("fi")), "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 2372, 48),
      ResourceItem(setOf(LanguageQualifier("fil")), "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 2420, 44),
      ResourceItem(setOf(LanguageQualifier("fr")), "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 2388, 44),
      ResourceItem(setOf(LanguageQualifier("he")), "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 2660, 48),
      ResourceItem(setOf(LanguageQualifier("hi")), "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 3412, 60),
      ResourceItem(setOf(LanguageQualifier("id")), "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 2312, 48),
      ResourceItem(setOf(LanguageQualifier("it")), "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 2368, 44),
      ResourceItem(setOf(LanguageQualifier("ja")), "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 2500, 48),
      ResourceItem(setOf(LanguageQualifier("ko")), "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 2436, 44),
      ResourceItem(setOf(LanguageQualifier("ms")), "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 2320, 44),
      ResourceItem(setOf(LanguageQualifier("nl")), "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 2316, 44),
      ResourceItem(setOf(LanguageQualifier("no")), "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 2268, 44),
      ResourceItem(setOf(LanguageQualifier("pl")), "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 2352, 48),
      ResourceItem(setOf(LanguageQualifier("pt"), RegionQualifier("PT")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 2374, 44),
      ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 2362, 44),
      ResourceItem(setOf(LanguageQualifier("ro")), "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 2400, 44),
      ResourceItem(setOf(LanguageQualifier("ru")), "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 3088, 60),
      ResourceItem(setOf(LanguageQualifier("sv")), "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 2292, 44),
      ResourceItem(setOf(LanguageQualifier("th")), "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 3316, 64),
      ResourceItem(setOf(LanguageQualifier("tr")), "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 2392, 52),
      ResourceItem(setOf(LanguageQualifier("uk")), "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 3168, 56),
      ResourceItem(setOf(LanguageQualifier("vi")), "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 2492, 52),
      ResourceItem(setOf(LanguageQualifier("zh")), "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 2176, 44),
      ResourceItem(emptySet(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 8984, 44),
    )
  )
}

/**
 * Read through Kotlin property delegation: each access calls getValue on preview_flatDelegate,
 * which returns that Lazy's value. The StringResource is therefore built on the first read, and
 * the same instance is returned every time after. For the by clause to compile, each name on the
 * right has to resolve to a Lazy<StringResource> visible from this package.
 */
val Res.string.preview_flat: StringResource by preview_flatDelegate

val Res.string.preview_full_route: StringResource by preview_full_routeDelegate

val Res.string.preview_globe: StringResource by preview_globeDelegate

val Res.string.preview_hide_all: StringResource by preview_hide_allDelegate

val Res.string.preview_hide_place_label_flags: StringResource by preview_hide_place_label_flagsDelegate

val Res.string.preview_highlight: StringResource by preview_highlightDelegate

/**
 * preview_loading and preview_map_loading use separate keys and separate delegates, so each is
 * built and cached on its own, and reading one never builds the other.
 */
val Res.string.preview_loading: StringResource by preview_loadingDelegate

val Res.string.preview_map_labels: StringResource by preview_map_labelsDelegate

val Res.string.preview_map_loading: StringResource by preview_map_loadingDelegate

val Res.string.preview_maps: StringResource by preview_mapsDelegate

val Res.string.preview_model_loading: StringResource by preview_model_loadingDelegate

val Res.string.preview_model_size: StringResource by preview_model_sizeDelegate

/**
 * The receiver Res.string plays no part in choosing the value, since Lazy.getValue ignores the
 * object it is read on. Every access yields the one resource held by the shared delegate.
 */
val Res.string.preview_orbit_line_type_locked: StringResource by preview_orbit_line_type_lockedDelegate

val Res.string.preview_palette: StringResource by preview_paletteDelegate

val Res.string.preview_path: StringResource by preview_pathDelegate

val Res.string.preview_pause: StringResource by preview_pauseDelegate

val Res.string.preview_place_labels: StringResource by preview_place_labelsDelegate

val Res.string.preview_play: StringResource by preview_playDelegate

/**
 * Reading this property, like the others, only yields the resource descriptor. The text itself is
 * loaded later from the matching .cvr slice, when a caller asks the resources library to resolve
 * this StringResource.
 */
val Res.string.preview_playback_speed: StringResource by preview_playback_speedDelegate
