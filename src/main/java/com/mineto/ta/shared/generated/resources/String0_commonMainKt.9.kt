/*
 * Declares lazily built string-resource descriptors and the Res.string extension properties that
 * return them. Each delegate is a Kotlin lazy whose initializer creates one StringResource. That
 * StringResource holds an id, a key and a single ResourceItem naming a .cvr file plus a byte
 * offset and length inside it. An extension getter reads its delegate's value, so a descriptor is
 * first built when code first asks for it, and the same cached instance is returned on every later
 * access. The getters share no other state and can be called in any order.
 */
package com.mineto.ta.shared.generated.resources

import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * The property is private, so only the Res.string.km getter in this same file can reach it. The
 * annotation sits on the property itself and does not change when or how the lazy initializer
 * runs.
 */
@ResourceContentHash(hash = 2939326)
private val km_delegate = lazy {
    // The items set has exactly one ResourceItem with an empty qualifier set, so any lookup has
    // only this one candidate to pick. Offset 2309 and length 14 select bytes 2309 through 2322 of
    // the .cvr file.
    StringResource(
  id = "string:km", 
  key = "km", 
  items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 2309L, 14L))
)
}

/**
 * The delegate is internal rather than private, so other files in the same module can read its
 * value. Kotlin's default lazy mode synchronizes the first initialization, so the StringResource
 * is built once even if two threads ask for it at the same moment.
 */
@ResourceContentHash(hash = -1470115)
internal val preview_edit_place_label_delegate = lazy {
    // The id repeats the key with a "string:" prefix, as every descriptor in this file does, so
    // renaming a key means changing both strings together. Offset 4650 with length 56 covers bytes
    // 4650 through 4705.
    StringResource(
  id = "string:preview_edit_place_label", 
  key = "preview_edit_place_label", 
  items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4650L, 56L))
)
}

/**
 * Like the other delegates, this one does no work at load time. Its initializer runs only on the
 * first read of its value.
 */
@ResourceContentHash(hash = 1309604692)
internal val preview_error_delegate = lazy {
    // Offset 4736 plus length 61 gives a last byte of 4796, so the entry ends just before
    // preview_export's range begins at 4798.
    StringResource(
  id = "string:preview_error", 
  key = "preview_error", 
  items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4736L, 61L))
)
}

/**
 * This delegate is internal and follows the same lazy pattern as the others. Its value is
 * therefore a single shared StringResource per process.
 */
@ResourceContentHash(hash = 762773580)
internal val preview_export_delegate = lazy {
    // Bytes 4798 through 4827 belong to this entry, which ends one byte before preview_flag_mark
    // starts at 4829. The ranges shown here never overlap, and each entry can be read on its own.
    StringResource(
  id = "string:preview_export", 
  key = "preview_export", 
  items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4798L, 30L))
)
}

/**
 * The property is declared after preview_export, but its offset is not next in sequence.
 * Declaration order in this file does not follow byte order in the .cvr file.
 */
@ResourceContentHash(hash = -1630445368)
internal val preview_flag_delegate = lazy {
    // Every descriptor points into the file at a fixed offset and length. Changing the .cvr
    // contents without updating these two numbers would make the read cover a different slice of
    // bytes. Here the slice is 4867 through 4894.
    StringResource(
  id = "string:preview_flag", 
  key = "preview_flag", 
  items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4867L, 28L))
)
}

/**
 * The delegate is internal, so it is readable from elsewhere in the module. No getter in this file
 * exposes it.
 */
@ResourceContentHash(hash = -1785608515)
internal val preview_flag_mark_delegate = lazy {
    // Offset 4829 with length 37 spans bytes 4829 through 4865. This entry therefore sits between
    // preview_export (ending at 4827) and preview_flag (starting at 4867), even though
    // preview_flag is declared first.
    StringResource(
  id = "string:preview_flag_mark", 
  key = "preview_flag_mark", 
  items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4829L, 37L))
)
}

/**
 * resource: string:export_notification_allow
 */
val Res.string.export_notification_allow: StringResource
    get() = export_notification_allow_delegate.value

/**
 * resource: string:export_notification_continue
 */
val Res.string.export_notification_continue: StringResource
    get() = export_notification_continue_delegate.value

/**
 * resource: string:export_notification_message
 */
val Res.string.export_notification_message: StringResource
    get() = export_notification_message_delegate.value

/**
 * resource: string:export_notification_settings_action
 */
