/*
 * Declares Compose string resources, each built lazily on first read and then reused. Every
 * StringResource pairs a key with ResourceItems that locate its text by qualifier set, .cvr file
 * path, byte offset and byte length. Ten entries are extension properties on Res.string backed by
 * `by lazy`. The other four are bare Lazy<StringResource> values, so callers read them through
 * .value. At lookup the library matches the current locale against each item's qualifiers, and the
 * empty qualifier set serves as the fallback.
 */
package com.mineto.ta.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Localized variants first; the unqualified default entry comes last.
@OptIn(InternalResourceApi::class)
@ResourceContentHash(hash = -603231499)
internal val visibility_style_always_delegate: Lazy<StringResource> = lazy {
      // Offsets and lengths differ per file because each locale's .cvr holds its own encoded text.
      // The default item starts at 8899, one byte past the end of warm_beige's default entry (8848
      // + 50 = 8898). Two items carry language pt: a locale with region PT matches both qualifiers
      // of the pt-rPT item, while other Portuguese regions fall back to the plain pt item.
      StringResource(
  id = "string:visibility_style_always",
  key = "visibility_style_always",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("ar")), "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 2559, 47),
    ResourceItem(setOf(LanguageQualifier("bn")), "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 3351, 55),
    ResourceItem(setOf(LanguageQualifier("ca")), "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 2267, 39),
    ResourceItem(setOf(LanguageQualifier("cs")), "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 2295, 39),
    ResourceItem(setOf(LanguageQualifier("da")), "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 2151, 39),
    ResourceItem(setOf(LanguageQualifier("de")), "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 2279, 39),
    ResourceItem(setOf(LanguageQualifier("el")), "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 3011, 47),
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 2143, 39),
    ResourceItem(setOf(LanguageQualifier("es")), "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 2275, 43),
    ResourceItem(setOf(LanguageQualifier("fi")), "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 2287, 39),
    ResourceItem(setOf(LanguageQualifier("fil")), "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 2331, 39),
    ResourceItem(setOf(LanguageQualifier("fr")), "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 2303, 43),
    ResourceItem(setOf(LanguageQualifier("he")), "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 2567, 43),
    ResourceItem(setOf(LanguageQualifier("hi")), "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 3299, 51),
    ResourceItem(setOf(LanguageQualifier("id")), "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 2227, 39),
    ResourceItem(setOf(LanguageQualifier("it")), "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 2283, 39),
    ResourceItem(setOf(LanguageQualifier("ja")), "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 2419, 39),
    ResourceItem(setOf(LanguageQualifier("ko")), "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 2355, 39),
    ResourceItem(setOf(LanguageQualifier("ms")), "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 2235, 43),
    ResourceItem(setOf(LanguageQualifier("nl")), "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 2235, 39),
    ResourceItem(setOf(LanguageQualifier("no")), "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 2179, 39),
    ResourceItem(setOf(LanguageQualifier("pl")), "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 2267, 39),
    ResourceItem(setOf(LanguageQualifier("pt"), RegionQualifier("PT")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 2293, 39),
    ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 2281, 39),
    ResourceItem(setOf(LanguageQualifier("ro")), "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 2311, 47),
    ResourceItem(setOf(LanguageQualifier("ru")), "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 2987, 47),
    ResourceItem(setOf(LanguageQualifier("sv")), "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 2207, 39),
    ResourceItem(setOf(LanguageQualifier("th")), "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 3203, 47),
    ResourceItem(setOf(LanguageQualifier("tr")), "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 2307, 43),
    ResourceItem(setOf(LanguageQualifier("uk")), "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 3063, 47),
    ResourceItem(setOf(LanguageQualifier("vi")), "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 2395, 47),
    ResourceItem(setOf(LanguageQualifier("zh")), "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 2095, 39),
    ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 8899, 39),
  ),
)
}

/**
 * A top-level extension property delegated `by lazy` keeps a single delegate for the Res.string
 * object. The StringResource is therefore built once, on the first read, and lazy's default
 * synchronized mode covers concurrent first reads.
 */
@OptIn(InternalResourceApi::class)
@ResourceContentHash(hash = -570572072)
internal val Res.string.terra_ink_theme_midnight_blue: StringResource by lazy {
      // The id is the key prefixed with "string:", the same pattern every entry in this file
      // follows. The lone item has an empty qualifier set, so every locale resolves to the default
      // values file.
      StringResource(
  id = "string:terra_ink_theme_midnight_blue",
  key = "terra_ink_theme_midnight_blue",
  items = setOf(
    ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 8317, 57),
  ),
)
}

/**
 * Built on first read and cached like the other extension properties.
 */
@OptIn(InternalResourceApi::class)
@ResourceContentHash(hash = -1108312693)
internal val Res.string.terra_ink_theme_monochrome_blue: StringResource by lazy {
      // The offset 8375 equals the previous entry's 8317 + 57 + 1, so default entries sit one byte
      // apart in the shared values file. Editing one entry's length shifts the offsets of all
      // entries after it.
      StringResource(
  id = "string:terra_ink_theme_monochrome_blue",
  key = "terra_ink_theme_monochrome_blue",
  items = setOf(
    ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 8375, 59),
  ),
)
}

/**
 * Only a default item exists, so no locale gets a translated variant.
 */
@OptIn(InternalResourceApi::class)
@ResourceContentHash(hash = 894936414)
internal val Res.string.terra_ink_theme_neon: StringResource by lazy {
      // The chain continues: 8375 + 59 + 1 = 8435.
      StringResource(
  id = "string:terra_ink_theme_neon",
  key = "terra_ink_theme_neon",
  items = setOf(
    ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 8435, 36),
  ),
)
}

@OptIn(InternalResourceApi::class)
@ResourceContentHash(hash = 59179700)
internal val Res.string.terra_ink_theme_noir: StringResource by lazy {
      // The offset 8472 equals 8435 + 36 + 1, following the neon entry.
      StringResource(
  id = "string:terra_ink_theme_noir",
  key = "terra_ink_theme_noir",
  items = setOf(
    ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 8472, 36),
  ),
)
}

@OptIn(InternalResourceApi::class)
@ResourceContentHash(hash = -166725405)
internal val Res.string.terra_ink_theme_ocean: StringResource by lazy {
      // The offset 8509 equals 8472 + 36 + 1, following the noir entry.
      StringResource(
  id = "string:terra_ink_theme_ocean",
  key = "terra_ink_theme_ocean",
  items = setOf(
    ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 8509, 37),
  ),
)
}

@OptIn(InternalResourceApi::class)
@ResourceContentHash(hash = 1469702524)
internal val Res.string.terra_ink_theme_old_navy: StringResource by lazy {
      // The offset 8547 equals 8509 + 37 + 1, following the ocean entry; the length is 44 bytes.
      StringResource(
  id = "string:terra_ink_theme_old_navy",
  key = "terra_ink_theme_old_navy",
  items = setOf(
    ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 8547, 44),
  ),
)
}

@OptIn(InternalResourceApi::class)
@ResourceContentHash(hash = -1432361868)
internal val Res.string.terra_ink_theme_pastel_dream: StringResource by lazy {
      // The offset 8592 equals 8547 + 44 + 1. This entry's 52 bytes run through 8643.
      StringResource(
  id = "string:terra_ink_theme_pastel_dream",
  key = "terra_ink_theme_pastel_dream",
  items = setOf(
    ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 8592, 52),
  ),
)
}

@OptIn(InternalResourceApi::class)
@ResourceContentHash(hash = -781654408)
internal val Res.string.terra_ink_theme_ruby: StringResource by lazy {
      // The offset 8645 equals 8592 + 52 + 1.
      StringResource(
  id = "string:terra_ink_theme_ruby",
  key = "terra_ink_theme_ruby",
  items = setOf(
    ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 8645, 36),
  ),
)
}

@OptIn(InternalResourceApi::class)
@ResourceContentHash(hash = -765992450)
internal val Res.string.terra_ink_theme_rustic: StringResource by lazy {
      // The offset 8682 equals 8645 + 36 + 1, following the ruby entry.
      StringResource(
  id = "string:terra_ink_theme_rustic",
  key = "terra_ink_theme_rustic",
  items = setOf(
    ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 8682, 38),
  ),
)
}

@OptIn(InternalResourceApi::class)
@ResourceContentHash(hash = 1348923068)
internal val Res.string.terra_ink_theme_sage: StringResource by lazy {
      // The offset 8721 equals 8682 + 38 + 1, following the rustic entry.
      StringResource(
  id = "string:terra_ink_theme_sage",
  key = "terra_ink_theme_sage",
  items = setOf(
    ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 8721, 36),
  ),
)
}

/**
 * The Lazy is exposed itself rather than wrapped in a property, so reading the text needs .value.
 * isInitialized() reports whether the StringResource has been built yet.
 */
@OptIn(InternalResourceApi::class)
@ResourceContentHash(hash = -1593770394)
internal val terra_ink_theme_sunset_delegate: Lazy<StringResource> = lazy {
      // The offset 8758 equals 8721 + 36 + 1, following the sage entry.
      StringResource(
  id = "string:terra_ink_theme_sunset",
  key = "terra_ink_theme_sunset",
  items = setOf(
    ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 8758, 38),
  ),
)
}

/**
 * Like the sunset entry, this is a raw Lazy, so the caller triggers construction through .value.
 */
@OptIn(InternalResourceApi::class)
@ResourceContentHash(hash = -1147848887)
internal val terra_ink_theme_terracotta_delegate: Lazy<StringResource> = lazy {
      // The offset 8797 equals 8758 + 38 + 1.
      StringResource(
  id = "string:terra_ink_theme_terracotta",
  key = "terra_ink_theme_terracotta",
  items = setOf(
    ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 8797, 50),
  ),
)
}

@OptIn(InternalResourceApi::class)
@ResourceContentHash(hash = 291077975)
internal val terra_ink_theme_warm_beige_delegate: Lazy<StringResource> = lazy {
      // The offset 8848 equals 8797 + 50 + 1. This entry ends at 8897, and the
      // visibility_style_always default item then begins at 8899, closing the chain of default
      // entries shown here.
      StringResource(
  id = "string:terra_ink_theme_warm_beige",
  key = "terra_ink_theme_warm_beige",
  items = setOf(
    ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 8848, 50),
  ),
)
}
