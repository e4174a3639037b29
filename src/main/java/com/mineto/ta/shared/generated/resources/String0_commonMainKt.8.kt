/*
 * Declares lazily initialized StringResource values that map string keys to byte ranges inside
 * compiled string files. Each Lazy runs its body on first access under Kotlin's default
 * synchronized lazy mode, and later reads reuse that instance. The paywall yearly title has one
 * ResourceItem per language plus an unqualified fallback. Each preview key has only the fallback
 * item, so every locale reads the same bytes for it. An item pairs a qualifier set with a file
 * path, a start offset and a length. The resource library reads that range from the item that best
 * matches the current language and region.
 */
@file:JvmName("String0_commonMainKt")
@file:JvmMultifileClass
@file:OptIn(InternalResourceApi::class)

package com.mineto.ta.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Lazily built string resource descriptors for the paywall and preview string
// keys, each listing the resource files and byte ranges that provide its value.
@ResourceContentHash(-262946630)
internal val paywall_yearly_title_delegate: Lazy<StringResource> = lazy {
    // Qualifiers pick the file. A device set to Portuguese in Portugal matches both
    // LanguageQualifier("pt") and RegionQualifier("PT"), so it gets values-pt-rPT. Other
    // Portuguese regions match only the language item in values-pt. A language with no entry here,
    // such as Swahili, falls through to the item with an empty qualifier set. Offsets differ per
    // language because each file holds different text before this value. For English the value
    // spans bytes 1641 through 1732 (1641 + 92 - 1). A new locale needs an item with that file's
    // own offset and length.
    StringResource(
        id = "string:paywall_yearly_title",
        key = "paywall_yearly_title",
        items = setOf(
            ResourceItem(setOf(LanguageQualifier("ar")), "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 1985, 132),
            ResourceItem(setOf(LanguageQualifier("bn")), "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 2681, 176),
            ResourceItem(setOf(LanguageQualifier("ca")), "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 1749, 100),
            ResourceItem(setOf(LanguageQualifier("cs")), "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 1777, 100),
            ResourceItem(setOf(LanguageQualifier("da")), "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 1637, 108),
            ResourceItem(setOf(LanguageQualifier("de")), "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 1753, 108),
            ResourceItem(setOf(LanguageQualifier("el")), "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 2317, 180),
            ResourceItem(setOf(LanguageQualifier("en")), "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 1641, 92),
            ResourceItem(setOf(LanguageQualifier("es")), "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 1749, 100),
            ResourceItem(setOf(LanguageQualifier("fi")), "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 1785, 96),
            ResourceItem(setOf(LanguageQualifier("fil")), "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 1801, 120),
            ResourceItem(setOf(LanguageQualifier("fr")), "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 1769, 116),
            ResourceItem(setOf(LanguageQualifier("he")), "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 1973, 132),
            ResourceItem(setOf(LanguageQualifier("hi")), "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 2577, 200),
            ResourceItem(setOf(LanguageQualifier("id")), "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 1729, 92),
            ResourceItem(setOf(LanguageQualifier("it")), "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 1761, 104),
            ResourceItem(setOf(LanguageQualifier("ja")), "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 1845, 108),
            ResourceItem(setOf(LanguageQualifier("ko")), "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 1821, 112),
            ResourceItem(setOf(LanguageQualifier("ms")), "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 1737, 96),
            ResourceItem(setOf(LanguageQualifier("nl")), "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 1721, 104),
            ResourceItem(setOf(LanguageQualifier("no")), "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 1673, 96),
            ResourceItem(setOf(LanguageQualifier("pl")), "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 1733, 108),
            ResourceItem(setOf(LanguageQualifier("pt"), RegionQualifier("PT")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 1721, 100),
            ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 1721, 100),
            ResourceItem(setOf(LanguageQualifier("ro")), "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 1769, 108),
            ResourceItem(setOf(LanguageQualifier("ru")), "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 2341, 168),
            ResourceItem(setOf(LanguageQualifier("sv")), "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 1709, 88),
            ResourceItem(setOf(LanguageQualifier("th")), "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 2481, 176),
            ResourceItem(setOf(LanguageQualifier("tr")), "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 1769, 108),
            ResourceItem(setOf(LanguageQualifier("uk")), "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 2405, 152),
            ResourceItem(setOf(LanguageQualifier("vi")), "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 1841, 112),
            ResourceItem(setOf(LanguageQualifier("zh")), "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 1613, 80),
            ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 3401, 92),
        )
    )
}

/**
 * Fallback ranges in values/strings.commonMain.cvr sit back to back with one byte between them.
 * The paywall fallback ends at 3401 + 92 - 1 = 3492, so this value starts at 3401 + 92 + 1 = 3494.
 */
@ResourceContentHash(938379776)
internal val preview_add_photo_delegate: Lazy<StringResource> = lazy {
    // Only an unqualified item is listed, so even locales the paywall title supports resolve this
    // key to the default file's bytes.
    StringResource(
        id = "string:preview_add_photo",
        key = "preview_add_photo",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 3494, 37))
    )
}

/**
 * Start 3532 is 3494 + 37 + 1. If a preceding value changes length, this offset and every later
 * one in the default file shift with it.
 */
@ResourceContentHash(-79094816)
internal val preview_add_place_labels_delegate: Lazy<StringResource> = lazy {
    // The id is the key prefixed with the resource type, and the property name is the key plus
    // _delegate, so all three change together on a rename.
    StringResource(
        id = "string:preview_add_place_labels",
        key = "preview_add_place_labels",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 3532, 56))
    )
}

/**
 * 3589 = 3532 + 56 + 1, continuing the packed sequence in the default file.
 */
@ResourceContentHash(1393785095)
internal val preview_add_text_delegate: Lazy<StringResource> = lazy {
    // The lazy body runs once, so the offsets here are read only when the first caller asks for
    // this resource.
    StringResource(
        id = "string:preview_add_text",
        key = "preview_add_text",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 3589, 36))
    )
}

/**
 * A 28-byte range, tied for the shortest in this group, starting at 3589 + 36 + 1 = 3626.
 */
@ResourceContentHash(-507690378)
internal val preview_back_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_back",
        key = "preview_back",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 3626, 28))
    )
}

/**
 * 3655 = 3626 + 28 + 1.
 */
@ResourceContentHash(203343131)
internal val preview_buffering_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_buffering",
        key = "preview_buffering",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 3655, 49))
    )
}

/**
 * 3705 = 3655 + 49 + 1.
 */
@ResourceContentHash(-1320945082)
internal val preview_cancel_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_cancel",
        key = "preview_cancel",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 3705, 30))
    )
}

/**
 * 3736 = 3705 + 30 + 1.
 */
@ResourceContentHash(982321668)
internal val preview_caption_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_caption",
        key = "preview_caption",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 3736, 35))
    )
}

/**
 * 3772 = 3736 + 35 + 1.
 */
@ResourceContentHash(203932105)
internal val preview_choose_color_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_choose_color",
        key = "preview_choose_color",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 3772, 44))
    )
}

/**
 * 3817 = 3772 + 44 + 1.
 */
@ResourceContentHash(-1694702372)
internal val preview_colors_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_colors",
        key = "preview_colors",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 3817, 30))
    )
}

