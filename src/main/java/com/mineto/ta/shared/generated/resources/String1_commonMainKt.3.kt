/*
 * Declares string resource accessors as extension properties on Res.string, with ids 4210 through
 * 4284. Each one passes CommonMainString a numeric id, a key that is the same as the property
 * name, and English default text. Every property delegates to lazy, so its CommonMainString is
 * built on the first read and the same instance is returned on each later read. Kotlin's default
 * synchronized lazy mode means concurrent first reads still build it only once. Entries are sorted
 * by key in code-point order, and the id rises by one on each line, so id order and key order
 * agree.
 */
package com.mineto.ta.shared.generated.resources

import org.jetbrains.compose.resources.StringResource

// Extension properties on Res.string for the preview, ratio, resolution, running and
// terra ink theme strings. Each resource is created lazily on first access.
public val Res.string.preview_premium: StringResource by lazy { CommonMainString(4210, "preview_premium", "Premium") }
/**
 * A delegated extension property cannot hold state per receiver. Its lazy delegate lives at top
 * level, so every Res.string receiver reads one shared StringResource.
 */
public val Res.string.preview_reconfiguring: StringResource by lazy { CommonMainString(4211, "preview_reconfiguring", "Reconfiguring") }
public val Res.string.preview_region: StringResource by lazy { CommonMainString(4212, "preview_region", "Region") }
public val Res.string.preview_remove: StringResource by lazy { CommonMainString(4213, "preview_remove", "Remove") }
/**
 * preview_remove is a prefix of preview_remove_watermark, so it sorts first and takes the lower
 * id, 4213 against 4214. The two keys are separate resources.
 */
public val Res.string.preview_remove_watermark: StringResource by lazy { CommonMainString(4214, "preview_remove_watermark", "Remove watermark") }
/**
 * The preview_scene_ entries hold ids 4215 to 4227, thirteen keys in all, in alphabetical order
 * from advanced to zoom.
 */
public val Res.string.preview_scene_advanced: StringResource by lazy { CommonMainString(4215, "preview_scene_advanced", "Advanced") }
public val Res.string.preview_scene_atlas: StringResource by lazy { CommonMainString(4216, "preview_scene_atlas", "Atlas") }
public val Res.string.preview_scene_camera_angle: StringResource by lazy { CommonMainString(4217, "preview_scene_camera_angle", "Camera angle") }
public val Res.string.preview_scene_default: StringResource by lazy { CommonMainString(4218, "preview_scene_default", "Default") }
public val Res.string.preview_scene_follow: StringResource by lazy { CommonMainString(4219, "preview_scene_follow", "Follow") }
public val Res.string.preview_scene_intro: StringResource by lazy { CommonMainString(4220, "preview_scene_intro", "Intro") }
public val Res.string.preview_scene_lead: StringResource by lazy { CommonMainString(4221, "preview_scene_lead", "Lead") }
public val Res.string.preview_scene_orbit: StringResource by lazy { CommonMainString(4222, "preview_scene_orbit", "Orbit") }
public val Res.string.preview_scene_outro: StringResource by lazy { CommonMainString(4223, "preview_scene_outro", "Outro") }
public val Res.string.preview_scene_running: StringResource by lazy { CommonMainString(4224, "preview_scene_running", "Running") }
public val Res.string.preview_scene_sticker: StringResource by lazy { CommonMainString(4225, "preview_scene_sticker", "Sticker") }
public val Res.string.preview_scene_style: StringResource by lazy { CommonMainString(4226, "preview_scene_style", "Style") }
public val Res.string.preview_scene_zoom: StringResource by lazy { CommonMainString(4227, "preview_scene_zoom", "Zoom") }
/**
 * The default text is only the letter s and has no format placeholder, so any number shown beside
 * it must be joined by the caller.
 */
public val Res.string.preview_seconds: StringResource by lazy { CommonMainString(4228, "preview_seconds", "s") }
/**
 * preview_seconds (4228) comes before preview_seek (4229) because c sorts before e in the fourth
 * letter after the prefix.
 */
public val Res.string.preview_seek: StringResource by lazy { CommonMainString(4229, "preview_seek", "Seek") }
public val Res.string.preview_select: StringResource by lazy { CommonMainString(4230, "preview_select", "Select") }
public val Res.string.preview_select_cover_style: StringResource by lazy { CommonMainString(4231, "preview_select_cover_style", "Select cover style") }
/**
 * The colon is part of the default text here, unlike preview_show_all. A caller that adds its own
 * colon would show two.
 */
