/*
 * Holds the lazily built string-resource accessors for the shared module's common source set. Each
 * top-level property wraps, in a Lazy, a StringResource that carries a key, a name and one or more
 * ResourceItems. Each item names a qualifier set, a path under MD, and an offset and size within
 * that file. Nothing is built until a delegate's value is first read, and the same object is
 * returned after that. Together with the multifile annotation below, these properties join the JVM
 * facade class named String0_commonMainKt.
 */
@file:JvmName("String0_commonMainKt")
@file:JvmMultifileClass

package com.mineto.ta.shared.generated.resources

import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Every path below is built by appending a qualifier folder and file name to this prefix, so the
 * folder `values` becomes
 * `composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr`.
 * Changing it moves every lookup in this file at once. Because it is private, only this file's
 * properties see it.
 */
private const val MD: String = "composeResources/com.mineto.ta.shared.generated.resources/"

/**
 * Each delegate carries its own ResourceContentHash number, placed just above its property. The
 * values differ from one entry to the next and do not follow any order visible here.
 */
@ResourceContentHash(-1413167316)
internal val export_notification_allow_delegate: Lazy<StringResource> = lazy {
      // The key, "string:" plus the name, and the plain name are passed separately. The single
      // item has an empty qualifier set, so this string has one variant in the default values
      // file. Offset 10 and size 41 cover positions 10 through 50 of that file.
      StringResource("string:export_notification_allow", "export_notification_allow", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 41),
      ))
    }

@ResourceContentHash(1450191202)
internal val export_notification_continue_delegate: Lazy<StringResource> = lazy {
      // The default-file entries are laid out back to back with a one-byte gap between them. The
      // previous entry ends at 10 + 41 = 51, so this one starts at 52. Its 76 positions run
      // through 127, which puts the next entry at 129.
      StringResource("string:export_notification_continue", "export_notification_continue", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52, 76),
      ))
    }

@ResourceContentHash(216280297)
internal val export_notification_message_delegate: Lazy<StringResource> = lazy {
      // Each offset equals the previous offset plus its size plus one. Here 52 + 76 + 1 = 129. If
      // a size is edited without shifting every later offset, that entry and all entries after it
      // read the wrong range.
      StringResource("string:export_notification_message", "export_notification_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 129, 123),
      ))
    }

@ResourceContentHash(150857025)
internal val export_notification_settings_action_delegate: Lazy<StringResource> = lazy {
      // Offset 253 follows from 129 + 123 + 1. This entry covers positions 253 through 315, and
      // the next entry begins at 317.
      StringResource("string:export_notification_settings_action", "export_notification_settings_action", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 253, 63),
      ))
    }

@ResourceContentHash(-1562302018)
internal val export_notification_settings_message_delegate: Lazy<StringResource> = lazy {
      // Size 128 is one of the larger entries in this file. It spans positions 317 through 444 and
      // leaves 446 for the settings title.
      StringResource("string:export_notification_settings_message", "export_notification_settings_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 317, 128),
      ))
    }

@ResourceContentHash(-1369295798)
internal val export_notification_settings_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:export_notification_settings_title", "export_notification_settings_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 446, 74),
      ))
    }

@ResourceContentHash(-1763335653)
internal val export_notification_title_delegate: Lazy<StringResource> = lazy {
      // Offset 521 follows from 446 + 74 + 1. This entry ends at 581, and the watermark message
      // starts at 583.
      StringResource("string:export_notification_title", "export_notification_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 521, 61),
      ))
    }

@ResourceContentHash(2139945747)
internal val export_watermark_message_delegate: Lazy<StringResource> = lazy {
      // Offset 583 continues the same chain from 521 + 61 + 1. The entry covers positions 583
      // through 682.
      StringResource("string:export_watermark_message", "export_watermark_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 583, 100),
      ))
    }

@ResourceContentHash(183981397)
internal val export_watermark_remove_delegate: Lazy<StringResource> = lazy {
      StringResource("string:export_watermark_remove", "export_watermark_remove", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 684, 63),
      ))
    }

@ResourceContentHash(178304426)
internal val export_watermark_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:export_watermark_title", "export_watermark_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 748, 50),
      ))
    }

@ResourceContentHash(1235372449)
internal val export_watermark_with_delegate: Lazy<StringResource> = lazy {
      // Offset 799 follows from 748 + 50 + 1. This entry ends at 855, so the gated export chip
      // entries begin at 857.
      StringResource("string:export_watermark_with", "export_watermark_with", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 799, 57),
      ))
    }

@ResourceContentHash(-2059674313)
internal val gated_export_chip_frame_delegate: Lazy<StringResource> = lazy {
      // The gated export entries carry on the same layout in the same default file without any
      // reset. This entry covers positions 857 through 895.
      StringResource("string:gated_export_chip_frame", "gated_export_chip_frame", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 857, 39),
      ))
    }

@ResourceContentHash(2588340)
internal val gated_export_chip_map_delegate: Lazy<StringResource> = lazy {
      StringResource("string:gated_export_chip_map", "gated_export_chip_map", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 897, 33),
      ))
    }

