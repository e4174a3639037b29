/*
 * Exposes paywall and preview strings as extension properties on Res.string, and fills a
 * caller-supplied map from resource key to StringResource. Each getter forwards to the matching
 * *_delegate value and has no backing field, so nothing is cached by these properties themselves.
 * The collector reads the accessors to build its entries, so one call obtains the delegate value
 * of every key it lists. The map is mutated in place and nothing is returned.
 */
package com.mineto.ta.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource

// Accessors for the paywall and preview strings. Each one reads a lazily created
// StringResource (the *_delegate values) that is set up with the rest of this
// group's string resources.

public val Res.string.paywall_use_forever: StringResource
    get() = paywall_use_forever_delegate.value

/**
 * The getter has no backing field, so every read of this property evaluates
 * paywall_yearly_button_delegate.value again instead of keeping its own copy.
 */
public val Res.string.paywall_yearly_button: StringResource
    get() = paywall_yearly_button_delegate.value

public val Res.string.paywall_yearly_description: StringResource
    get() = paywall_yearly_description_delegate.value

public val Res.string.paywall_yearly_plan: StringResource
    get() = paywall_yearly_plan_delegate.value

public val Res.string.paywall_yearly_title: StringResource
    get() = paywall_yearly_title_delegate.value

/**
 * The preview accessors run in alphabetical order down to preview_flag_mark, the same order the
 * collector uses for these keys, so each accessor can be matched with its put by position.
 */
public val Res.string.preview_add_photo: StringResource
    get() = preview_add_photo_delegate.value

public val Res.string.preview_add_place_labels: StringResource
    get() = preview_add_place_labels_delegate.value

public val Res.string.preview_add_text: StringResource
    get() = preview_add_text_delegate.value

public val Res.string.preview_back: StringResource
    get() = preview_back_delegate.value

public val Res.string.preview_buffering: StringResource
    get() = preview_buffering_delegate.value

public val Res.string.preview_cancel: StringResource
    get() = preview_cancel_delegate.value

public val Res.string.preview_caption: StringResource
    get() = preview_caption_delegate.value

public val Res.string.preview_choose_color: StringResource
    get() = preview_choose_color_delegate.value

public val Res.string.preview_colors: StringResource
    get() = preview_colors_delegate.value

public val Res.string.preview_countries: StringResource
    get() = preview_countries_delegate.value

public val Res.string.preview_country: StringResource
    get() = preview_country_delegate.value

/**
 * The suffix is part of the key, so preview_country_name_example and preview_country_name_heading
 * read different delegates and get separate map entries.
 */
public val Res.string.preview_country_name_example: StringResource
    get() = preview_country_name_example_delegate.value

public val Res.string.preview_country_name_heading: StringResource
    get() = preview_country_name_heading_delegate.value

/**
 * Line one and line two are two separate resources with separate keys, so changing one leaves the
 * other untouched.
 */
public val Res.string.preview_country_title_line_one: StringResource
    get() = preview_country_title_line_one_delegate.value

public val Res.string.preview_country_title_line_two: StringResource
    get() = preview_country_title_line_two_delegate.value

/**
 * None of the four preview_cover_* accessors reads another; each forwards only to its own
 * delegate.
 */
public val Res.string.preview_cover_download: StringResource
    get() = preview_cover_download_delegate.value

public val Res.string.preview_cover_failed: StringResource
    get() = preview_cover_failed_delegate.value

public val Res.string.preview_cover_image: StringResource
    get() = preview_cover_image_delegate.value

public val Res.string.preview_cover_saved: StringResource
    get() = preview_cover_saved_delegate.value

public val Res.string.preview_current: StringResource
    get() = preview_current_delegate.value

public val Res.string.preview_days: StringResource
    get() = preview_days_delegate.value

public val Res.string.preview_destination: StringResource
    get() = preview_destination_delegate.value

public val Res.string.preview_disable: StringResource
    get() = preview_disable_delegate.value

public val Res.string.preview_distance: StringResource
    get() = preview_distance_delegate.value

public val Res.string.preview_done: StringResource
    get() = preview_done_delegate.value

public val Res.string.preview_duration: StringResource
    get() = preview_duration_delegate.value

public val Res.string.preview_edit: StringResource
    get() = preview_edit_delegate.value

/**
 * The property name, the delegate name without its _delegate suffix, and the collector's key
 * string are all the same text. A rename has to change all three, or lookups by key stop finding
 * this resource.
 */
public val Res.string.preview_edit_labels: StringResource
    get() = preview_edit_labels_delegate.value

