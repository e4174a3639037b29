/*
 * Declares two lazily built StringResource descriptors that map a string key to locale-qualified
 * byte ranges inside compiled .cvr string files. Nothing is read from disk here: each lazy block
 * builds its descriptor the first time the delegate's value is requested, and later reads get that
 * same instance. When a string is looked up, the resources library compares each item's qualifier
 * set with the current language and region. If no item fits, it falls back to the item with an
 * empty qualifier set. Both delegates point into the same per-locale files at different offsets.
 */
package com.mineto.ta.shared.generated.resources

import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Lazily built resource descriptors for the paywall_minutes and paywall_pay_once strings, one entry per locale.

@ResourceContentHash(-1301804808)
internal val paywall_minutes_delegate: Lazy<StringResource> = lazy {
      // The first argument is the resource id with its "string:" type prefix, and the second is
      // the bare key. In each ResourceItem, the last two numbers are a byte offset and a byte
      // count within the named file. For English, offset 1209 and size 35 select bytes 1209 to
      // 1243 of values-en. The default item reads 35 bytes starting at 2969 in the unqualified
      // values file. Offsets differ per file, so an offset only means something together with its
      // own path. A language with no item here, such as Persian, gets the default item.
      StringResource(
    "string:paywall_minutes", "paywall_minutes",
    setOf(
      ResourceItem(setOf(LanguageQualifier("ar")), "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 1405, 39),
      ResourceItem(setOf(LanguageQualifier("bn")), "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 1709, 43),
      ResourceItem(setOf(LanguageQualifier("ca")), "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 1253, 31),
      ResourceItem(setOf(LanguageQualifier("cs")), "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 1289, 35),
      ResourceItem(setOf(LanguageQualifier("da")), "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 1189, 35),
      ResourceItem(setOf(LanguageQualifier("de")), "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 1265, 35),
      ResourceItem(setOf(LanguageQualifier("el")), "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 1581, 39),
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 1209, 35),
      ResourceItem(setOf(LanguageQualifier("es")), "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 1261, 35),
      ResourceItem(setOf(LanguageQualifier("fi")), "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 1309, 35),
      ResourceItem(setOf(LanguageQualifier("fil")), "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 1285, 31),
      ResourceItem(setOf(LanguageQualifier("fr")), "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 1289, 35),
      ResourceItem(setOf(LanguageQualifier("he")), "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 1433, 35),
      ResourceItem(setOf(LanguageQualifier("hi")), "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 1641, 39),
      ResourceItem(setOf(LanguageQualifier("id")), "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 1253, 31),
      ResourceItem(setOf(LanguageQualifier("it")), "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 1297, 31),
      ResourceItem(setOf(LanguageQualifier("ja")), "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 1289, 27),
      ResourceItem(setOf(LanguageQualifier("ko")), "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 1261, 27),
      ResourceItem(setOf(LanguageQualifier("ms")), "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 1265, 31),
      ResourceItem(setOf(LanguageQualifier("nl")), "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 1253, 35),
      ResourceItem(setOf(LanguageQualifier("no")), "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 1213, 35),
      ResourceItem(setOf(LanguageQualifier("pl")), "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 1265, 31),
      ResourceItem(setOf(LanguageQualifier("pt"), RegionQualifier("PT")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 1229, 35),
      ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 1229, 35),
      ResourceItem(setOf(LanguageQualifier("ro")), "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 1261, 31),
      ResourceItem(setOf(LanguageQualifier("ru")), "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 1609, 39),
      ResourceItem(setOf(LanguageQualifier("sv")), "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 1221, 35),
      ResourceItem(setOf(LanguageQualifier("th")), "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 1661, 39),
      ResourceItem(setOf(LanguageQualifier("tr")), "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 1277, 31),
      ResourceItem(setOf(LanguageQualifier("uk")), "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 1661, 43),
      ResourceItem(setOf(LanguageQualifier("vi")), "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 1297, 31),
      ResourceItem(setOf(LanguageQualifier("zh")), "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 1181, 31),
      ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 2969, 35),
    )
  )
    }

/**
 * Built the same way as paywall_minutes_delegate. In each file, this string's range begins one
 * byte past the end of the paywall_minutes range. In values-en, minutes covers 1209 to 1243 and
 * this one starts at 1245. In the default file, minutes covers 2969 to 3003 and this one starts at
 * 3005. In values-ar, 1405 plus 39 gives 1444, and this range starts at 1445. Changing one
 * string's offset or size in a file therefore goes together with the offsets that follow it in
 * that same file.
 */
@ResourceContentHash(-904554333)
internal val paywall_pay_once_delegate: Lazy<StringResource> = lazy {
      // The set holds 33 items: 32 carry qualifiers, and one is the empty-set default. Byte counts
      // vary widely by locale, from 36 for English and the default to 96 for Bengali. Each item
      // therefore carries its own length, and a reader takes exactly that slice rather than a
      // fixed width. The pt-rPT item adds a region qualifier to the language, which keeps it
      // separate from the plain pt item. Both point to offset 1265 with 44 bytes, but in different
      // files.
      StringResource(
    "string:paywall_pay_once", "paywall_pay_once",
    setOf(
      ResourceItem(setOf(LanguageQualifier("ar")), "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 1445, 60),
      ResourceItem(setOf(LanguageQualifier("bn")), "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 1753, 96),
      ResourceItem(setOf(LanguageQualifier("ca")), "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 1285, 48),
      ResourceItem(setOf(LanguageQualifier("cs")), "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 1325, 44),
      ResourceItem(setOf(LanguageQualifier("da")), "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 1225, 44),
      ResourceItem(setOf(LanguageQualifier("de")), "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 1301, 48),
      ResourceItem(setOf(LanguageQualifier("el")), "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 1621, 68),
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 1245, 36),
      ResourceItem(setOf(LanguageQualifier("es")), "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 1297, 44),
      ResourceItem(setOf(LanguageQualifier("fi")), "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 1345, 44),
      ResourceItem(setOf(LanguageQualifier("fil")), "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 1317, 52),
      ResourceItem(setOf(LanguageQualifier("fr")), "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 1325, 44),
      ResourceItem(setOf(LanguageQualifier("he")), "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 1469, 52),
      ResourceItem(setOf(LanguageQualifier("hi")), "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 1681, 92),
      ResourceItem(setOf(LanguageQualifier("id")), "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 1285, 44),
      ResourceItem(setOf(LanguageQualifier("it")), "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 1329, 44),
      ResourceItem(setOf(LanguageQualifier("ja")), "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 1317, 64),
      ResourceItem(setOf(LanguageQualifier("ko")), "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 1289, 60),
      ResourceItem(setOf(LanguageQualifier("ms")), "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 1297, 44),
      ResourceItem(setOf(LanguageQualifier("nl")), "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 1289, 48),
      ResourceItem(setOf(LanguageQualifier("no")), "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 1249, 44),
      ResourceItem(setOf(LanguageQualifier("pl")), "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 1297, 44),
      ResourceItem(setOf(LanguageQualifier("pt"), RegionQualifier("PT")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 1265, 44),
      ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 1265, 44),
      ResourceItem(setOf(LanguageQualifier("ro")), "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 1293, 52),
      ResourceItem(setOf(LanguageQualifier("ru")), "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 1649, 68),
      ResourceItem(setOf(LanguageQualifier("sv")), "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 1257, 48),
      ResourceItem(setOf(LanguageQualifier("th")), "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 1701, 80),
      ResourceItem(setOf(LanguageQualifier("tr")), "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 1309, 44),
      ResourceItem(setOf(LanguageQualifier("uk")), "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 1705, 68),
      ResourceItem(setOf(LanguageQualifier("vi")), "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 1329, 56),
      ResourceItem(setOf(LanguageQualifier("zh")), "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 1213, 44),
      ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 3005, 36),
    )
  )
    }