/**
 * 3848 = 3817 + 30 + 1.
 */
@ResourceContentHash(1530410886)
internal val preview_countries_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_countries",
        key = "preview_countries",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 3848, 37))
    )
}

/**
 * Declaration order is not file order here. This value starts at 4102, right after
 * preview_country_title_line_two, whose last byte is 4043 + 58 - 1 = 4100. Its offset is therefore
 * 4043 + 58 + 1, not the position after preview_countries.
 */
@ResourceContentHash(1530523448)
internal val preview_country_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_country",
        key = "preview_country",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4102, 35))
    )
}

/**
 * 3886 = 3848 + 37 + 1, so in the file this value follows preview_countries directly.
 */
@ResourceContentHash(-1201521838)
internal val preview_country_name_example_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_country_name_example",
        key = "preview_country_name_example",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 3886, 44))
    )
}

/**
 * 3931 = 3886 + 44 + 1.
 */
@ResourceContentHash(246404041)
internal val preview_country_name_heading_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_country_name_heading",
        key = "preview_country_name_heading",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 3931, 60))
    )
}

/**
 * 3992 = 3931 + 60 + 1.
 */
@ResourceContentHash(163723102)
internal val preview_country_title_line_one_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_country_title_line_one",
        key = "preview_country_title_line_one",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 3992, 50))
    )
}

