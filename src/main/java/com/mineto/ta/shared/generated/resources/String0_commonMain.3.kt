/*
 * Describes two localized strings whose text is kept outside the code, in per-locale .cvr files.
 * Each text is located by a qualifier set, a file path and a byte range. Nothing is read here:
 * each lazy block only builds a StringResource descriptor on first access. The Compose resources
 * library later picks the item whose qualifiers best fit the current environment and reads just
 * that byte range. In every file the two entries are adjacent: each low range starts one byte
 * after the matching high range ends. Editing any .cvr file shifts these offsets, so they must
 * change with it.
 */
package com.mineto.ta.shared.generated.resources

import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Lazily built string resource entries for the "intro front to back" strings,
// each listing the per-language resource files with the entry's offset and size.

@ResourceContentHash(hash = 1823547175)
internal val intro_front_to_back_high_delegate: Lazy<StringResource> = lazy {
      // Kotlin's default lazy mode is synchronized, so this StringResource is built once even if
      // several threads read it first. The id is the key with a "string:" prefix. Each item pairs
      // qualifiers with a file, an offset and a size. For English that means 56 bytes starting at
      // offset 254, the last being byte 309, of values-en. The item with an empty qualifier set
      // points at the unsuffixed values file and acts as the fallback when no language item
      // matches. Because items is a Set, two identical ResourceItems would collapse into one.
      StringResource(
    id = "string:intro_front_to_back_high",
    key = "intro_front_to_back_high",
    items = setOf(
        ResourceItem(
      setOf(LanguageQualifier("ar")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr",
      298, 68),
        ResourceItem(
      setOf(LanguageQualifier("bn")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr",
      386, 96),
        ResourceItem(
      setOf(LanguageQualifier("ca")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr",
      274, 60),
        ResourceItem(
      setOf(LanguageQualifier("cs")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr",
      278, 64),
        ResourceItem(
      setOf(LanguageQualifier("da")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr",
      238, 52),
        ResourceItem(
      setOf(LanguageQualifier("de")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr",
      266, 60),
        ResourceItem(
      setOf(LanguageQualifier("el")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr",
      346, 84),
        ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr",
      254, 56),
        ResourceItem(
      setOf(LanguageQualifier("es")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr",
      274, 60),
        ResourceItem(
      setOf(LanguageQualifier("fi")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr",
      270, 64),
        ResourceItem(
      setOf(LanguageQualifier("fil")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr",
      270, 60),
        ResourceItem(
      setOf(LanguageQualifier("fr")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr",
      274, 64),
        ResourceItem(
      setOf(LanguageQualifier("he")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr",
      322, 76),
        ResourceItem(
      setOf(LanguageQualifier("hi")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr",
      358, 84),
        ResourceItem(
      setOf(LanguageQualifier("id")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr",
      270, 64),
        ResourceItem(
      setOf(LanguageQualifier("it")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr",
      278, 64),
        ResourceItem(
      setOf(LanguageQualifier("ja")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr",
      258, 56),
        ResourceItem(
      setOf(LanguageQualifier("ko")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr",
      258, 56),
        ResourceItem(
      setOf(LanguageQualifier("ms")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr",
      270, 64),
        ResourceItem(
      setOf(LanguageQualifier("nl")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr",
      262, 60),
        ResourceItem(
      setOf(LanguageQualifier("no")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr",
      246, 56),
        ResourceItem(
      setOf(LanguageQualifier("pl")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr",
      262, 60),
        ResourceItem(
      setOf(LanguageQualifier("pt"), RegionQualifier("PT")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr",
      262, 60),
        ResourceItem(
      setOf(LanguageQualifier("pt")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr",
      262, 60),
        ResourceItem(
      setOf(LanguageQualifier("ro")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr",
      266, 64),
        ResourceItem(
      setOf(LanguageQualifier("ru")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr",
      370, 92),
        ResourceItem(
      setOf(LanguageQualifier("sv")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr",
      246, 56),
        ResourceItem(
      setOf(LanguageQualifier("th")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr",
      390, 84),
        ResourceItem(
      setOf(LanguageQualifier("tr")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr",
      262, 60),
        ResourceItem(
      setOf(LanguageQualifier("uk")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr",
      394, 92),
        ResourceItem(
      setOf(LanguageQualifier("vi")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr",
      278, 60),
        ResourceItem(
      setOf(LanguageQualifier("zh")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr",
      234, 52),
        ResourceItem(
      setOf(),
      "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr",
      1964, 56)),
)
}

/**
 * Lists the same locales and the same files as the high entry, in the same order. Only the ranges
 * differ, and each follows from the high range plus one byte. English high covers 254 plus 56,
 * ending before 310, and low starts at 311 and takes 55 bytes, up to byte 365. The default file's
 * high ends before 2020 and its low starts at 2021. Changing one entry's length therefore moves
 * the low entry's offset in that file, and any later entries there.
 */
@ResourceContentHash(hash = 1774358856)
internal val intro_front_to_back_low_delegate: Lazy<StringResource> = lazy {
      // The region-qualified Portuguese item uses values-pt-rPT and is listed next to the plain pt
      // item. It is matched for Portugal, while other Portuguese regions fall back to plain pt.
      // Both currently hold the range 323 plus 59 in their own files, but they are separate items
      // because their qualifiers and paths differ. A language absent from this list, such as one
      // with no values folder, ends at the unqualified item: offset 2021, size 55. Adding a
      // translation means adding an item here with the offset and size taken from that language's
      // file.
      StringResource(
    id = "string:intro_front_to_back_low",
    key = "intro_front_to_back_low",
    items = setOf(
        ResourceItem(
      setOf(LanguageQualifier("ar")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr",
      367, 71),
        ResourceItem(
      setOf(LanguageQualifier("bn")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr",
      483, 99),
        ResourceItem(
      setOf(LanguageQualifier("ca")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr",
      335, 63),
        ResourceItem(
      setOf(LanguageQualifier("cs")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr",
      343, 63),
        ResourceItem(
      setOf(LanguageQualifier("da")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr",
      291, 51),
        ResourceItem(
      setOf(LanguageQualifier("de")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr",
      327, 63),
        ResourceItem(
      setOf(LanguageQualifier("el")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr",
      431, 83),
        ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr",
      311, 55),
        ResourceItem(
      setOf(LanguageQualifier("es")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr",
      335, 59),
        ResourceItem(
      setOf(LanguageQualifier("fi")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr",
      335, 63),
        ResourceItem(
      setOf(LanguageQualifier("fil")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr",
      331, 59),
        ResourceItem(
      setOf(LanguageQualifier("fr")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr",
      339, 59),
        ResourceItem(
      setOf(LanguageQualifier("he")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr",
      399, 75),
        ResourceItem(
      setOf(LanguageQualifier("hi")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr",
      443, 87),
        ResourceItem(
      setOf(LanguageQualifier("id")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr",
      335, 63),
        ResourceItem(
      setOf(LanguageQualifier("it")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr",
      343, 63),
        ResourceItem(
      setOf(LanguageQualifier("ja")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr",
      315, 55),
        ResourceItem(
      setOf(LanguageQualifier("ko")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr",
      315, 55),
        ResourceItem(
      setOf(LanguageQualifier("ms")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr",
      335, 63),
        ResourceItem(
      setOf(LanguageQualifier("nl")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr",
      323, 59),
        ResourceItem(
      setOf(LanguageQualifier("no")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr",
      303, 55),
        ResourceItem(
      setOf(LanguageQualifier("pl")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr",
      323, 59),
        ResourceItem(
      setOf(LanguageQualifier("pt"), RegionQualifier("PT")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr",
      323, 59),
        ResourceItem(
      setOf(LanguageQualifier("pt")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr",
      323, 59),
        ResourceItem(
      setOf(LanguageQualifier("ro")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr",
      331, 63),
        ResourceItem(
      setOf(LanguageQualifier("ru")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr",
      463, 87),
        ResourceItem(
      setOf(LanguageQualifier("sv")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr",
      303, 55),
        ResourceItem(
      setOf(LanguageQualifier("th")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr",
      475, 83),
        ResourceItem(
      setOf(LanguageQualifier("tr")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr",
      323, 59),
        ResourceItem(
      setOf(LanguageQualifier("uk")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr",
      487, 91),
        ResourceItem(
      setOf(LanguageQualifier("vi")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr",
      339, 63),
        ResourceItem(
      setOf(LanguageQualifier("zh")),
      "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr",
      287, 51),
        ResourceItem(
      setOf(),
      "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr",
      2021, 55)),
)
}
