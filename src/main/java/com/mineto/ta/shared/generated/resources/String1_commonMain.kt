/*
 * Declares lazily built Compose Multiplatform StringResource handles for preview strings, each
 * pointing at a byte range inside the shared strings.commonMain.cvr file. Entries come in two
 * forms. The first group are plain Lazy<StringResource> values that callers unwrap with .value.
 * The later group are Res.string extension properties whose lazy delegate is hidden behind
 * ordinary property access. No handle is built until it is first read, and the id passed to each
 * one is its key prefixed with "string:", where the key is the property name without any Delegate
 * suffix.
 */
package com.mineto.ta.shared.generated.resources

import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * The StringResource arguments are, in order, an id, a key and a set of ResourceItem. Each
 * ResourceItem here has an empty qualifier set, the resource file path, a start offset and a
 * length. This entry starts at 4896 and spans 28, so it covers 4896 through 4923. The next entry
 * starts at 4925, one past the end value of 4924.
 */
@ResourceContentHash(-1630199352)
internal val preview_flatDelegate: Lazy<StringResource> = lazy { StringResource("string:preview_flat", "preview_flat", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4896, 28))) }

/**
 * The same one-value gap holds here: 4925 plus 42 is 4967, and preview_globe begins at 4968.
 * Offsets are positions inside the .cvr file rather than keys, so a hand edit must keep them
 * matching the bytes actually stored there.
 */
@ResourceContentHash(-1124472595)
internal val preview_full_routeDelegate: Lazy<StringResource> = lazy { StringResource("string:preview_full_route", "preview_full_route", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4925, 42))) }

/**
 * Each lazy uses Kotlin's default synchronized mode, so concurrent first reads still build only
 * one StringResource, and every later .value returns that same instance.
 */
@ResourceContentHash(1854302938)
internal val preview_globeDelegate: Lazy<StringResource> = lazy { StringResource("string:preview_globe", "preview_globe", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4968, 29))) }

@ResourceContentHash(-237315561)
internal val preview_hide_allDelegate: Lazy<StringResource> = lazy { StringResource("string:preview_hide_all", "preview_hide_all", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4998, 36))) }

/**
 * A long key changes nothing about the layout; only the offset and length locate the text. Here
 * 5035 plus 70 gives 5105, one below the next offset of 5106.
 */
@ResourceContentHash(-1839800287)
internal val preview_hide_place_label_flagsDelegate: Lazy<StringResource> = lazy { StringResource("string:preview_hide_place_label_flags", "preview_hide_place_label_flags", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 5035, 70))) }

@ResourceContentHash(1773113652)
internal val preview_highlightDelegate: Lazy<StringResource> = lazy { StringResource("string:preview_highlight", "preview_highlight", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 5106, 37))) }

/**
 * 5144 plus 47 is 5191, and preview_map_labels begins one past it at 5192.
 */
@ResourceContentHash(-231575363)
internal val preview_loadingDelegate: Lazy<StringResource> = lazy { StringResource("string:preview_loading", "preview_loading", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 5144, 47))) }

@ResourceContentHash(2026984702)
internal val preview_map_labelsDelegate: Lazy<StringResource> = lazy { StringResource("string:preview_map_labels", "preview_map_labels", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 5192, 46))) }

@ResourceContentHash(-291501948)
internal val preview_map_loadingDelegate: Lazy<StringResource> = lazy { StringResource("string:preview_map_loading", "preview_map_loading", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 5239, 43))) }

@ResourceContentHash(-1907373112)
internal val preview_mapsDelegate: Lazy<StringResource> = lazy { StringResource("string:preview_maps", "preview_maps", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 5283, 28))) }

@ResourceContentHash(52701682)
internal val preview_model_loadingDelegate: Lazy<StringResource> = lazy { StringResource("string:preview_model_loading", "preview_model_loading", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 5312, 49))) }

@ResourceContentHash(1223101874)
internal val preview_model_sizeDelegate: Lazy<StringResource> = lazy { StringResource("string:preview_model_size", "preview_model_size", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 5362, 42))) }

/**
 * A length of 94 is the largest in this file. The next entry starts at 5500, which is 5405 + 94 +
 * 1.
 */
@ResourceContentHash(-1926564254)
internal val preview_orbit_line_type_lockedDelegate: Lazy<StringResource> = lazy { StringResource("string:preview_orbit_line_type_locked", "preview_orbit_line_type_locked", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 5405, 94))) }

@ResourceContentHash(-2092541710)
internal val preview_paletteDelegate: Lazy<StringResource> = lazy { StringResource("string:preview_palette", "preview_palette", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 5500, 35))) }