public val Res.string.preview_show: StringResource by lazy { CommonMainString(4232, "preview_show", "Show:") }
public val Res.string.preview_show_all: StringResource by lazy { CommonMainString(4233, "preview_show_all", "Show all") }
public val Res.string.preview_show_place_label_flags: StringResource by lazy { CommonMainString(4234, "preview_show_place_label_flags", "Show flags") }
public val Res.string.preview_smoothen_route: StringResource by lazy { CommonMainString(4235, "preview_smoothen_route", "Smoothen route") }
public val Res.string.preview_solid: StringResource by lazy { CommonMainString(4236, "preview_solid", "Solid") }
public val Res.string.preview_start: StringResource by lazy { CommonMainString(4237, "preview_start", "Start") }
/**
 * Like preview_visited, this text is all lowercase and has no placeholder, so any count next to it
 * is composed outside the resource.
 */
public val Res.string.preview_states: StringResource by lazy { CommonMainString(4238, "preview_states", "states") }
public val Res.string.preview_stop: StringResource by lazy { CommonMainString(4239, "preview_stop", "Stop") }
public val Res.string.preview_stopping: StringResource by lazy { CommonMainString(4240, "preview_stopping", "Stopping") }
public val Res.string.preview_stops_only: StringResource by lazy { CommonMainString(4241, "preview_stops_only", "Stops only") }
public val Res.string.preview_unit: StringResource by lazy { CommonMainString(4242, "preview_unit", "Unit") }
public val Res.string.preview_use_cover_intro: StringResource by lazy { CommonMainString(4243, "preview_use_cover_intro", "Use cover intro") }
public val Res.string.preview_visited: StringResource by lazy { CommonMainString(4244, "preview_visited", "visited") }
public val Res.string.preview_visited_countries: StringResource by lazy { CommonMainString(4245, "preview_visited_countries", "Visited countries") }
/**
 * ratio_16_9 sorts before ratio_1_1 because the character 6 (0x36) precedes the underscore (0x5F)
 * in code-point order. The text puts a space on each side of the colon.
 */
public val Res.string.ratio_16_9: StringResource by lazy { CommonMainString(4246, "ratio_16_9", "16 : 9") }
public val Res.string.ratio_1_1: StringResource by lazy { CommonMainString(4247, "ratio_1_1", "1 : 1") }
public val Res.string.ratio_9_16: StringResource by lazy { CommonMainString(4248, "ratio_9_16", "9 : 16") }
/**
 * resolution_fhd sorts before resolution_hd, f before h, so the 1080p label takes the lower id,
 * 4249.
 */
public val Res.string.resolution_fhd: StringResource by lazy { CommonMainString(4249, "resolution_fhd", "1080p") }
public val Res.string.resolution_hd: StringResource by lazy { CommonMainString(4250, "resolution_hd", "720p") }
/**
 * Its default text is the two-letter string en rather than a display label.
 */
public val Res.string.resource_locale_probe: StringResource by lazy { CommonMainString(4251, "resource_locale_probe", "en") }
/**
 * The running_ entries use ids 4252 to 4263, twelve keys. In several of them the text does not
 * repeat the key's words, so a lookup must use the key exactly as written, not the label.
 */
public val Res.string.running_2d: StringResource by lazy { CommonMainString(4252, "running_2d", "2D") }
public val Res.string.running_amina: StringResource by lazy { CommonMainString(4253, "running_amina", "Auntie Amina") }
public val Res.string.running_amina_high: StringResource by lazy { CommonMainString(4254, "running_amina_high", "Auntie Amina High") }
public val Res.string.running_amina_low: StringResource by lazy { CommonMainString(4255, "running_amina_low", "Auntie Amina Low") }
/**
 * The text matches preview_scene_default (4218), but this key has its own id, 4256. The two
 * resources stay distinct even when their English text is identical.
 */
public val Res.string.running_default: StringResource by lazy { CommonMainString(4256, "running_default", "Default") }
public val Res.string.running_hyper_jump: StringResource by lazy { CommonMainString(4257, "running_hyper_jump", "Hyper Jump") }
public val Res.string.running_hyper_squat: StringResource by lazy { CommonMainString(4258, "running_hyper_squat", "Hyper Squat") }
public val Res.string.running_multdev: StringResource by lazy { CommonMainString(4259, "running_multdev", "Multdev") }
/**
 * The text also matches preview_scene_sticker (4225). A translation can change one of these
 * without the other because the ids differ.
 */
