/*
 * Declares two lazily built StringResource values that tell the Compose resources runtime where
 * each localized variant of two paywall strings is stored. Each value pairs a resource id and key
 * with a set of ResourceItem entries. Each entry gives the qualifiers it matches, the path of a
 * .cvr file, and a byte offset and length inside that file. Nothing is read from disk here: the
 * runtime uses these coordinates later, when the string is requested for a locale. The file-level
 * opt-in is required because ResourceItem and ResourceContentHash are marked with
 * InternalResourceApi.
 */
@file:OptIn(InternalResourceApi::class)

package com.mineto.ta.shared.generated.resources

import kotlin.collections.setOf
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Lazily built string resources for the paywall_yearly_description and
// paywall_yearly_plan keys, each listing its per-locale resource items.
@ResourceContentHash(-2142551219)
internal val paywall_yearly_description_delegate: Lazy<StringResource> = lazy {
  // The id carries a "string:" prefix before the key. The set holds 33 items: 32 with language
  // qualifiers and one with no qualifiers, which serves as the default when no language entry
  // matches. For example, the en entry starts at offset 1474 and is 130 bytes long, so it covers
  // bytes 1474 through 1603 of the values-en file. Lengths differ by language because the texts
  // differ, as bn's 374 bytes against en's 130 show.
  StringResource("string:paywall_yearly_description", "paywall_yearly_description", setOf(
    ResourceItem(setOf(LanguageQualifier("ar")), "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 1762L, 182L),
    ResourceItem(setOf(LanguageQualifier("bn")), "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 2250L, 374L),
    ResourceItem(setOf(LanguageQualifier("ca")), "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 1542L, 170L),
    ResourceItem(setOf(LanguageQualifier("cs")), "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 1574L, 162L),
    ResourceItem(setOf(LanguageQualifier("da")), "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 1462L, 134L),
    ResourceItem(setOf(LanguageQualifier("de")), "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 1566L, 146L),
    ResourceItem(setOf(LanguageQualifier("el")), "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 2002L, 270L),
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 1474L, 130L),
    ResourceItem(setOf(LanguageQualifier("es")), "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 1546L, 166L),
    ResourceItem(setOf(LanguageQualifier("fi")), "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 1590L, 150L),
    ResourceItem(setOf(LanguageQualifier("fil")), "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 1594L, 170L),
    ResourceItem(setOf(LanguageQualifier("fr")), "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 1578L, 154L),
    ResourceItem(setOf(LanguageQualifier("he")), "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 1754L, 178L),
    ResourceItem(setOf(LanguageQualifier("hi")), "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 2190L, 330L),
    ResourceItem(setOf(LanguageQualifier("id")), "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 1534L, 154L),
    ResourceItem(setOf(LanguageQualifier("it")), "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 1574L, 146L),
    ResourceItem(setOf(LanguageQualifier("ja")), "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 1602L, 206L),
    ResourceItem(setOf(LanguageQualifier("ko")), "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 1574L, 210L),
    ResourceItem(setOf(LanguageQualifier("ms")), "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 1542L, 154L),
    ResourceItem(setOf(LanguageQualifier("nl")), "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 1542L, 138L),
    ResourceItem(setOf(LanguageQualifier("no")), "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 1494L, 142L),
    ResourceItem(setOf(LanguageQualifier("pl")), "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 1542L, 154L),
    ResourceItem(setOf(LanguageQualifier("pt"), RegionQualifier("PT")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 1522L, 162L),
    ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 1522L, 162L),
    ResourceItem(setOf(LanguageQualifier("ro")), "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 1570L, 162L),
    ResourceItem(setOf(LanguageQualifier("ru")), "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 2018L, 274L),
    ResourceItem(setOf(LanguageQualifier("sv")), "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 1518L, 154L),
    ResourceItem(setOf(LanguageQualifier("th")), "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 2114L, 318L),
    ResourceItem(setOf(LanguageQualifier("tr")), "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 1582L, 146L),
    ResourceItem(setOf(LanguageQualifier("uk")), "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 2074L, 286L),
    ResourceItem(setOf(LanguageQualifier("vi")), "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 1618L, 178L),
    ResourceItem(setOf(LanguageQualifier("zh")), "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 1438L, 138L),
    ResourceItem(emptySet(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 3234L, 130L)
  ))
}

/**
 * The lazy block runs only on the first read of the delegate, and later reads return the same
 * StringResource. Offsets here sit just past the description entries in the same files. In
 * values-en the description ends at byte 1603 and this entry starts at 1605. In the default file
 * the description covers 3234 plus 130, ending before 3364, and this entry starts at 3365. If a
 * text earlier in a file changes length, the offsets of every later entry in that file change too.
 * All of these numbers must stay in step with the .cvr contents.
 */
@ResourceContentHash(-313406377)
internal val paywall_yearly_plan_delegate: Lazy<StringResource> = lazy {
  // The same 33 locales appear in the same order as in the description list. The region-qualified
  // pt-PT item and the plain pt item have identical offset and length (1685, 35), yet they point
  // into different files, so both are kept. The pt-PT pair is the more specific match for a
  // Portugal locale. The values here are much shorter, at 35 to 55 bytes, and the default item has
  // no qualifiers.
  StringResource("string:paywall_yearly_plan", "paywall_yearly_plan", setOf(
    ResourceItem(setOf(LanguageQualifier("ar")), "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 1945L, 39L),
    ResourceItem(setOf(LanguageQualifier("bn")), "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 2625L, 55L),
    ResourceItem(setOf(LanguageQualifier("ca")), "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 1713L, 35L),
    ResourceItem(setOf(LanguageQualifier("cs")), "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 1737L, 39L),
    ResourceItem(setOf(LanguageQualifier("da")), "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 1597L, 39L),
    ResourceItem(setOf(LanguageQualifier("de")), "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 1713L, 39L),
    ResourceItem(setOf(LanguageQualifier("el")), "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 2273L, 43L),
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 1605L, 35L),
    ResourceItem(setOf(LanguageQualifier("es")), "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 1713L, 35L),
    ResourceItem(setOf(LanguageQualifier("fi")), "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 1741L, 43L),
    ResourceItem(setOf(LanguageQualifier("fil")), "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 1765L, 35L),
    ResourceItem(setOf(LanguageQualifier("fr")), "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 1733L, 35L),
    ResourceItem(setOf(LanguageQualifier("he")), "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 1933L, 39L),
    ResourceItem(setOf(LanguageQualifier("hi")), "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 2521L, 55L),
    ResourceItem(setOf(LanguageQualifier("id")), "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 1689L, 39L),
    ResourceItem(setOf(LanguageQualifier("it")), "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 1721L, 39L),
    ResourceItem(setOf(LanguageQualifier("ja")), "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 1809L, 35L),
    ResourceItem(setOf(LanguageQualifier("ko")), "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 1785L, 35L),
    ResourceItem(setOf(LanguageQualifier("ms")), "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 1697L, 39L),
    ResourceItem(setOf(LanguageQualifier("nl")), "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 1681L, 39L),
    ResourceItem(setOf(LanguageQualifier("no")), "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 1637L, 35L),
    ResourceItem(setOf(LanguageQualifier("pl")), "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 1697L, 35L),
    ResourceItem(setOf(LanguageQualifier("pt"), RegionQualifier("PT")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 1685L, 35L),
    ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 1685L, 35L),
    ResourceItem(setOf(LanguageQualifier("ro")), "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 1733L, 35L),
    ResourceItem(setOf(LanguageQualifier("ru")), "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 2293L, 47L),
    ResourceItem(setOf(LanguageQualifier("sv")), "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 1673L, 35L),
    ResourceItem(setOf(LanguageQualifier("th")), "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 2433L, 47L),
    ResourceItem(setOf(LanguageQualifier("tr")), "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 1729L, 39L),
    ResourceItem(setOf(LanguageQualifier("uk")), "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 2361L, 43L),
    ResourceItem(setOf(LanguageQualifier("vi")), "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 1797L, 43L),
    ResourceItem(setOf(LanguageQualifier("zh")), "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 1577L, 35L),
    ResourceItem(emptySet(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 3365L, 35L)
  ))
}