@ResourceContentHash(-1545401252)
internal val preview_pathDelegate: Lazy<StringResource> = lazy { StringResource("string:preview_path", "preview_path", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 5536, 28))) }

@ResourceContentHash(-1114913151)
internal val preview_pauseDelegate: Lazy<StringResource> = lazy { StringResource("string:preview_pause", "preview_pause", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 5565, 41))) }

@ResourceContentHash(1526018306)
internal val preview_place_labelsDelegate: Lazy<StringResource> = lazy { StringResource("string:preview_place_labels", "preview_place_labels", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 5607, 44))) }

/**
 * preview_play is declared before preview_playback_speed, yet its offset of 5703 is higher. The
 * speed entry covers 5652 through 5701, and play starts one past 5702. Declaration order therefore
 * does not follow file order, so an offset cannot be inferred from an entry's place in this list.
 */
@ResourceContentHash(339712830)
internal val preview_playDelegate: Lazy<StringResource> = lazy { StringResource("string:preview_play", "preview_play", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 5703, 36))) }

/**
 * 5652 follows preview_place_labels, because 5607 + 44 = 5651, one below 5652.
 */
@ResourceContentHash(-428338654)
internal val preview_playback_speedDelegate: Lazy<StringResource> = lazy { StringResource("string:preview_playback_speed", "preview_playback_speed", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 5652, 50))) }

@delegate:ResourceContentHash(302296446)
internal val Res.string.preview_premium: StringResource by lazy { StringResource("string:preview_premium", "preview_premium", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 5740, 35))) }

@delegate:ResourceContentHash(1596188282)
internal val Res.string.preview_reconfiguring: StringResource by lazy { StringResource("string:preview_reconfiguring", "preview_reconfiguring", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 5776, 53))) }

@delegate:ResourceContentHash(-1664653950)
internal val Res.string.preview_region: StringResource by lazy { StringResource("string:preview_region", "preview_region", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 5830, 30))) }

/**
 * preview_remove at 5918 sits after preview_remove_watermark in the file, even though it is
 * declared first.
 */
@delegate:ResourceContentHash(-1659116615)
internal val Res.string.preview_remove: StringResource by lazy { StringResource("string:preview_remove", "preview_remove", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 5918, 30))) }

/**
 * preview_region ends at 5859 (5830 + 30 = 5860), so this entry starts at 5861. It covers through
 * 5916, and 5861 + 56 = 5917 is one below preview_remove's 5918.
 */
@delegate:ResourceContentHash(1484065248)
internal val Res.string.preview_remove_watermark: StringResource by lazy { StringResource("string:preview_remove_watermark", "preview_remove_watermark", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 5861, 56))) }

/**
 * The scene entries continue the chain from preview_remove: 5918 + 30 = 5948, one below 5949.
 */
@delegate:ResourceContentHash(-1245083710)
internal val Res.string.preview_scene_advanced: StringResource by lazy { StringResource("string:preview_scene_advanced", "preview_scene_advanced", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 5949, 42))) }

@delegate:ResourceContentHash(-1613804617)
internal val Res.string.preview_scene_atlas: StringResource by lazy { StringResource("string:preview_scene_atlas", "preview_scene_atlas", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 5992, 35))) }

@delegate:ResourceContentHash(-579806494)
internal val Res.string.preview_scene_camera_angle: StringResource by lazy { StringResource("string:preview_scene_camera_angle", "preview_scene_camera_angle", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6028, 50))) }

@delegate:ResourceContentHash(-640381755)
internal val Res.string.preview_scene_default: StringResource by lazy { StringResource("string:preview_scene_default", "preview_scene_default", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6079, 41))) }

@delegate:ResourceContentHash(871236212)
internal val Res.string.preview_scene_follow: StringResource by lazy { StringResource("string:preview_scene_follow", "preview_scene_follow", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6121, 36))) }

@delegate:ResourceContentHash(92508526)
internal val Res.string.preview_scene_intro: StringResource by lazy { StringResource("string:preview_scene_intro", "preview_scene_intro", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6158, 35))) }

@delegate:ResourceContentHash(1516330764)
internal val Res.string.preview_scene_lead: StringResource by lazy { StringResource("string:preview_scene_lead", "preview_scene_lead", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6194, 34))) }

@delegate:ResourceContentHash(603731297)
internal val Res.string.preview_scene_orbit: StringResource by lazy { StringResource("string:preview_scene_orbit", "preview_scene_orbit", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6229, 35))) }

@delegate:ResourceContentHash(894719400)
internal val Res.string.preview_scene_outro: StringResource by lazy { StringResource("string:preview_scene_outro", "preview_scene_outro", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6265, 35))) }