public val Res.string.running_sticker: StringResource by lazy { CommonMainString(4260, "running_sticker", "Sticker") }
public val Res.string.running_suleiman: StringResource by lazy { CommonMainString(4261, "running_suleiman", "Uncle Sulei") }
public val Res.string.running_suleiman_high: StringResource by lazy { CommonMainString(4262, "running_suleiman_high", "Uncle Sulei High") }
public val Res.string.running_suleiman_low: StringResource by lazy { CommonMainString(4263, "running_suleiman_low", "Uncle Sulei Low") }
/**
 * The terra_ink_theme_ entries use ids 4264 to 4284, twenty-one keys. Some labels add a word the
 * key lacks, for example autumn becomes Autumn Glow, so label and key cannot be derived from each
 * other.
 */
public val Res.string.terra_ink_theme_autumn: StringResource by lazy { CommonMainString(4264, "terra_ink_theme_autumn", "Autumn Glow") }
public val Res.string.terra_ink_theme_blueprint: StringResource by lazy { CommonMainString(4265, "terra_ink_theme_blueprint", "Blueprint") }
public val Res.string.terra_ink_theme_contrast_zones: StringResource by lazy { CommonMainString(4266, "terra_ink_theme_contrast_zones", "Contrast Zones") }
public val Res.string.terra_ink_theme_copper: StringResource by lazy { CommonMainString(4267, "terra_ink_theme_copper", "Copper") }
public val Res.string.terra_ink_theme_copper_patina: StringResource by lazy { CommonMainString(4268, "terra_ink_theme_copper_patina", "Copper Patina") }
public val Res.string.terra_ink_theme_coral: StringResource by lazy { CommonMainString(4269, "terra_ink_theme_coral", "Coral") }
public val Res.string.terra_ink_theme_emerald: StringResource by lazy { CommonMainString(4270, "terra_ink_theme_emerald", "Emerald Mint") }
public val Res.string.terra_ink_theme_forest: StringResource by lazy { CommonMainString(4271, "terra_ink_theme_forest", "Forest") }
public val Res.string.terra_ink_theme_gradient_roads: StringResource by lazy { CommonMainString(4272, "terra_ink_theme_gradient_roads", "Gradient Roads") }
public val Res.string.terra_ink_theme_heatwave: StringResource by lazy { CommonMainString(4273, "terra_ink_theme_heatwave", "Heatwave") }
public val Res.string.terra_ink_theme_japanese_ink: StringResource by lazy { CommonMainString(4274, "terra_ink_theme_japanese_ink", "Japanese Ink") }
/**
 * The key midnight_blue sorts under m with id 4275, while the Midnight Noir label belongs to the
 * key noir with id 4278. Order follows keys, not labels.
 */
public val Res.string.terra_ink_theme_midnight_blue: StringResource by lazy { CommonMainString(4275, "terra_ink_theme_midnight_blue", "Midnight Blue") }
public val Res.string.terra_ink_theme_monochrome_blue: StringResource by lazy { CommonMainString(4276, "terra_ink_theme_monochrome_blue", "Monochrome Blue") }
public val Res.string.terra_ink_theme_neon: StringResource by lazy { CommonMainString(4277, "terra_ink_theme_neon", "Neon") }
/**
 * The label starts with Midnight, yet the entry sits after neon because sorting uses the key noir.
 */
public val Res.string.terra_ink_theme_noir: StringResource by lazy { CommonMainString(4278, "terra_ink_theme_noir", "Midnight Noir") }
public val Res.string.terra_ink_theme_ocean: StringResource by lazy { CommonMainString(4279, "terra_ink_theme_ocean", "Ocean") }
public val Res.string.terra_ink_theme_old_navy: StringResource by lazy { CommonMainString(4280, "terra_ink_theme_old_navy", "Old Navy") }
public val Res.string.terra_ink_theme_pastel_dream: StringResource by lazy { CommonMainString(4281, "terra_ink_theme_pastel_dream", "Pastel Dream") }
/**
 * ruby expands to Ruby Velvet. The short key stays the lookup name and the longer text is only the
 * default label.
 */
public val Res.string.terra_ink_theme_ruby: StringResource by lazy { CommonMainString(4282, "terra_ink_theme_ruby", "Ruby Velvet") }
public val Res.string.terra_ink_theme_rustic: StringResource by lazy { CommonMainString(4283, "terra_ink_theme_rustic", "Rustic") }
/**
 * sage, id 4284, is the highest id declared here. Its label likewise adds a second word, Stone, to
 * the key.
 */
public val Res.string.terra_ink_theme_sage: StringResource by lazy { CommonMainString(4284, "terra_ink_theme_sage", "Sage Stone") }