/**
 * 4043 = 3992 + 50 + 1. The next value in the file after this one is preview_country, at 4102.
 */
@ResourceContentHash(-1850704663)
internal val preview_country_title_line_two_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_country_title_line_two",
        key = "preview_country_title_line_two",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4043, 58))
    )
}

/**
 * 4138 = 4102 + 35 + 1, so the sequence resumes after preview_country.
 */
@ResourceContentHash(-2094239033)
internal val preview_cover_download_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_cover_download",
        key = "preview_cover_download",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4138, 58))
    )
}

/**
 * 4197 = 4138 + 58 + 1.
 */
@ResourceContentHash(-1131401382)
internal val preview_cover_failed_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_cover_failed",
        key = "preview_cover_failed",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4197, 56))
    )
}

/**
 * 4254 = 4197 + 56 + 1.
 */
@ResourceContentHash(21430449)
internal val preview_cover_image_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_cover_image",
        key = "preview_cover_image",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4254, 43))
    )
}

/**
 * 4298 = 4254 + 43 + 1. At 59 bytes this is the longest preview range.
 */
@ResourceContentHash(1161569391)
internal val preview_cover_saved_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_cover_saved",
        key = "preview_cover_saved",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4298, 59))
    )
}

/**
 * 4358 = 4298 + 59 + 1.
 */
@ResourceContentHash(-1991970709)
internal val preview_current_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_current",
        key = "preview_current",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4358, 35))
    )
}

/**
 * 4394 = 4358 + 35 + 1.
 */
@ResourceContentHash(1820831416)
internal val preview_days_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_days",
        key = "preview_days",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4394, 28))
    )
}

/**
 * 4423 = 4394 + 28 + 1.
 */
@ResourceContentHash(-1253248677)
internal val preview_destination_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_destination",
        key = "preview_destination",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4423, 43))
    )
}

/**
 * 4467 = 4423 + 43 + 1.
 */
@ResourceContentHash(372848161)
internal val preview_disable_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_disable",
        key = "preview_disable",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4467, 35))
    )
}

/**
 * 4503 = 4467 + 35 + 1.
 */
@ResourceContentHash(936007254)
internal val preview_distance_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_distance",
        key = "preview_distance",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4503, 36))
    )
}

/**
 * 4540 = 4503 + 36 + 1.
 */
@ResourceContentHash(1507453160)
internal val preview_done_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_done",
        key = "preview_done",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4540, 28))
    )
}

/**
 * 4569 = 4540 + 28 + 1. The value after this one in the file is preview_edit_labels, not
 * preview_edit.
 */
@ResourceContentHash(1525655663)
internal val preview_duration_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_duration",
        key = "preview_duration",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4569, 36))
    )
}

/**
 * This range does not continue from preview_edit_labels. That value ends at 4606 + 43 - 1 = 4648,
 * and 4707 is 57 bytes past the 4650 that the packed pattern would give. Neither offset can be
 * derived from the other, so each must be kept exactly as the file lays it out.
 */
@ResourceContentHash(-760963424)
internal val preview_edit_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_edit",
        key = "preview_edit",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4707, 28))
    )
}

/**
 * 4606 = 4569 + 36 + 1, so preview_edit_labels comes right after preview_duration in the file even
 * though it is declared after preview_edit.
 */
@ResourceContentHash(-1520930045)
internal val preview_edit_labels_delegate: Lazy<StringResource> = lazy {
    StringResource(
        id = "string:preview_edit_labels",
        key = "preview_edit_labels",
        items = setOf(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 4606, 43))
    )
}
