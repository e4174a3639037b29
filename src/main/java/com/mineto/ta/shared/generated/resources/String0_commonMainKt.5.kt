/*
 * Records where two short localized strings sit inside per-locale .cvr resource files, so the
 * Compose resources runtime can read only that byte range. Each top-level Lazy delegate builds its
 * StringResource on the first read of its value. Kotlin's default lazy mode synchronizes that
 * first build, so every later read returns the same instance. Both delegates point into the same
 * 33 files. In every file, the clock entry starts 48 bytes after the cclock entry, one byte past
 * its end. The offsets and sizes must stay in step with the contents of those files.
 */
package com.mineto.ta.shared.generated.resources

import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.Qualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Lazily built resource descriptors for the "outro_rotate_cclock" and "outro_rotate_clock"
// strings, each listing its per-locale resource files with the entry's offset and size.

@ResourceContentHash(1826992486)
internal val outro_rotate_cclock_delegate: Lazy<StringResource> = lazy {
    // The first argument is the resource id and the second is the key the entry is stored under.
    // The set holds one ResourceItem per variant, each with its qualifiers, file path, byte offset
    // and byte length. At lookup, the library picks the item whose qualifiers best match the
    // current environment. The item with an empty qualifier set, in the plain values folder, is
    // the fallback when no language matches. For example, an Arabic locale reads 47 bytes starting
    // at byte 808 of values-ar, and an unlisted language reads 47 bytes from byte 2452 of the
    // default file. Every variant here has size 47.
    StringResource(
        "string:outro_rotate_cclock",
        "outro_rotate_cclock",
        setOf(
            ResourceItem(
                setOf(LanguageQualifier("ar")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr",
                808, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("bn")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr",
                972, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("ca")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr",
                728, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("cs")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr",
                736, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("da")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr",
                656, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("de")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr",
                716, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("el")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr",
                900, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("en")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr",
                688, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("es")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr",
                728, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("fi")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr",
                724, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("fil")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr",
                712, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("fr")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr",
                728, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("he")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr",
                840, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("hi")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr",
                908, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("id")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr",
                720, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("it")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr",
                740, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("ja")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr",
                712, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("ko")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr",
                692, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("ms")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr",
                720, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("nl")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr",
                708, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("no")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr",
                676, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("pl")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr",
                708, 47
            ),
            ResourceItem(
                setOf<Qualifier>(LanguageQualifier("pt"), RegionQualifier("PT")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr",
                704, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("pt")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr",
                704, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("ro")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr",
                716, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("ru")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr",
                928, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("sv")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr",
                676, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("th")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr",
                956, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("tr")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr",
                708, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("uk")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr",
                972, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("vi")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr",
                748, 47
            ),
            ResourceItem(
                setOf(LanguageQualifier("zh")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr",
                656, 47
            ),
            ResourceItem(
                setOf(),
                "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr",
                2452, 47
            ),
        )
    )
}

/**
 * This second delegate has the same layout as the first, with 33 items. Thirty-one carry a
 * language qualifier alone, one carries Portuguese plus the PT region, and one is the default with
 * no qualifiers. Each property holds its own Lazy and is initialized on its own, so reading one
 * string never builds the other's descriptor.
 */
@ResourceContentHash(684437885)
internal val outro_rotate_clock_delegate: Lazy<StringResource> = lazy {
    // Every offset here equals the cclock offset in the same file plus 48. In values-ar, 808 + 47
    // = 855, and this entry starts at 856 and runs 42 bytes. In the default file, 2452 + 47 =
    // 2499, and this entry starts at 2500. So a change in the cclock entry's length shifts every
    // offset here. Portuguese has two items with the same offset, 752, and size, 42, but in
    // different files. A Portugal locale matches values-pt-rPT through its region qualifier, and
    // other Portuguese locales fall back to values-pt.
    StringResource(
        "string:outro_rotate_clock",
        "outro_rotate_clock",
        setOf(
            ResourceItem(
                setOf(LanguageQualifier("ar")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr",
                856, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("bn")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr",
                1020, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("ca")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr",
                776, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("cs")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr",
                784, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("da")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr",
                704, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("de")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr",
                764, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("el")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr",
                948, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("en")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr",
                736, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("es")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr",
                776, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("fi")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr",
                772, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("fil")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr",
                760, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("fr")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr",
                776, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("he")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr",
                888, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("hi")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr",
                956, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("id")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr",
                768, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("it")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr",
                788, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("ja")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr",
                760, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("ko")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr",
                740, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("ms")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr",
                768, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("nl")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr",
                756, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("no")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr",
                724, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("pl")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr",
                756, 42
            ),
            ResourceItem(
                setOf<Qualifier>(LanguageQualifier("pt"), RegionQualifier("PT")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr",
                752, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("pt")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr",
                752, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("ro")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr",
                764, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("ru")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr",
                976, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("sv")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr",
                724, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("th")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr",
                1004, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("tr")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr",
                756, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("uk")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr",
                1020, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("vi")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr",
                796, 42
            ),
            ResourceItem(
                setOf(LanguageQualifier("zh")),
                "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr",
                704, 42
            ),
            ResourceItem(
                setOf(),
                "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr",
                2500, 42
            ),
        )
    )
}