@delegate:ResourceContentHash(1700047913)
internal val Res.string.preview_scene_running: StringResource by lazy { StringResource("string:preview_scene_running", "preview_scene_running", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6301, 41))) }

@delegate:ResourceContentHash(-1823139055)
internal val Res.string.preview_scene_sticker: StringResource by lazy { StringResource("string:preview_scene_sticker", "preview_scene_sticker", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6343, 41))) }

@delegate:ResourceContentHash(-1793601050)
internal val Res.string.preview_scene_style: StringResource by lazy { StringResource("string:preview_scene_style", "preview_scene_style", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6385, 43))) }

/**
 * 6429 plus 34 is 6463, and preview_seconds starts at 6464.
 */
@delegate:ResourceContentHash(998133602)
internal val Res.string.preview_scene_zoom: StringResource by lazy { StringResource("string:preview_scene_zoom", "preview_scene_zoom", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6429, 34))) }

@delegate:ResourceContentHash(-49412291)
internal val Res.string.preview_seconds: StringResource by lazy { StringResource("string:preview_seconds", "preview_seconds", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6464, 35))) }

/**
 * 6500 is 6464 + 35 + 1. The next entry by offset is preview_select_cover_style at 6537, which is
 * 6500 + 36 + 1, not the preview_select declared after this line.
 */
@delegate:ResourceContentHash(1795369465)
internal val Res.string.preview_seek: StringResource by lazy { StringResource("string:preview_seek", "preview_seek", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6500, 36))) }

@delegate:ResourceContentHash(1811613369)
internal val Res.string.preview_select: StringResource by lazy { StringResource("string:preview_select", "preview_select", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6608, 30))) }

/**
 * The cover-style text covers 6537 through 6606, and 6537 + 70 = 6607 is one below
 * preview_select's 6608.
 */
@delegate:ResourceContentHash(-1841420296)
internal val Res.string.preview_select_cover_style: StringResource by lazy { StringResource("string:preview_select_cover_style", "preview_select_cover_style", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6537, 70))) }

/**
 * preview_show at 6747 comes after both preview_show_all (6639 + 36 = 6675) and
 * preview_show_place_label_flags (6676 + 70 = 6746) in the file.
 */
@delegate:ResourceContentHash(-1964930498)
internal val Res.string.preview_show: StringResource by lazy { StringResource("string:preview_show", "preview_show", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6747, 28))) }

@delegate:ResourceContentHash(1094649835)
internal val Res.string.preview_show_all: StringResource by lazy { StringResource("string:preview_show_all", "preview_show_all", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6639, 36))) }

@delegate:ResourceContentHash(-1718756363)
internal val Res.string.preview_show_place_label_flags: StringResource by lazy { StringResource("string:preview_show_place_label_flags", "preview_show_place_label_flags", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6676, 70))) }

@delegate:ResourceContentHash(-483111045)
internal val Res.string.preview_smoothen_route: StringResource by lazy { StringResource("string:preview_smoothen_route", "preview_smoothen_route", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6776, 50))) }

@delegate:ResourceContentHash(981576633)
internal val Res.string.preview_solid: StringResource by lazy { StringResource("string:preview_solid", "preview_solid", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6827, 29))) }

@delegate:ResourceContentHash(-1720235253)
internal val Res.string.preview_start: StringResource by lazy { StringResource("string:preview_start", "preview_start", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6857, 29))) }

/**
 * 6887 plus 30 is 6917, and preview_stopping begins at 6918.
 */
@delegate:ResourceContentHash(-1720242725)
internal val Res.string.preview_states: StringResource by lazy { StringResource("string:preview_states", "preview_states", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6887, 30))) }

/**
 * 7006 is the highest offset here, even though preview_stop is declared before preview_stopping.
 */
@delegate:ResourceContentHash(-1707349824)
internal val Res.string.preview_stop: StringResource by lazy { StringResource("string:preview_stop", "preview_stop", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 7006, 28))) }

/**
 * 6918 plus 44 is 6962, while preview_stop begins at 7006. Consecutive offsets can therefore be
 * farther apart than one, and only each entry's own length bounds its text.
 */
@delegate:ResourceContentHash(519476100)
internal val Res.string.preview_stopping: StringResource by lazy { StringResource("string:preview_stopping", "preview_stopping", setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 6918, 44))) }

/**
 * MD holds the directory prefix that begins every path literal above. Because it is private and
 * const, its value is inlined at compile time and only this file can name it. The paths are
 * written out in full, so editing MD leaves them unchanged.
 */
private const val MD: String =
    "composeResources/com.mineto.ta.shared.generated.resources/"
