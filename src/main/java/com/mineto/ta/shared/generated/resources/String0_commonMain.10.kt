/*
 * Describes where two localized strings sit inside the compiled Compose resource files, so that
 * the resource library can load the right translation at run time. Each top-level value is a lazy
 * holder that builds one StringResource the first time it is accessed. The library then compares
 * the current language and region against each item's qualifier set and reads the byte range that
 * item names from its .cvr file. Both strings list the same language folders, so any locale
 * present for one is also present for the other. Nothing is built or read until a holder's value
 * is first requested.
 */
package com.mineto.ta.shared.generated.resources

import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Lazily built string resource descriptors for the paywall_hours and paywall_hurry
// strings, each listing its per-language resource items.

@ResourceContentHash(hash = 1322421750)
internal val paywall_hours_delegate: Lazy<StringResource> = lazy {
      // The id is the key with a string: prefix in front of it. In each ResourceItem the two
      // trailing numbers are a byte offset and a byte length within the named file. English, for
      // example, reads 29 bytes starting at 1117 and stops before 1146. The emptySet() item has no
      // qualifiers, so it is the fallback. A locale whose language is not listed here, such as sw,
      // resolves to the plain values folder at offset 2877. The numbers are tied to the file
      // layout, so regenerating the .cvr files without regenerating these values would read the
      // wrong bytes.
      StringResource(
  id = "string:paywall_hours", 
  key = "paywall_hours",
    items = setOf(
        ResourceItem(setOf(LanguageQualifier("ar")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 1281, 37),
        ResourceItem(setOf(LanguageQualifier("bn")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 1513, 41),
        ResourceItem(setOf(LanguageQualifier("ca")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 1157, 29),
        ResourceItem(setOf(LanguageQualifier("cs")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 1189, 29),
        ResourceItem(setOf(LanguageQualifier("da")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 1089, 29),
        ResourceItem(setOf(LanguageQualifier("de")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 1161, 33),
        ResourceItem(setOf(LanguageQualifier("el")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 1437, 33),
        ResourceItem(setOf(LanguageQualifier("en")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 1117, 29),
        ResourceItem(setOf(LanguageQualifier("es")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 1157, 29),
        ResourceItem(setOf(LanguageQualifier("fi")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 1201, 29),
        ResourceItem(setOf(LanguageQualifier("fil")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 1153, 29),
        ResourceItem(setOf(LanguageQualifier("fr")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 1173, 29),
        ResourceItem(setOf(LanguageQualifier("he")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 1313, 33),
        ResourceItem(setOf(LanguageQualifier("hi")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 1441, 37),
        ResourceItem(setOf(LanguageQualifier("id")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 1161, 25),
        ResourceItem(setOf(LanguageQualifier("it")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 1201, 25),
        ResourceItem(setOf(LanguageQualifier("ja")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 1145, 29),
        ResourceItem(setOf(LanguageQualifier("ko")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 1145, 29),
        ResourceItem(setOf(LanguageQualifier("ms")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 1161, 25),
        ResourceItem(setOf(LanguageQualifier("nl")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 1145, 25),
        ResourceItem(setOf(LanguageQualifier("no")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 1113, 29),
        ResourceItem(setOf(LanguageQualifier("pl")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 1149, 33),
        ResourceItem(setOf(LanguageQualifier("pt"), RegionQualifier("PT")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 1133, 29),
        ResourceItem(setOf(LanguageQualifier("pt")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 1133, 29),
        ResourceItem(setOf(LanguageQualifier("ro")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 1161, 25),
        ResourceItem(setOf(LanguageQualifier("ru")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 1445, 33),
        ResourceItem(setOf(LanguageQualifier("sv")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 1117, 29),
        ResourceItem(setOf(LanguageQualifier("th")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 1461, 49),
        ResourceItem(setOf(LanguageQualifier("tr")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 1169, 29),
        ResourceItem(setOf(LanguageQualifier("uk")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 1493, 37),
        ResourceItem(setOf(LanguageQualifier("vi")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 1189, 29),
        ResourceItem(setOf(LanguageQualifier("zh")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 1089, 29),
        ResourceItem(emptySet(),
    "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 2877, 29),
    )
)
            
}

/**
 * A lazy block with no mode argument uses the synchronized mode. If several threads touch this
 * holder for the first time at once, the StringResource is still built a single time, and every
 * caller gets that same instance. In each language file, this string's byte range begins one byte
 * after the point where paywall_hours' range ends. In values-en that range ends at 1146 and this
 * one starts at 1147. In values-ar it ends at 1318 and this one starts at 1319. In the default
 * file it ends at 2906 and this one starts at 2907. So the two ranges never overlap.
 */
@ResourceContentHash(hash = -723258062)
internal val paywall_hurry_delegate: Lazy<StringResource> = lazy {
      // The two pt entries show how region matching works. A device set to Portuguese in Portugal
      // matches the item qualified by both pt and PT. Portuguese with another region, such as BR,
      // has no exact item, so it falls back to the language-only pt item. Both pt items name
      // offset 1163 and length 65, but they point to different files, so setOf keeps them as
      // separate members. Lengths vary widely by language, from 61 bytes for en and zh up to 161
      // for hi, so each item's own length must be used when reading.
      StringResource(
  id = "string:paywall_hurry", 
  key = "paywall_hurry",
    items = setOf(
        ResourceItem(setOf(LanguageQualifier("ar")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 1319, 85),
        ResourceItem(setOf(LanguageQualifier("bn")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 1555, 153),
        ResourceItem(setOf(LanguageQualifier("ca")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 1187, 65),
        ResourceItem(setOf(LanguageQualifier("cs")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 1219, 69),
        ResourceItem(setOf(LanguageQualifier("da")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 1119, 69),
        ResourceItem(setOf(LanguageQualifier("de")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 1195, 69),
        ResourceItem(setOf(LanguageQualifier("el")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 1471, 109),
        ResourceItem(setOf(LanguageQualifier("en")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 1147, 61),
        ResourceItem(setOf(LanguageQualifier("es")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 1187, 73),
        ResourceItem(setOf(LanguageQualifier("fi")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 1231, 77),
        ResourceItem(setOf(LanguageQualifier("fil")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 1183, 101),
        ResourceItem(setOf(LanguageQualifier("fr")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 1203, 85),
        ResourceItem(setOf(LanguageQualifier("he")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 1347, 85),
        ResourceItem(setOf(LanguageQualifier("hi")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 1479, 161),
        ResourceItem(setOf(LanguageQualifier("id")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 1187, 65),
        ResourceItem(setOf(LanguageQualifier("it")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 1227, 69),
        ResourceItem(setOf(LanguageQualifier("ja")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 1175, 113),
        ResourceItem(setOf(LanguageQualifier("ko")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 1175, 85),
        ResourceItem(setOf(LanguageQualifier("ms")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 1187, 77),
        ResourceItem(setOf(LanguageQualifier("nl")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 1171, 81),
        ResourceItem(setOf(LanguageQualifier("no")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 1143, 69),
        ResourceItem(setOf(LanguageQualifier("pl")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 1183, 81),
        ResourceItem(setOf(LanguageQualifier("pt"), RegionQualifier("PT")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 1163, 65),
        ResourceItem(setOf(LanguageQualifier("pt")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 1163, 65),
        ResourceItem(setOf(LanguageQualifier("ro")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 1187, 73),
        ResourceItem(setOf(LanguageQualifier("ru")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 1479, 129),
        ResourceItem(setOf(LanguageQualifier("sv")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 1147, 73),
        ResourceItem(setOf(LanguageQualifier("th")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 1511, 149),
        ResourceItem(setOf(LanguageQualifier("tr")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 1199, 77),
        ResourceItem(setOf(LanguageQualifier("uk")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 1531, 129),
        ResourceItem(setOf(LanguageQualifier("vi")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 1219, 77),
        ResourceItem(setOf(LanguageQualifier("zh")),
    "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 1119, 61),
        ResourceItem(emptySet(),
    "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 2907, 61),
    )
)
            
}
