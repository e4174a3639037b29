/*
 * Declares two string resources, running_sticker and running_suleiman, as lazily built extension
 * properties on Res.string. Each one maps locale qualifiers to a byte range inside a per-locale
 * .cvr file. On first read, the lazy block builds a StringResource with one ResourceItem per
 * listed locale plus one unqualified default item, and later reads return that same instance. The
 * Compose resources library then picks the item whose qualifiers best match the current
 * environment and reads the given offset and size from that item's file. The file-level opt-in is
 * needed because these constructors carry InternalResourceApi, which the compiler would otherwise
 * flag at each use.
 */
@file:OptIn(InternalResourceApi::class)

package com.mineto.ta.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.Qualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Lazily built string resource descriptors; each item gives the qualifiers,
// the .cvr file path, and the entry's offset and size within that file.
@delegate:ResourceContentHash(-577784818)
internal val Res.string.running_sticker: StringResource by lazy {
    // The first argument is the resource id with its "string:" type prefix, and the second is the
    // bare key. The set holds 33 items: 32 locale-qualified entries and one default. Offsets count
    // within each item's own file, so da and en both starting at 1999 does not mean they share
    // bytes. The size is a byte count, not a character count. English reads bytes 1999 through
    // 2033 of values-en, while Thai needs 59 bytes from 3019. A language with no listed item falls
    // back to the empty-qualifier entry, which is 35 bytes at 7654 in values/. pt has two entries:
    // a Portugal locale matches the pt-rPT item more specifically, and other pt regions fall back
    // to values-pt.
    StringResource(
    "string:running_sticker",
    "running_sticker",
    setOf(
    ResourceItem(setOf(LanguageQualifier("ar")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 2407L, 35L),
    ResourceItem(setOf(LanguageQualifier("bn")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 3175L, 51L),
    ResourceItem(setOf(LanguageQualifier("ca")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 2123L, 35L),
    ResourceItem(setOf(LanguageQualifier("cs")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 2147L, 35L),
    ResourceItem(setOf(LanguageQualifier("da")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 1999L, 43L),
    ResourceItem(setOf(LanguageQualifier("de")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 2135L, 35L),
    ResourceItem(setOf(LanguageQualifier("el")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 2827L, 55L),
    ResourceItem(setOf(LanguageQualifier("en")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 1999L, 35L),
    ResourceItem(setOf(LanguageQualifier("es")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 2131L, 35L),
    ResourceItem(setOf(LanguageQualifier("fi")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 2147L, 31L),
    ResourceItem(setOf(LanguageQualifier("fil")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 2187L, 35L),
    ResourceItem(setOf(LanguageQualifier("fr")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 2155L, 39L),
    ResourceItem(setOf(LanguageQualifier("he")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 2415L, 39L),
    ResourceItem(setOf(LanguageQualifier("hi")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 3127L, 47L),
    ResourceItem(setOf(LanguageQualifier("id")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 2087L, 31L),
    ResourceItem(setOf(LanguageQualifier("it")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 2139L, 35L),
    ResourceItem(setOf(LanguageQualifier("ja")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 2259L, 43L),
    ResourceItem(setOf(LanguageQualifier("ko")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 2203L, 35L),
    ResourceItem(setOf(LanguageQualifier("ms")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 2091L, 35L),
    ResourceItem(setOf(LanguageQualifier("nl")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 2091L, 35L),
    ResourceItem(setOf(LanguageQualifier("no")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 2031L, 39L),
    ResourceItem(setOf(LanguageQualifier("pl")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 2119L, 35L),
    ResourceItem(setOf(LanguageQualifier("pt"),
    RegionQualifier("PT")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 2149L, 35L),
    ResourceItem(setOf(LanguageQualifier("pt")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 2137L, 35L),
    ResourceItem(setOf(LanguageQualifier("ro")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 2155L, 39L),
    ResourceItem(setOf(LanguageQualifier("ru")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 2823L, 39L),
    ResourceItem(setOf(LanguageQualifier("sv")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 2055L, 43L),
    ResourceItem(setOf(LanguageQualifier("th")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 3019L, 59L),
    ResourceItem(setOf(LanguageQualifier("tr")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 2155L, 39L),
    ResourceItem(setOf(LanguageQualifier("uk")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 2899L, 39L),
    ResourceItem(setOf(LanguageQualifier("vi")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 2243L, 39L),
    ResourceItem(setOf(LanguageQualifier("zh")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 1955L, 31L),
    ResourceItem(emptySet<Qualifier>(),
    "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 7654L, 35L)
    )
      )
  }

@delegate:ResourceContentHash(133106695)
internal val Res.string.running_suleiman: StringResource by lazy {
    // This follows the same shape as running_sticker but points at different ranges. The default
    // item covers bytes 7765 through 7796 of values/, which lies after running_sticker's 7654
    // through 7688, so the two ranges do not overlap. In values-en the ranges are 1999 through
    // 2033 for running_sticker and 2110 through 2141 here. Sizes vary by locale, for example 32
    // bytes for en against 48 for bn, ru and uk. Each locale's size therefore has to be taken from
    // its own file rather than copied across.
    StringResource(
    "string:running_suleiman",
    "running_suleiman",
    setOf(
    ResourceItem(setOf(LanguageQualifier("ar")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 2518L, 40L),
    ResourceItem(setOf(LanguageQualifier("bn")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 3302L, 48L),
    ResourceItem(setOf(LanguageQualifier("ca")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 2234L, 32L),
    ResourceItem(setOf(LanguageQualifier("cs")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 2258L, 36L),
    ResourceItem(setOf(LanguageQualifier("da")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 2118L, 32L),
    ResourceItem(setOf(LanguageQualifier("de")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 2246L, 32L),
    ResourceItem(setOf(LanguageQualifier("el")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 2958L, 52L),
    ResourceItem(setOf(LanguageQualifier("en")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 2110L, 32L),
    ResourceItem(setOf(LanguageQualifier("es")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 2242L, 32L),
    ResourceItem(setOf(LanguageQualifier("fi")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 2254L, 32L),
    ResourceItem(setOf(LanguageQualifier("fil")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 2298L, 32L),
    ResourceItem(setOf(LanguageQualifier("fr")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 2270L, 32L),
    ResourceItem(setOf(LanguageQualifier("he")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 2530L, 36L),
    ResourceItem(setOf(LanguageQualifier("hi")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 3250L, 48L),
    ResourceItem(setOf(LanguageQualifier("id")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 2194L, 32L),
    ResourceItem(setOf(LanguageQualifier("it")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 2250L, 32L),
    ResourceItem(setOf(LanguageQualifier("ja")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 2378L, 40L),
    ResourceItem(setOf(LanguageQualifier("ko")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 2314L, 40L),
    ResourceItem(setOf(LanguageQualifier("ms")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 2202L, 32L),
    ResourceItem(setOf(LanguageQualifier("nl")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 2202L, 32L),
    ResourceItem(setOf(LanguageQualifier("no")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 2146L, 32L),
    ResourceItem(setOf(LanguageQualifier("pl")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 2230L, 36L),
    ResourceItem(setOf(LanguageQualifier("pt"),
    RegionQualifier("PT")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 2260L, 32L),
    ResourceItem(setOf(LanguageQualifier("pt")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 2248L, 32L),
    ResourceItem(setOf(LanguageQualifier("ro")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 2270L, 40L),
    ResourceItem(setOf(LanguageQualifier("ru")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 2938L, 48L),
    ResourceItem(setOf(LanguageQualifier("sv")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 2174L, 32L),
    ResourceItem(setOf(LanguageQualifier("th")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 3154L, 48L),
    ResourceItem(setOf(LanguageQualifier("tr")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 2270L, 36L),
    ResourceItem(setOf(LanguageQualifier("uk")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 3014L, 48L),
    ResourceItem(setOf(LanguageQualifier("vi")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 2358L, 36L),
    ResourceItem(setOf(LanguageQualifier("zh")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 2062L, 32L),
    ResourceItem(emptySet<Qualifier>(),
    "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 7765L, 32L)
    )
      )
  }