@ResourceContentHash(1526018214)
internal val gated_export_chip_place_label_delegate: Lazy<StringResource> = lazy {
      StringResource("string:gated_export_chip_place_label", "gated_export_chip_place_label", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 931, 53),
      ))
    }

@ResourceContentHash(-936193858)
internal val gated_export_chip_real_route_delegate: Lazy<StringResource> = lazy {
      StringResource("string:gated_export_chip_real_route", "gated_export_chip_real_route", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 985, 52),
      ))
    }

@ResourceContentHash(712183193)
internal val gated_export_chip_vehicle_model_delegate: Lazy<StringResource> = lazy {
      // Offset 1038 follows from 985 + 52 + 1. This entry covers positions 1038 through 1096.
      StringResource("string:gated_export_chip_vehicle_model", "gated_export_chip_vehicle_model", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1038, 59),
      ))
    }

@ResourceContentHash(-1320945082)
internal val gated_export_confirm_cancel_delegate: Lazy<StringResource> = lazy {
      StringResource("string:gated_export_confirm_cancel", "gated_export_confirm_cancel", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1098, 43),
      ))
    }

@ResourceContentHash(-266370206)
internal val gated_export_confirm_continue_delegate: Lazy<StringResource> = lazy {
      StringResource("string:gated_export_confirm_continue", "gated_export_confirm_continue", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1142, 73),
      ))
    }

@ResourceContentHash(-1353961534)
internal val gated_export_confirm_message_delegate: Lazy<StringResource> = lazy {
      // Size 160 is the largest single range in this file. It covers positions 1216 through 1375,
      // and the confirm title starts at 1376 + 1 = 1377.
      StringResource("string:gated_export_confirm_message", "gated_export_confirm_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1216, 160),
      ))
    }

@ResourceContentHash(864756313)
internal val gated_export_confirm_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:gated_export_confirm_title", "gated_export_confirm_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1377, 66),
      ))
    }

@ResourceContentHash(1517840064)
internal val gated_export_free_settings_delegate: Lazy<StringResource> = lazy {
      // Offset 1444 follows from 1377 + 66 + 1. This entry ends at 1513.
      StringResource("string:gated_export_free_settings", "gated_export_free_settings", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1444, 70),
      ))
    }

@ResourceContentHash(-186873214)
internal val gated_export_message_delegate: Lazy<StringResource> = lazy {
      StringResource("string:gated_export_message", "gated_export_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1515, 92),
      ))
    }

@ResourceContentHash(1099970430)
internal val gated_export_title_delegate: Lazy<StringResource> = lazy {
      StringResource("string:gated_export_title", "gated_export_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1608, 66),
      ))
    }

@ResourceContentHash(-949068295)
internal val gated_export_upgrade_delegate: Lazy<StringResource> = lazy {
      // This is the last default-only entry. It covers positions 1675 through 1722, which places
      // the default variant of intro_2d at 1724.
      StringResource("string:gated_export_upgrade", "gated_export_upgrade", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1675, 48),
      ))
    }

/**
 * Unlike the entries above, this resource has one item per language folder plus a default item.
 * The library picks among these items by matching their qualifier sets, and the item with an empty
 * set carries no qualifier at all.
 */
@ResourceContentHash(659294282)
internal val intro_2d_delegate: Lazy<StringResource> = lazy {
      // Every language file stores this string at offset 10 with size 20, so it sits at the same
      // position in each of those files. Only the default item uses a different offset, 1724,
      // because there it comes after all the other default entries. Portuguese has two items. The
      // `values-pt-rPT` item carries both a language and a region qualifier, and the `values-pt`
      // item carries the language alone. Adding a locale means adding another item with its own
      // qualifier set and folder path.
      StringResource("string:intro_2d", "intro_2d", setOf(
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("ar")), "${MD}values-ar/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("bn")), "${MD}values-bn/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("ca")), "${MD}values-ca/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("cs")), "${MD}values-cs/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("da")), "${MD}values-da/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("de")), "${MD}values-de/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("el")), "${MD}values-el/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "${MD}values-en/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("fi")), "${MD}values-fi/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("fil")), "${MD}values-fil/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("fr")), "${MD}values-fr/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("he")), "${MD}values-he/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("hi")), "${MD}values-hi/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("id")), "${MD}values-id/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("it")), "${MD}values-it/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("ja")), "${MD}values-ja/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("ko")), "${MD}values-ko/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("ms")), "${MD}values-ms/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("nl")), "${MD}values-nl/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("no")), "${MD}values-no/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("pl")), "${MD}values-pl/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("pt"), org.jetbrains.compose.resources.RegionQualifier("PT")), "${MD}values-pt-rPT/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("ro")), "${MD}values-ro/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("sv")), "${MD}values-sv/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("th")), "${MD}values-th/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("tr")), "${MD}values-tr/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("uk")), "${MD}values-uk/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("vi")), "${MD}values-vi/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh")), "${MD}values-zh/strings.commonMain.cvr", 10, 20),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1724, 20),
      ))
    }