val Res.string.export_notification_settings_action: StringResource
    get() = export_notification_settings_action_delegate.value

/**
 * resource: string:export_notification_settings_message
 */
val Res.string.export_notification_settings_message: StringResource
    get() = export_notification_settings_message_delegate.value

/**
 * resource: string:export_notification_settings_title
 */
val Res.string.export_notification_settings_title: StringResource
    get() = export_notification_settings_title_delegate.value

/**
 * resource: string:export_notification_title
 */
val Res.string.export_notification_title: StringResource
    get() = export_notification_title_delegate.value

/**
 * resource: string:export_watermark_message
 */
val Res.string.export_watermark_message: StringResource
    get() = export_watermark_message_delegate.value

/**
 * resource: string:export_watermark_remove
 */
val Res.string.export_watermark_remove: StringResource
    get() = export_watermark_remove_delegate.value

/**
 * resource: string:export_watermark_title
 */
val Res.string.export_watermark_title: StringResource
    get() = export_watermark_title_delegate.value

/**
 * resource: string:export_watermark_with
 */
val Res.string.export_watermark_with: StringResource
    get() = export_watermark_with_delegate.value

/**
 * resource: string:gated_export_chip_frame
 */
val Res.string.gated_export_chip_frame: StringResource
    get() = gated_export_chip_frame_delegate.value

/**
 * resource: string:gated_export_chip_map
 */
val Res.string.gated_export_chip_map: StringResource
    get() = gated_export_chip_map_delegate.value

/**
 * resource: string:gated_export_chip_place_label
 */
val Res.string.gated_export_chip_place_label: StringResource
    get() = gated_export_chip_place_label_delegate.value

/**
 * resource: string:gated_export_chip_real_route
 */
val Res.string.gated_export_chip_real_route: StringResource
    get() = gated_export_chip_real_route_delegate.value

/**
 * resource: string:gated_export_chip_vehicle_model
 */
val Res.string.gated_export_chip_vehicle_model: StringResource
    get() = gated_export_chip_vehicle_model_delegate.value

/**
 * resource: string:gated_export_confirm_cancel
 */
val Res.string.gated_export_confirm_cancel: StringResource
    get() = gated_export_confirm_cancel_delegate.value

/**
 * resource: string:gated_export_confirm_continue
 */
val Res.string.gated_export_confirm_continue: StringResource
    get() = gated_export_confirm_continue_delegate.value

/**
 * resource: string:gated_export_confirm_message
 */
val Res.string.gated_export_confirm_message: StringResource
    get() = gated_export_confirm_message_delegate.value

/**
 * resource: string:gated_export_confirm_title
 */
val Res.string.gated_export_confirm_title: StringResource
    get() = gated_export_confirm_title_delegate.value

/**
 * resource: string:gated_export_free_settings
 */
val Res.string.gated_export_free_settings: StringResource
    get() = gated_export_free_settings_delegate.value

/**
 * resource: string:gated_export_message
 */
val Res.string.gated_export_message: StringResource
    get() = gated_export_message_delegate.value

/**
 * resource: string:gated_export_title
 */
val Res.string.gated_export_title: StringResource
    get() = gated_export_title_delegate.value

/**
 * resource: string:gated_export_upgrade
 */
val Res.string.gated_export_upgrade: StringResource
    get() = gated_export_upgrade_delegate.value

/**
 * resource: string:km
 */
val Res.string.km: StringResource
    get() = km_delegate.value

/**
 * resource: string:mile
 */
val Res.string.mile: StringResource
    get() = mile_delegate.value

/**
 * resource: string:nautical_mile
 */
val Res.string.nautical_mile: StringResource
    get() = nautical_mile_delegate.value

/**
 * resource: string:outro_default
 */
val Res.string.outro_default: StringResource
    get() = outro_default_delegate.value

/**
 * resource: string:outro_spin
 */
val Res.string.outro_spin: StringResource
    get() = outro_spin_delegate.value

/**
 * resource: string:outro_spin_low
 */
val Res.string.outro_spin_low: StringResource
    get() = outro_spin_low_delegate.value

/**
 * resource: string:outro_spin_high
 */
val Res.string.outro_spin_high: StringResource
    get() = outro_spin_high_delegate.value

/**
 * resource: string:outro_2d
 */
val Res.string.outro_2d: StringResource
    get() = outro_2d_delegate.value

/**
 * resource: string:outro_zoom_in
 */
val Res.string.outro_zoom_in: StringResource
    get() = outro_zoom_in_delegate.value

