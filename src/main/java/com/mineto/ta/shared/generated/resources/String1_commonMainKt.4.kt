/*
 * Exposes string resources as extension properties on Res.string and fills a map, supplied by the
 * caller, from resource name to StringResource. Each property getter runs on every read and
 * returns the value held by its matching delegate, so the getter itself keeps no state. The
 * collecting function goes through a fixed list of names in alphabetical order and reads each
 * accessor in turn, so every accessor it names is read when it runs. The caller owns the map, and
 * the function only adds to it and returns nothing.
 */
package com.mineto.ta.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource

// Accessors for the terra ink theme and visibility style string resources, and the function that
// registers the string resources of this set into a map.

public val Res.string.terra_ink_theme_sunset: StringResource
  get() = terra_ink_theme_sunset_delegate.value

/**
 * Built the same way as the sunset accessor: each read goes through the getter to the delegate's
 * value, so changing what a delegate holds changes what every caller sees.
 */
public val Res.string.terra_ink_theme_terracotta: StringResource
  get() = terra_ink_theme_terracotta_delegate.value

public val Res.string.terra_ink_theme_warm_beige: StringResource
  get() = terra_ink_theme_warm_beige_delegate.value

/**
 * The visibility_style_ prefix places these keys last in the collecting function's alphabetical
 * order, after every terra_ink_theme key.
 */
public val Res.string.visibility_style_always: StringResource
  get() = visibility_style_always_delegate.value

public val Res.string.visibility_style_current: StringResource
  get() = visibility_style_current_delegate.value

public val Res.string.visibility_style_visited: StringResource
  get() = visibility_style_visited_delegate.value

/**
 * Callers must opt in to InternalResourceApi. The function adds 100 name-to-resource pairs to map.
 * Because put replaces any value already stored under the same key, calling it twice, or on a map
 * that already holds one of these names, overwrites those entries instead of failing. An empty map
 * ends with exactly 100 entries, since every key string here is distinct.
 */
