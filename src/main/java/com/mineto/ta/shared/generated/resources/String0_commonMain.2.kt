/*
 * Declares two string resources for the Compose Multiplatform resource system, each held in a
 * Kotlin Lazy so that its StringResource object is only built on the first read of value and then
 * reused. Each resource is a set of ResourceItem entries: one per language, or language plus
 * region, and one with no qualifiers. Each entry points into a per-locale strings.commonMain.cvr
 * file. Both declarations share the same locale folders and the same files, and each claims its
 * own offset and length inside every file. Nothing here reads those files; that happens later,
 * when the library resolves a resource for the current locale.
 */
package com.mineto.ta.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Lazily built string resources, each with one item per language and a default item.
@OptIn(InternalResourceApi::class)
@ResourceContentHash(-321023731)
internal val intro_empty_delegate: Lazy<StringResource> = lazy {
        // The first argument is the resource id and the second is its key, and both must stay
        // paired with this resource's name. The set holds 33 items: 31 keyed by language alone,
        // one keyed by pt plus region PT, and one with an empty qualifier set. The two numbers in
        // each item are the offset and the length that ResourceItem takes, and they locate the
        // entry inside the given file. For example, the ar entry starts at 266 and spans 31, so it
        // ends at 297. The empty-qualifier item at 1936 and 27 lives in the plain values file and
        // serves any locale that matches no listed language.
        StringResource("string:intro_empty", "intro_empty", setOf(
      ResourceItem(setOf(LanguageQualifier("ar")), "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 266, 31),
      ResourceItem(setOf(LanguageQualifier("bn")), "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 350, 35),
      ResourceItem(setOf(LanguageQualifier("ca")), "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 246, 27),
      ResourceItem(setOf(LanguageQualifier("cs")), "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 246, 31),
      ResourceItem(setOf(LanguageQualifier("da")), "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 214, 23),
      ResourceItem(setOf(LanguageQualifier("de")), "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 238, 27),
      ResourceItem(setOf(LanguageQualifier("el")), "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 314, 31),
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 226, 27),
      ResourceItem(setOf(LanguageQualifier("es")), "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 246, 27),
      ResourceItem(setOf(LanguageQualifier("fi")), "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 242, 27),
      ResourceItem(setOf(LanguageQualifier("fil")), "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 234, 35),
      ResourceItem(setOf(LanguageQualifier("fr")), "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 246, 27),
      ResourceItem(setOf(LanguageQualifier("he")), "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 294, 27),
      ResourceItem(setOf(LanguageQualifier("hi")), "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 322, 35),
      ResourceItem(setOf(LanguageQualifier("id")), "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 242, 27),
      ResourceItem(setOf(LanguageQualifier("it")), "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 250, 27),
      ResourceItem(setOf(LanguageQualifier("ja")), "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 234, 23),
      ResourceItem(setOf(LanguageQualifier("ko")), "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 218, 39),
      ResourceItem(setOf(LanguageQualifier("ms")), "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 242, 27),
      ResourceItem(setOf(LanguageQualifier("nl")), "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 234, 27),
      ResourceItem(setOf(LanguageQualifier("no")), "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 222, 23),
      ResourceItem(setOf(LanguageQualifier("pl")), "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 234, 27),
      ResourceItem(setOf(LanguageQualifier("pt"), RegionQualifier("PT")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 234, 27),
      ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 234, 27),
      ResourceItem(setOf(LanguageQualifier("ro")), "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 242, 23),
      ResourceItem(setOf(LanguageQualifier("ru")), "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 334, 35),
      ResourceItem(setOf(LanguageQualifier("sv")), "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 222, 23),
      ResourceItem(setOf(LanguageQualifier("th")), "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 334, 55),
      ResourceItem(setOf(LanguageQualifier("tr")), "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 234, 27),
      ResourceItem(setOf(LanguageQualifier("uk")), "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 350, 43),
      ResourceItem(setOf(LanguageQualifier("vi")), "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 246, 31),
      ResourceItem(setOf(LanguageQualifier("zh")), "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 210, 23),
      ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 1936, 27),
    ))
}

/**
 * The ResourceContentHash value is an opaque number attached to this declaration, and nothing in
 * this code reads it. As with the delegate above, lazy with no mode argument uses Kotlin's
 * synchronized default. If threads race on the first read, the lambda still runs only once, and
 * every caller then gets the same StringResource instance.
 */
@OptIn(InternalResourceApi::class)
@ResourceContentHash(1225703089)
internal val intro_front_to_back_delegate: Lazy<StringResource> = lazy {
        // This item list repeats the same 33 qualifier sets in the same order as the list above,
        // but every offset points past the matching intro_empty entry in the same file. In the ar
        // file, for example, intro_empty covers 266 to 297 and this entry starts at 439 with
        // length 51. In the plain values file, intro_empty ends at 1963 and this one starts at
        // 2077 with length 43. Changing a file's contents means updating both resources' offsets
        // together. Because the items form a Set, order has no effect on matching. The pt/PT entry
        // and the plain pt entry differ only by the region qualifier, so a pt locale with another
        // region still has a pt entry to fall back on.
        StringResource("string:intro_front_to_back", "intro_front_to_back", setOf(
      ResourceItem(setOf(LanguageQualifier("ar")), "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 439, 51),
      ResourceItem(setOf(LanguageQualifier("bn")), "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 583, 75),
      ResourceItem(setOf(LanguageQualifier("ca")), "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 399, 51),
      ResourceItem(setOf(LanguageQualifier("cs")), "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 407, 51),
      ResourceItem(setOf(LanguageQualifier("da")), "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 343, 43),
      ResourceItem(setOf(LanguageQualifier("de")), "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 391, 47),
      ResourceItem(setOf(LanguageQualifier("el")), "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 515, 63),
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 367, 47),
      ResourceItem(setOf(LanguageQualifier("es")), "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 395, 51),
      ResourceItem(setOf(LanguageQualifier("fi")), "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 399, 51),
      ResourceItem(setOf(LanguageQualifier("fil")), "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 391, 47),
      ResourceItem(setOf(LanguageQualifier("fr")), "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 399, 51),
      ResourceItem(setOf(LanguageQualifier("he")), "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 475, 59),
      ResourceItem(setOf(LanguageQualifier("hi")), "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 531, 63),
      ResourceItem(setOf(LanguageQualifier("id")), "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 399, 51),
      ResourceItem(setOf(LanguageQualifier("it")), "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 407, 51),
      ResourceItem(setOf(LanguageQualifier("ja")), "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 371, 47),
      ResourceItem(setOf(LanguageQualifier("ko")), "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 371, 43),
      ResourceItem(setOf(LanguageQualifier("ms")), "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 399, 51),
      ResourceItem(setOf(LanguageQualifier("nl")), "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 383, 47),
      ResourceItem(setOf(LanguageQualifier("no")), "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 359, 43),
      ResourceItem(setOf(LanguageQualifier("pl")), "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 383, 47),
      ResourceItem(setOf(LanguageQualifier("pt"), RegionQualifier("PT")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 383, 47),
      ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 383, 47),
      ResourceItem(setOf(LanguageQualifier("ro")), "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 395, 47),
      ResourceItem(setOf(LanguageQualifier("ru")), "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 551, 67),
      ResourceItem(setOf(LanguageQualifier("sv")), "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 359, 43),
      ResourceItem(setOf(LanguageQualifier("th")), "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 559, 67),
      ResourceItem(setOf(LanguageQualifier("tr")), "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 383, 43),
      ResourceItem(setOf(LanguageQualifier("uk")), "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 579, 67),
      ResourceItem(setOf(LanguageQualifier("vi")), "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 403, 47),
      ResourceItem(setOf(LanguageQualifier("zh")), "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 339, 43),
      ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 2077, 43),
    ))
}
