/*
 * Declares two lazily created StringResource values, each mapping locale qualifiers to a byte
 * range inside a per-locale strings.commonMain.cvr file. The lazy block builds the descriptor on
 * first access, and every later read of the delegate returns that same instance. Each ResourceItem
 * holds a qualifier set, a file path, a byte offset and a byte length. The Compose resources
 * runtime compares the qualifiers with the current locale to decide which file range to read. In
 * each file listed, the subscribe record begins one byte after the restore record ends.
 */
package com.mineto.ta.shared.generated.resources

import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Lazily built resource descriptors for the paywall restore and paywall subscribe strings,
// each with its per-language resource items.

@ResourceContentHash(825628487)
internal val paywall_restore_delegate: Lazy<StringResource> = lazy { StringResource("string:paywall_restore", "paywall_restore", buildSet {
    // The two Long arguments are the offset and the length of this string's record within the
    // named file. For example, Arabic reads 59 bytes starting at offset 1506, so it covers bytes
    // 1506 through 1564.
    add(ResourceItem(setOf(LanguageQualifier("ar")), "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 1506L, 59L))
    // Lengths differ between languages because each record holds that language's own text.
    // Bengali's 103 bytes is the largest restore record here, and its subscribe record starts at
    // 1850 + 103 + 1 = 1954.
    add(ResourceItem(setOf(LanguageQualifier("bn")), "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 1850L, 103L))
    add(ResourceItem(setOf(LanguageQualifier("ca")), "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 1334L, 47L))
    add(ResourceItem(setOf(LanguageQualifier("cs")), "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 1370L, 47L))
    add(ResourceItem(setOf(LanguageQualifier("da")), "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 1270L, 39L))
    add(ResourceItem(setOf(LanguageQualifier("de")), "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 1350L, 59L))
    add(ResourceItem(setOf(LanguageQualifier("el")), "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 1690L, 67L))
    // English has its own values-en entry, so English locales resolve here. They do not fall
    // through to the unqualified default at the end of the set.
    add(ResourceItem(setOf(LanguageQualifier("en")), "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 1282L, 47L))
    add(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 1342L, 47L))
    add(ResourceItem(setOf(LanguageQualifier("fi")), "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 1390L, 43L))
    // This qualifier is a three-letter language code, and it points at its own values-fil
    // directory. Its range, 1370 and 47, matches Czech and French byte for byte, but each triple
    // is read from a different file.
    add(ResourceItem(setOf(LanguageQualifier("fil")), "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 1370L, 47L))
    add(ResourceItem(setOf(LanguageQualifier("fr")), "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 1370L, 47L))
    add(ResourceItem(setOf(LanguageQualifier("he")), "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 1522L, 51L))
    add(ResourceItem(setOf(LanguageQualifier("hi")), "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 1774L, 71L))
    add(ResourceItem(setOf(LanguageQualifier("id")), "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 1330L, 47L))
    add(ResourceItem(setOf(LanguageQualifier("it")), "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 1374L, 51L))
    add(ResourceItem(setOf(LanguageQualifier("ja")), "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 1382L, 43L))
    add(ResourceItem(setOf(LanguageQualifier("ko")), "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 1350L, 43L))
    add(ResourceItem(setOf(LanguageQualifier("ms")), "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 1342L, 47L))
    add(ResourceItem(setOf(LanguageQualifier("nl")), "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 1338L, 47L))
    add(ResourceItem(setOf(LanguageQualifier("no")), "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 1294L, 47L))
    add(ResourceItem(setOf(LanguageQualifier("pl")), "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 1342L, 43L))
    // This entry has both a language and a region qualifier, so a Portuguese locale with region PT
    // can match it more specifically than the plain "pt" entry below. Its offset and length are
    // the same as that entry's, but the path is values-pt-rPT.
    add(ResourceItem(setOf(LanguageQualifier("pt"), RegionQualifier("PT")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 1310L, 47L))
    // This is the language-only Portuguese entry, used for "pt" locales that the region-qualified
    // entry above does not match. If you edit one Portuguese file, check the other, because the
    // two ranges currently coincide.
    add(ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 1310L, 47L))
    add(ResourceItem(setOf(LanguageQualifier("ro")), "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 1346L, 51L))
    add(ResourceItem(setOf(LanguageQualifier("ru")), "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 1718L, 75L))
    add(ResourceItem(setOf(LanguageQualifier("sv")), "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 1306L, 47L))
    add(ResourceItem(setOf(LanguageQualifier("th")), "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 1782L, 75L))
    add(ResourceItem(setOf(LanguageQualifier("tr")), "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 1354L, 71L))
    add(ResourceItem(setOf(LanguageQualifier("uk")), "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 1774L, 67L))
    add(ResourceItem(setOf(LanguageQualifier("vi")), "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 1386L, 55L))
    add(ResourceItem(setOf(LanguageQualifier("zh")), "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 1258L, 39L))
    // The empty qualifier set makes this the default item, chosen when no language entry matches
    // the locale. Its offset of 3042 is much higher than any localized offset, so its file has
    // more content before this record.
    add(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 3042L, 47L))
  }) }

/**
 * The annotation's integer belongs to the subscribe descriptor alone. The restore descriptor above
 * carries its own value.
 */
@ResourceContentHash(-428532111)
internal val paywall_subscribe_delegate: Lazy<StringResource> = lazy { StringResource("string:paywall_subscribe", "paywall_subscribe", buildSet {
    // Every offset in this set equals the matching restore offset plus that record's length plus
    // one. For Arabic that is 1506 + 59 + 1 = 1566. If the restore text changes length, these
    // offsets move with it.
    add(ResourceItem(setOf(LanguageQualifier("ar")), "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 1566L, 41L))
    add(ResourceItem(setOf(LanguageQualifier("bn")), "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 1954L, 53L))
    add(ResourceItem(setOf(LanguageQualifier("ca")), "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 1382L, 41L))
    add(ResourceItem(setOf(LanguageQualifier("cs")), "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 1418L, 41L))
    add(ResourceItem(setOf(LanguageQualifier("da")), "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 1310L, 37L))
    add(ResourceItem(setOf(LanguageQualifier("de")), "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 1410L, 41L))
    add(ResourceItem(setOf(LanguageQualifier("el")), "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 1758L, 53L))
    // The English subscribe record is 37 bytes, starting at 1330 right after the English restore
    // range of 1282 to 1328. Adding bytes to the restore text in values-en would shift this
    // offset.
    add(ResourceItem(setOf(LanguageQualifier("en")), "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 1330L, 37L))
    add(ResourceItem(setOf(LanguageQualifier("es")), "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 1390L, 41L))
    add(ResourceItem(setOf(LanguageQualifier("fi")), "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 1434L, 33L))
    add(ResourceItem(setOf(LanguageQualifier("fil")), "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 1418L, 45L))
    add(ResourceItem(setOf(LanguageQualifier("fr")), "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 1418L, 37L))
    add(ResourceItem(setOf(LanguageQualifier("he")), "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 1574L, 41L))
    // Hindi has the longest subscribe record in the set at 85 bytes. Because lengths are stored
    // per entry, no single size is assumed across languages.
    add(ResourceItem(setOf(LanguageQualifier("hi")), "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 1846L, 85L))
    add(ResourceItem(setOf(LanguageQualifier("id")), "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 1378L, 41L))
    add(ResourceItem(setOf(LanguageQualifier("it")), "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 1426L, 37L))
    add(ResourceItem(setOf(LanguageQualifier("ja")), "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 1426L, 33L))
    add(ResourceItem(setOf(LanguageQualifier("ko")), "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 1394L, 41L))
    add(ResourceItem(setOf(LanguageQualifier("ms")), "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 1390L, 37L))
    add(ResourceItem(setOf(LanguageQualifier("nl")), "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 1386L, 37L))
    add(ResourceItem(setOf(LanguageQualifier("no")), "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 1342L, 37L))
    add(ResourceItem(setOf(LanguageQualifier("pl")), "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 1386L, 41L))
    // The region-qualified Portuguese subscribe entry again shares its offset and length with the
    // plain "pt" entry below, each pointing into its own file.
    add(ResourceItem(setOf(LanguageQualifier("pt"), RegionQualifier("PT")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 1358L, 37L))
    add(ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 1358L, 37L))
    add(ResourceItem(setOf(LanguageQualifier("ro")), "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 1398L, 37L))
    add(ResourceItem(setOf(LanguageQualifier("ru")), "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 1794L, 57L))
    add(ResourceItem(setOf(LanguageQualifier("sv")), "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 1354L, 41L))
    add(ResourceItem(setOf(LanguageQualifier("th")), "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 1858L, 69L))
    add(ResourceItem(setOf(LanguageQualifier("tr")), "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 1426L, 37L))
    add(ResourceItem(setOf(LanguageQualifier("uk")), "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 1842L, 57L))
    add(ResourceItem(setOf(LanguageQualifier("vi")), "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 1442L, 41L))
    // Chinese uses one language-only qualifier with no region, so every "zh" locale, whatever its
    // region, can only match this item or fall back to the default.
    add(ResourceItem(setOf(LanguageQualifier("zh")), "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 1298L, 33L))
    // This is the default item for the subscribe string. It starts at 3090, which is 3042 + 47 +
    // 1, just past the default restore record in the same unqualified file.
    add(ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 3090L, 37L))
  }) }