/**
 * resource: string:outro_zoom_out
 */
val Res.string.outro_zoom_out: StringResource
    get() = outro_zoom_out_delegate.value

/**
 * resource: string:outro_rotate_clock
 */
val Res.string.outro_rotate_clock: StringResource
    get() = outro_rotate_clock_delegate.value

/**
 * resource: string:outro_rotate_cclock
 */
val Res.string.outro_rotate_cclock: StringResource
    get() = outro_rotate_cclock_delegate.value

/**
 * resource: string:outro_spin_reverse
 */
val Res.string.outro_spin_reverse: StringResource
    get() = outro_spin_reverse_delegate.value

/**
 * resource: string:outro_spin_reverse_low
 */
val Res.string.outro_spin_reverse_low: StringResource
    get() = outro_spin_reverse_low_delegate.value

/**
 * resource: string:outro_spin_reverse_high
 */
val Res.string.outro_spin_reverse_high: StringResource
    get() = outro_spin_reverse_high_delegate.value

/**
 * resource: string:outro_multdev
 */
val Res.string.outro_multdev: StringResource
    get() = outro_multdev_delegate.value

/**
 * resource: string:intro_default
 */
val Res.string.intro_default: StringResource
    get() = intro_default_delegate.value

/**
 * resource: string:intro_back_to_front
 */
val Res.string.intro_back_to_front: StringResource
    get() = intro_back_to_front_delegate.value

/**
 * resource: string:intro_back_to_front_low
 */
val Res.string.intro_back_to_front_low: StringResource
    get() = intro_back_to_front_low_delegate.value

/**
 * resource: string:intro_back_to_front_high
 */
val Res.string.intro_back_to_front_high: StringResource
    get() = intro_back_to_front_high_delegate.value

/**
 * resource: string:intro_2d
 */
val Res.string.intro_2d: StringResource
    get() = intro_2d_delegate.value

/**
 * resource: string:intro_zoom_in
 */
val Res.string.intro_zoom_in: StringResource
    get() = intro_zoom_in_delegate.value

/**
 * resource: string:intro_zoom_out
 */
val Res.string.intro_zoom_out: StringResource
    get() = intro_zoom_out_delegate.value

/**
 * resource: string:intro_empty
 */
val Res.string.intro_empty: StringResource
    get() = intro_empty_delegate.value

/**
 * resource: string:intro_rotate_clock
 */
val Res.string.intro_rotate_clock: StringResource
    get() = intro_rotate_clock_delegate.value

/**
 * resource: string:intro_rotate_cclock
 */
val Res.string.intro_rotate_cclock: StringResource
    get() = intro_rotate_cclock_delegate.value

/**
 * resource: string:intro_front_to_back
 */
val Res.string.intro_front_to_back: StringResource
    get() = intro_front_to_back_delegate.value

/**
 * resource: string:intro_front_to_back_low
 */
val Res.string.intro_front_to_back_low: StringResource
    get() = intro_front_to_back_low_delegate.value

/**
 * resource: string:intro_front_to_back_high
 */
val Res.string.intro_front_to_back_high: StringResource
    get() = intro_front_to_back_high_delegate.value

/**
 * resource: string:intro_globe
 */
val Res.string.intro_globe: StringResource
    get() = intro_globe_delegate.value

/**
 * resource: string:paywall_back
 */
val Res.string.paywall_back: StringResource
    get() = paywall_back_delegate.value

/**
 * resource: string:paywall_day
 */
val Res.string.paywall_day: StringResource
    get() = paywall_day_delegate.value

/**
 * resource: string:paywall_hours
 */
val Res.string.paywall_hours: StringResource
    get() = paywall_hours_delegate.value

/**
 * resource: string:paywall_hurry
 */
val Res.string.paywall_hurry: StringResource
    get() = paywall_hurry_delegate.value

/**
 * resource: string:paywall_minutes
 */
val Res.string.paywall_minutes: StringResource
    get() = paywall_minutes_delegate.value

/**
 * resource: string:paywall_pay_once
 */
val Res.string.paywall_pay_once: StringResource
    get() = paywall_pay_once_delegate.value

/**
 * resource: string:paywall_restore
 */
val Res.string.paywall_restore: StringResource
    get() = paywall_restore_delegate.value

/**
 * resource: string:paywall_subscribe
 */
val Res.string.paywall_subscribe: StringResource
    get() = paywall_subscribe_delegate.value