@InternalResourceApi
internal fun _collectCommonMainString1Resources(map: MutableMap<String, StringResource>) {
  // Each key is the literal accessor name, so a lookup by name succeeds only when the string
  // matches the property exactly. If an accessor is renamed, its reference here stops compiling,
  // but the quoted key must be edited by hand to match.
  map.put("preview_flat", Res.string.preview_flat)
  map.put("preview_full_route", Res.string.preview_full_route)
  map.put("preview_globe", Res.string.preview_globe)
  map.put("preview_hide_all", Res.string.preview_hide_all)
  map.put("preview_hide_place_label_flags", Res.string.preview_hide_place_label_flags)
  map.put("preview_highlight", Res.string.preview_highlight)
  map.put("preview_loading", Res.string.preview_loading)
  map.put("preview_map_labels", Res.string.preview_map_labels)
  map.put("preview_map_loading", Res.string.preview_map_loading)
  map.put("preview_maps", Res.string.preview_maps)
  map.put("preview_model_loading", Res.string.preview_model_loading)
  map.put("preview_model_size", Res.string.preview_model_size)
  map.put("preview_orbit_line_type_locked", Res.string.preview_orbit_line_type_locked)
  map.put("preview_palette", Res.string.preview_palette)
  map.put("preview_path", Res.string.preview_path)
  map.put("preview_pause", Res.string.preview_pause)
  map.put("preview_place_labels", Res.string.preview_place_labels)
  map.put("preview_play", Res.string.preview_play)
  map.put("preview_playback_speed", Res.string.preview_playback_speed)
  map.put("preview_premium", Res.string.preview_premium)
  map.put("preview_reconfiguring", Res.string.preview_reconfiguring)
  map.put("preview_region", Res.string.preview_region)
  map.put("preview_remove", Res.string.preview_remove)
  map.put("preview_remove_watermark", Res.string.preview_remove_watermark)
  map.put("preview_scene_advanced", Res.string.preview_scene_advanced)
  map.put("preview_scene_atlas", Res.string.preview_scene_atlas)
  map.put("preview_scene_camera_angle", Res.string.preview_scene_camera_angle)
  map.put("preview_scene_default", Res.string.preview_scene_default)
  map.put("preview_scene_follow", Res.string.preview_scene_follow)
  map.put("preview_scene_intro", Res.string.preview_scene_intro)
  map.put("preview_scene_lead", Res.string.preview_scene_lead)
  map.put("preview_scene_orbit", Res.string.preview_scene_orbit)
  map.put("preview_scene_outro", Res.string.preview_scene_outro)
  map.put("preview_scene_running", Res.string.preview_scene_running)
  map.put("preview_scene_sticker", Res.string.preview_scene_sticker)
  map.put("preview_scene_style", Res.string.preview_scene_style)
  map.put("preview_scene_zoom", Res.string.preview_scene_zoom)
  map.put("preview_seconds", Res.string.preview_seconds)
  map.put("preview_seek", Res.string.preview_seek)
  map.put("preview_select", Res.string.preview_select)
  map.put("preview_select_cover_style", Res.string.preview_select_cover_style)
  map.put("preview_show", Res.string.preview_show)
  map.put("preview_show_all", Res.string.preview_show_all)
  map.put("preview_show_place_label_flags", Res.string.preview_show_place_label_flags)
  map.put("preview_smoothen_route", Res.string.preview_smoothen_route)
  map.put("preview_solid", Res.string.preview_solid)
  map.put("preview_start", Res.string.preview_start)
  map.put("preview_states", Res.string.preview_states)
  map.put("preview_stop", Res.string.preview_stop)
  map.put("preview_stopping", Res.string.preview_stopping)
  map.put("preview_stops_only", Res.string.preview_stops_only)
  map.put("preview_unit", Res.string.preview_unit)
  map.put("preview_use_cover_intro", Res.string.preview_use_cover_intro)
  map.put("preview_visited", Res.string.preview_visited)
  map.put("preview_visited_countries", Res.string.preview_visited_countries)
  // Keys follow plain string order. ratio_16_9 comes before ratio_1_1 because, after the shared
  // prefix ratio_1, the character 6 (0x36) sorts before the underscore (0x5F). This order matters
  // only to a map that keeps insertion order.
  map.put("ratio_16_9", Res.string.ratio_16_9)
  map.put("ratio_1_1", Res.string.ratio_1_1)
  map.put("ratio_9_16", Res.string.ratio_9_16)
  map.put("resolution_fhd", Res.string.resolution_fhd)
  map.put("resolution_hd", Res.string.resolution_hd)
  map.put("resource_locale_probe", Res.string.resource_locale_probe)
  map.put("running_2d", Res.string.running_2d)
  map.put("running_amina", Res.string.running_amina)
  map.put("running_amina_high", Res.string.running_amina_high)
  map.put("running_amina_low", Res.string.running_amina_low)
  map.put("running_default", Res.string.running_default)
  map.put("running_hyper_jump", Res.string.running_hyper_jump)
  map.put("running_hyper_squat", Res.string.running_hyper_squat)
  map.put("running_multdev", Res.string.running_multdev)
  map.put("running_sticker", Res.string.running_sticker)
  map.put("running_suleiman", Res.string.running_suleiman)
  map.put("running_suleiman_high", Res.string.running_suleiman_high)
  map.put("running_suleiman_low", Res.string.running_suleiman_low)
  // The terra_ink_theme keys run from autumn to warm_beige. The last three read the accessors
  // declared at the top of this file, and the rest are read the same way through Res.string.
  map.put("terra_ink_theme_autumn", Res.string.terra_ink_theme_autumn)
  map.put("terra_ink_theme_blueprint", Res.string.terra_ink_theme_blueprint)
  map.put("terra_ink_theme_contrast_zones", Res.string.terra_ink_theme_contrast_zones)
  map.put("terra_ink_theme_copper", Res.string.terra_ink_theme_copper)
  map.put("terra_ink_theme_copper_patina", Res.string.terra_ink_theme_copper_patina)
  map.put("terra_ink_theme_coral", Res.string.terra_ink_theme_coral)
  map.put("terra_ink_theme_emerald", Res.string.terra_ink_theme_emerald)
  map.put("terra_ink_theme_forest", Res.string.terra_ink_theme_forest)
  map.put("terra_ink_theme_gradient_roads", Res.string.terra_ink_theme_gradient_roads)
  map.put("terra_ink_theme_heatwave", Res.string.terra_ink_theme_heatwave)
  map.put("terra_ink_theme_japanese_ink", Res.string.terra_ink_theme_japanese_ink)
  map.put("terra_ink_theme_midnight_blue", Res.string.terra_ink_theme_midnight_blue)
  map.put("terra_ink_theme_monochrome_blue", Res.string.terra_ink_theme_monochrome_blue)
  map.put("terra_ink_theme_neon", Res.string.terra_ink_theme_neon)
  map.put("terra_ink_theme_noir", Res.string.terra_ink_theme_noir)
  map.put("terra_ink_theme_ocean", Res.string.terra_ink_theme_ocean)
  map.put("terra_ink_theme_old_navy", Res.string.terra_ink_theme_old_navy)
  map.put("terra_ink_theme_pastel_dream", Res.string.terra_ink_theme_pastel_dream)
  map.put("terra_ink_theme_ruby", Res.string.terra_ink_theme_ruby)
  map.put("terra_ink_theme_rustic", Res.string.terra_ink_theme_rustic)
  map.put("terra_ink_theme_sage", Res.string.terra_ink_theme_sage)
  // These three theme puts reach the delegates behind the sunset, terracotta and warm_beige
  // accessors above, so registration reads their values even if nothing else has read them yet.
  map.put("terra_ink_theme_sunset", Res.string.terra_ink_theme_sunset)
  map.put("terra_ink_theme_terracotta", Res.string.terra_ink_theme_terracotta)
  map.put("terra_ink_theme_warm_beige", Res.string.terra_ink_theme_warm_beige)
  // The final three puts register the visibility_style accessors declared above. A new style
  // accessor added there also needs its own put here, or a lookup by name will not find it.
  map.put("visibility_style_always", Res.string.visibility_style_always)
  map.put("visibility_style_current", Res.string.visibility_style_current)
  map.put("visibility_style_visited", Res.string.visibility_style_visited)
}