public val Res.string.preview_edit_place_label: StringResource
    get() = preview_edit_place_label_delegate.value

public val Res.string.preview_error: StringResource
    get() = preview_error_delegate.value

public val Res.string.preview_export: StringResource
    get() = preview_export_delegate.value

public val Res.string.preview_flag: StringResource
    get() = preview_flag_delegate.value

/**
 * preview_flag_mark is the last accessor here and also the last key the collector registers, which
 * keeps both lists in the same alphabetical order.
 */
public val Res.string.preview_flag_mark: StringResource
    get() = preview_flag_mark_delegate.value

// Registers every string resource of this group under its resource key.
@InternalResourceApi
public fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Each put stores what the matching accessor returns under a key written as a plain string. The
  // compiler does not check that string against the property name, so a typo shows up only when
  // the map is looked up by that key.
  map.put("export_notification_allow", Res.string.export_notification_allow)
  map.put("export_notification_continue", Res.string.export_notification_continue)
  map.put("export_notification_message", Res.string.export_notification_message)
  map.put("export_notification_settings_action", Res.string.export_notification_settings_action)
  map.put("export_notification_settings_message", Res.string.export_notification_settings_message)
  map.put("export_notification_settings_title", Res.string.export_notification_settings_title)
  map.put("export_notification_title", Res.string.export_notification_title)
  map.put("export_watermark_message", Res.string.export_watermark_message)
  map.put("export_watermark_remove", Res.string.export_watermark_remove)
  map.put("export_watermark_title", Res.string.export_watermark_title)
  map.put("export_watermark_with", Res.string.export_watermark_with)
  // The gated_export_* keys come after the export_* block because "export" sorts before "gated";
  // adding a key in its sorted place keeps the list easy to check against the accessors.
  map.put("gated_export_chip_frame", Res.string.gated_export_chip_frame)
  map.put("gated_export_chip_map", Res.string.gated_export_chip_map)
  map.put("gated_export_chip_place_label", Res.string.gated_export_chip_place_label)
  map.put("gated_export_chip_real_route", Res.string.gated_export_chip_real_route)
  map.put("gated_export_chip_vehicle_model", Res.string.gated_export_chip_vehicle_model)
  map.put("gated_export_confirm_cancel", Res.string.gated_export_confirm_cancel)
  map.put("gated_export_confirm_continue", Res.string.gated_export_confirm_continue)
  map.put("gated_export_confirm_message", Res.string.gated_export_confirm_message)
  map.put("gated_export_confirm_title", Res.string.gated_export_confirm_title)
  map.put("gated_export_free_settings", Res.string.gated_export_free_settings)
  map.put("gated_export_message", Res.string.gated_export_message)
  map.put("gated_export_title", Res.string.gated_export_title)
  map.put("gated_export_upgrade", Res.string.gated_export_upgrade)
  // The _high and _low variants are keys of their own, each with its own resource, and they sit
  // right after their base key in sorted order.
  map.put("intro_2d", Res.string.intro_2d)
  map.put("intro_back_to_front", Res.string.intro_back_to_front)
  map.put("intro_back_to_front_high", Res.string.intro_back_to_front_high)
  map.put("intro_back_to_front_low", Res.string.intro_back_to_front_low)
  map.put("intro_default", Res.string.intro_default)
  map.put("intro_empty", Res.string.intro_empty)
  map.put("intro_front_to_back", Res.string.intro_front_to_back)
  map.put("intro_front_to_back_high", Res.string.intro_front_to_back_high)
  map.put("intro_front_to_back_low", Res.string.intro_front_to_back_low)
  map.put("intro_globe", Res.string.intro_globe)
  map.put("intro_rotate_cclock", Res.string.intro_rotate_cclock)
  map.put("intro_rotate_clock", Res.string.intro_rotate_clock)
  map.put("intro_zoom_in", Res.string.intro_zoom_in)
  map.put("intro_zoom_out", Res.string.intro_zoom_out)
  // km, mile and nautical_mile have no prefix, yet they still follow the sorted order:
  // "intro_zoom_out" < "km" < "mile" < "nautical_mile" < "outro_2d".
  map.put("km", Res.string.km)
  map.put("mile", Res.string.mile)
  map.put("nautical_mile", Res.string.nautical_mile)
  // As with intro_*, each outro_* variant such as outro_spin_reverse_low is registered under its
  // full name, and the map holds no link between a variant and its base key.
  map.put("outro_2d", Res.string.outro_2d)
  map.put("outro_default", Res.string.outro_default)
  map.put("outro_multdev", Res.string.outro_multdev)
  map.put("outro_rotate_cclock", Res.string.outro_rotate_cclock)
  map.put("outro_rotate_clock", Res.string.outro_rotate_clock)
  map.put("outro_spin", Res.string.outro_spin)
  map.put("outro_spin_high", Res.string.outro_spin_high)
  map.put("outro_spin_low", Res.string.outro_spin_low)
  map.put("outro_spin_reverse", Res.string.outro_spin_reverse)
  map.put("outro_spin_reverse_high", Res.string.outro_spin_reverse_high)
  map.put("outro_spin_reverse_low", Res.string.outro_spin_reverse_low)
  map.put("outro_zoom_in", Res.string.outro_zoom_in)
  map.put("outro_zoom_out", Res.string.outro_zoom_out)
  // Reading Res.string.paywall_back here goes through its getter like any other accessor, so
  // registering it obtains its delegate value during this call.
  map.put("paywall_back", Res.string.paywall_back)
  map.put("paywall_day", Res.string.paywall_day)
  map.put("paywall_hours", Res.string.paywall_hours)
  map.put("paywall_hurry", Res.string.paywall_hurry)
  map.put("paywall_minutes", Res.string.paywall_minutes)
  map.put("paywall_pay_once", Res.string.paywall_pay_once)
  map.put("paywall_restore", Res.string.paywall_restore)
  map.put("paywall_subscribe", Res.string.paywall_subscribe)
  // From this key to the end, every put reads an accessor declared above. For example,
  // put("paywall_use_forever", ...) evaluates paywall_use_forever_delegate.value through its
  // getter.
  map.put("paywall_use_forever", Res.string.paywall_use_forever)
  map.put("paywall_yearly_button", Res.string.paywall_yearly_button)
  map.put("paywall_yearly_description", Res.string.paywall_yearly_description)
  map.put("paywall_yearly_plan", Res.string.paywall_yearly_plan)
  map.put("paywall_yearly_title", Res.string.paywall_yearly_title)
  // The preview_* puts follow the same order as the preview accessors above, so any missing or
  // extra key shows up when the two lists are compared side by side.
  map.put("preview_add_photo", Res.string.preview_add_photo)
  map.put("preview_add_place_labels", Res.string.preview_add_place_labels)
  map.put("preview_add_text", Res.string.preview_add_text)
  map.put("preview_back", Res.string.preview_back)
  map.put("preview_buffering", Res.string.preview_buffering)
  map.put("preview_cancel", Res.string.preview_cancel)
  map.put("preview_caption", Res.string.preview_caption)
  map.put("preview_choose_color", Res.string.preview_choose_color)
  map.put("preview_colors", Res.string.preview_colors)
  map.put("preview_countries", Res.string.preview_countries)
  map.put("preview_country", Res.string.preview_country)
  map.put("preview_country_name_example", Res.string.preview_country_name_example)
  map.put("preview_country_name_heading", Res.string.preview_country_name_heading)
  map.put("preview_country_title_line_one", Res.string.preview_country_title_line_one)
  map.put("preview_country_title_line_two", Res.string.preview_country_title_line_two)
  map.put("preview_cover_download", Res.string.preview_cover_download)
  map.put("preview_cover_failed", Res.string.preview_cover_failed)
  map.put("preview_cover_image", Res.string.preview_cover_image)
  map.put("preview_cover_saved", Res.string.preview_cover_saved)
  map.put("preview_current", Res.string.preview_current)
  map.put("preview_days", Res.string.preview_days)
  map.put("preview_destination", Res.string.preview_destination)
  map.put("preview_disable", Res.string.preview_disable)
  map.put("preview_distance", Res.string.preview_distance)
  map.put("preview_done", Res.string.preview_done)
  map.put("preview_duration", Res.string.preview_duration)
  map.put("preview_edit", Res.string.preview_edit)
  map.put("preview_edit_labels", Res.string.preview_edit_labels)
  map.put("preview_edit_place_label", Res.string.preview_edit_place_label)
  map.put("preview_error", Res.string.preview_error)
  map.put("preview_export", Res.string.preview_export)
  map.put("preview_flag", Res.string.preview_flag)
  // There are 100 puts here, and all their keys are distinct. A map that held none of these keys
  // beforehand grows by exactly 100 entries. A key that is already present gets its value
  // replaced, because put overwrites it and the old value it returns is ignored.
  map.put("preview_flag_mark", Res.string.preview_flag_mark)
}
