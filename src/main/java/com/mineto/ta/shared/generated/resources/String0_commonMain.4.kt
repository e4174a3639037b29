/*
 * Declares two lazily created StringResource values. Each one maps a string key to the byte ranges
 * that hold its text in per-locale .cvr files under composeResources. Each value is a Kotlin Lazy,
 * so its set of ResourceItem entries is built on first access and reused afterwards. Kotlin's
 * default lazy initializer is synchronized, so concurrent first reads still build the set only
 * once. In the Compose resources API, a ResourceItem pairs a qualifier set with a file path, a
 * byte offset and a byte length. At lookup time the library picks the item whose qualifiers fit
 * the current locale and falls back to the entry with an empty qualifier set.
 */
package com.mineto.ta.shared.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Lazily built string resources for the intro_globe and intro_rotate_cclock strings,
// each listing its per-language resource items.

@OptIn(ExperimentalResourceApi::class)
@ResourceContentHash(626486587)
internal val intro_globe_delegate: Lazy<StringResource> = lazy { 
      // The first argument is the resource id "string:intro_globe" and the second is the key
      // "intro_globe". The thirty-three items follow, and each is read as offset and length into
      // its locale's file. For example, the Arabic item reads 55 bytes starting at offset 491 of
      // values-ar, which covers bytes 491 through 545. The default item reads 27 bytes at offset
      // 2121 of the unqualified values file. These offsets must stay in step with the file
      // contents, because an edit to a .cvr file that moves its bytes makes every stale item read
      // the wrong slice. Portuguese appears twice: a locale with region PT matches the item that
      // has both qualifiers, and any other Portuguese locale matches the language-only item. Those
      // two items point at different files even though both use offset 431 and length 27.
      StringResource("string:intro_globe", "intro_globe", setOf(
      ResourceItem(setOf(LanguageQualifier("ar")), "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 491, 55),
      ResourceItem(setOf(LanguageQualifier("bn")), "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 659, 39),
      ResourceItem(setOf(LanguageQualifier("ca")), "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 451, 27),
      ResourceItem(setOf(LanguageQualifier("cs")), "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 459, 31),
      ResourceItem(setOf(LanguageQualifier("da")), "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 387, 27),
      ResourceItem(setOf(LanguageQualifier("de")), "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 439, 27),
      ResourceItem(setOf(LanguageQualifier("el")), "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 579, 43),
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 415, 27),
      ResourceItem(setOf(LanguageQualifier("es")), "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 447, 27),
      ResourceItem(setOf(LanguageQualifier("fi")), "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 451, 31),
      ResourceItem(setOf(LanguageQualifier("fil")), "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 439, 27),
      ResourceItem(setOf(LanguageQualifier("fr")), "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 451, 27),
      ResourceItem(setOf(LanguageQualifier("he")), "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 535, 35),
      ResourceItem(setOf(LanguageQualifier("hi")), "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 595, 39),
      ResourceItem(setOf(LanguageQualifier("id")), "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 451, 27),
      ResourceItem(setOf(LanguageQualifier("it")), "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 459, 27),
      ResourceItem(setOf(LanguageQualifier("ja")), "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 419, 31),
      ResourceItem(setOf(LanguageQualifier("ko")), "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 415, 31),
      ResourceItem(setOf(LanguageQualifier("ms")), "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 451, 27),
      ResourceItem(setOf(LanguageQualifier("nl")), "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 431, 27),
      ResourceItem(setOf(LanguageQualifier("no")), "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 403, 27),
      ResourceItem(setOf(LanguageQualifier("pl")), "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 431, 27),
      ResourceItem(setOf(LanguageQualifier("pt"), RegionQualifier("PT")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 431, 27),
      ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 431, 27),
      ResourceItem(setOf(LanguageQualifier("ro")), "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 443, 27),
      ResourceItem(setOf(LanguageQualifier("ru")), "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 619, 35),
      ResourceItem(setOf(LanguageQualifier("sv")), "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 403, 27),
      ResourceItem(setOf(LanguageQualifier("th")), "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 627, 43),
      ResourceItem(setOf(LanguageQualifier("tr")), "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 427, 27),
      ResourceItem(setOf(LanguageQualifier("uk")), "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 647, 35),
      ResourceItem(setOf(LanguageQualifier("vi")), "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 451, 43),
      ResourceItem(setOf(LanguageQualifier("zh")), "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 383, 31),
      ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 2121, 27)
      ))
    }

/**
 * The opt-in is needed because the StringResource and ResourceItem constructors used below belong
 * to the resource API marked experimental. The ResourceContentHash annotation attaches a number to
 * this property, and the two properties in this file carry different values. Like
 * intro_globe_delegate, this value is computed once on first access and then shared by every later
 * read.
 */
@OptIn(ExperimentalResourceApi::class)
@ResourceContentHash(1826992486)
internal val intro_rotate_cclock_delegate: Lazy<StringResource> = lazy { 
      // This list has the same thirty-three qualifier sets, in the same order, as intro_globe, so
      // both strings resolve through the same set of locales and share the same unqualified
      // fallback. Every item here reads 47 bytes, whereas the intro_globe lengths range from 27 to
      // 55. In each file the offset is higher than intro_globe's offset in that file. For example,
      // English reads bytes 443 through 489 of values-en, while intro_globe's English text starts
      // at 415. The default reads 47 bytes at offset 2149 of the unqualified values file. If a
      // locale item is removed here, a user in that locale gets whichever remaining item the
      // library ranks best instead, which may be the unqualified default.
      StringResource("string:intro_rotate_cclock", "intro_rotate_cclock", setOf(
      ResourceItem(setOf(LanguageQualifier("ar")), "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 547, 47),
      ResourceItem(setOf(LanguageQualifier("bn")), "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 699, 47),
      ResourceItem(setOf(LanguageQualifier("ca")), "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 479, 47),
      ResourceItem(setOf(LanguageQualifier("cs")), "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 491, 47),
      ResourceItem(setOf(LanguageQualifier("da")), "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 415, 47),
      ResourceItem(setOf(LanguageQualifier("de")), "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 467, 47),
      ResourceItem(setOf(LanguageQualifier("el")), "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 623, 47),
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 443, 47),
      ResourceItem(setOf(LanguageQualifier("es")), "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 475, 47),
      ResourceItem(setOf(LanguageQualifier("fi")), "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 483, 47),
      ResourceItem(setOf(LanguageQualifier("fil")), "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 467, 47),
      ResourceItem(setOf(LanguageQualifier("fr")), "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 479, 47),
      ResourceItem(setOf(LanguageQualifier("he")), "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 571, 47),
      ResourceItem(setOf(LanguageQualifier("hi")), "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 635, 47),
      ResourceItem(setOf(LanguageQualifier("id")), "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 479, 47),
      ResourceItem(setOf(LanguageQualifier("it")), "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 487, 47),
      ResourceItem(setOf(LanguageQualifier("ja")), "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 451, 47),
      ResourceItem(setOf(LanguageQualifier("ko")), "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 447, 47),
      ResourceItem(setOf(LanguageQualifier("ms")), "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 479, 47),
      ResourceItem(setOf(LanguageQualifier("nl")), "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 459, 47),
      ResourceItem(setOf(LanguageQualifier("no")), "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 431, 47),
      ResourceItem(setOf(LanguageQualifier("pl")), "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 459, 47),
      ResourceItem(setOf(LanguageQualifier("pt"), RegionQualifier("PT")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 459, 47),
      ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 459, 47),
      ResourceItem(setOf(LanguageQualifier("ro")), "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 471, 47),
      ResourceItem(setOf(LanguageQualifier("ru")), "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 655, 47),
      ResourceItem(setOf(LanguageQualifier("sv")), "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 431, 47),
      ResourceItem(setOf(LanguageQualifier("th")), "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 671, 47),
      ResourceItem(setOf(LanguageQualifier("tr")), "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 455, 47),
      ResourceItem(setOf(LanguageQualifier("uk")), "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 683, 47),
      ResourceItem(setOf(LanguageQualifier("vi")), "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 495, 47),
      ResourceItem(setOf(LanguageQualifier("zh")), "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 415, 47),
      ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 2149, 47)
      ))
    }
