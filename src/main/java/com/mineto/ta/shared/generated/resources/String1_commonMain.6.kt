/*
 * Declares extension properties on Res.string. Each one describes a single string key as a
 * StringResource, which holds an id, a key name and a set of ResourceItem entries. Each entry
 * gives a qualifier set, a strings.commonMain.cvr path, and a byte offset and size inside that
 * file. When a string is read, the Compose resources library compares each item's qualifiers with
 * the current language and region and reads the matching slice of the matching file; an item with
 * an empty qualifier set is the default. The offsets and sizes must agree with the bytes in those
 * files, so a change to a file means these numbers change with it.
 */
package com.mineto.ta.shared.generated.resources

import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Lazily built string resource descriptors for the running_suleiman and terra_ink_theme
// string keys, each with its per-locale resource items.
@delegate:ResourceContentHash(hash = -155676707)
public val Res.string.running_suleiman_high: StringResource by lazy {
      // The first argument is the id, which carries the "string:" type prefix; the second is the
      // bare key. The set holds 32 locale items plus one default item, so any language not listed
      // falls back to the values/ file. Every item uses size 37. The offset differs per locale
      // because each translation file lays out its own content: for example, the default entry
      // starts at 7690, while the zh entry starts at 1987.
      StringResource(
      "string:running_suleiman_high", "running_suleiman_high",
      setOf(
        ResourceItem(setOf(LanguageQualifier("ar")), "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 2443, 37),
        ResourceItem(setOf(LanguageQualifier("bn")), "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 3227, 37),
        ResourceItem(setOf(LanguageQualifier("ca")), "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 2159, 37),
        ResourceItem(setOf(LanguageQualifier("cs")), "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 2183, 37),
        ResourceItem(setOf(LanguageQualifier("da")), "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 2043, 37),
        ResourceItem(setOf(LanguageQualifier("de")), "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 2171, 37),
        ResourceItem(setOf(LanguageQualifier("el")), "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 2883, 37),
        ResourceItem(setOf(LanguageQualifier("en")), "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 2035, 37),
        ResourceItem(setOf(LanguageQualifier("es")), "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 2167, 37),
        ResourceItem(setOf(LanguageQualifier("fi")), "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 2179, 37),
        ResourceItem(setOf(LanguageQualifier("fil")), "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 2223, 37),
        ResourceItem(setOf(LanguageQualifier("fr")), "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 2195, 37),
        ResourceItem(setOf(LanguageQualifier("he")), "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 2455, 37),
        ResourceItem(setOf(LanguageQualifier("hi")), "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 3175, 37),
        ResourceItem(setOf(LanguageQualifier("id")), "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 2119, 37),
        ResourceItem(setOf(LanguageQualifier("it")), "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 2175, 37),
        ResourceItem(setOf(LanguageQualifier("ja")), "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 2303, 37),
        ResourceItem(setOf(LanguageQualifier("ko")), "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 2239, 37),
        ResourceItem(setOf(LanguageQualifier("ms")), "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 2127, 37),
        ResourceItem(setOf(LanguageQualifier("nl")), "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 2127, 37),
        ResourceItem(setOf(LanguageQualifier("no")), "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 2071, 37),
        ResourceItem(setOf(LanguageQualifier("pl")), "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 2155, 37),
        ResourceItem(setOf(LanguageQualifier("pt"),RegionQualifier("PT")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 2185, 37),
        ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 2173, 37),
        ResourceItem(setOf(LanguageQualifier("ro")), "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 2195, 37),
        ResourceItem(setOf(LanguageQualifier("ru")), "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 2863, 37),
        ResourceItem(setOf(LanguageQualifier("sv")), "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 2099, 37),
        ResourceItem(setOf(LanguageQualifier("th")), "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 3079, 37),
        ResourceItem(setOf(LanguageQualifier("tr")), "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 2195, 37),
        ResourceItem(setOf(LanguageQualifier("uk")), "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 2939, 37),
        ResourceItem(setOf(LanguageQualifier("vi")), "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 2283, 37),
        ResourceItem(setOf(LanguageQualifier("zh")), "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 1987, 37),
        ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 7690, 37)
      )
    )
}
@delegate:ResourceContentHash(hash = -379047665)
public val Res.string.running_suleiman_low: StringResource by lazy {
      // In every locale, this entry starts exactly 38 bytes after the running_suleiman_high entry.
      // For example, in the default file the high entry starts at 7690 and has size 37, so it ends
      // at 7726. One byte is left between the entries, and this entry starts at 7728. In ar, the
      // high entry is at 2443 and this one is at 2481. The pt entry with RegionQualifier("PT")
      // sits at 2223 and the plain pt entry at 2211, so the two are separate slices. Because of
      // that, pt-PT and other pt environments can receive different text.
      StringResource(
      "string:running_suleiman_low", "running_suleiman_low",
      setOf(
        ResourceItem(setOf(LanguageQualifier("ar")), "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 2481, 36),
        ResourceItem(setOf(LanguageQualifier("bn")), "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 3265, 36),
        ResourceItem(setOf(LanguageQualifier("ca")), "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 2197, 36),
        ResourceItem(setOf(LanguageQualifier("cs")), "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 2221, 36),
        ResourceItem(setOf(LanguageQualifier("da")), "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 2081, 36),
        ResourceItem(setOf(LanguageQualifier("de")), "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 2209, 36),
        ResourceItem(setOf(LanguageQualifier("el")), "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 2921, 36),
        ResourceItem(setOf(LanguageQualifier("en")), "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 2073, 36),
        ResourceItem(setOf(LanguageQualifier("es")), "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 2205, 36),
        ResourceItem(setOf(LanguageQualifier("fi")), "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 2217, 36),
        ResourceItem(setOf(LanguageQualifier("fil")), "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 2261, 36),
        ResourceItem(setOf(LanguageQualifier("fr")), "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 2233, 36),
        ResourceItem(setOf(LanguageQualifier("he")), "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 2493, 36),
        ResourceItem(setOf(LanguageQualifier("hi")), "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 3213, 36),
        ResourceItem(setOf(LanguageQualifier("id")), "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 2157, 36),
        ResourceItem(setOf(LanguageQualifier("it")), "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 2213, 36),
        ResourceItem(setOf(LanguageQualifier("ja")), "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 2341, 36),
        ResourceItem(setOf(LanguageQualifier("ko")), "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 2277, 36),
        ResourceItem(setOf(LanguageQualifier("ms")), "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 2165, 36),
        ResourceItem(setOf(LanguageQualifier("nl")), "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 2165, 36),
        ResourceItem(setOf(LanguageQualifier("no")), "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 2109, 36),
        ResourceItem(setOf(LanguageQualifier("pl")), "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 2193, 36),
        ResourceItem(setOf(LanguageQualifier("pt"),RegionQualifier("PT")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 2223, 36),
        ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 2211, 36),
        ResourceItem(setOf(LanguageQualifier("ro")), "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 2233, 36),
        ResourceItem(setOf(LanguageQualifier("ru")), "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 2901, 36),
        ResourceItem(setOf(LanguageQualifier("sv")), "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 2137, 36),
        ResourceItem(setOf(LanguageQualifier("th")), "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 3117, 36),
        ResourceItem(setOf(LanguageQualifier("tr")), "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 2233, 36),
        ResourceItem(setOf(LanguageQualifier("uk")), "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 2977, 36),
        ResourceItem(setOf(LanguageQualifier("vi")), "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 2321, 36),
        ResourceItem(setOf(LanguageQualifier("zh")), "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 2025, 36),
        ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 7728, 36)
      )
    )
}
/**
 * Like every terra_ink_theme key below, this property has only the default item. As a result,
 * every language is served from the values/ file, and adding a translation means adding a
 * qualified ResourceItem to the set.
 */
@delegate:ResourceContentHash(hash = -1560837992)
public val Res.string.terra_ink_theme_autumn: StringResource by lazy {
      // The offset 7798 with size 38 covers bytes 7798 to 7835. The next key,
      // terra_ink_theme_blueprint, starts at 7837, which keeps the same one-byte spacing seen
      // between the running_suleiman entries.
      StringResource(
      "string:terra_ink_theme_autumn", "terra_ink_theme_autumn",
      setOf(
        ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 7798, 38)
      )
    )
}
/**
 * The lazy initializer runs only when this property is first read. Kotlin's default lazy mode
 * synchronizes that first read, so a single StringResource is built and then returned on every
 * later access.
 */
@delegate:ResourceContentHash(hash = -471845925)
public val Res.string.terra_ink_theme_blueprint: StringResource by lazy {
      // Size 45 from offset 7837 ends at 7881. terra_ink_theme_contrast_zones begins at 7883, one
      // byte later.
      StringResource(
      "string:terra_ink_theme_blueprint", "terra_ink_theme_blueprint",
      setOf(
        ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 7837, 45)
      )
    )
}
/**
 * This is the first of two entries in this file with size 58; the other is
 * terra_ink_theme_gradient_roads. The size is set per key and does not depend on the key's
 * position in the file.
 */
@delegate:ResourceContentHash(hash = 2065033829)
public val Res.string.terra_ink_theme_contrast_zones: StringResource by lazy {
      // Offset 7883 plus 58 gives 7941. The entry that follows in the file is
      // terra_ink_theme_copper_patina at 7942, not terra_ink_theme_copper. The byte order of
      // entries therefore differs from the order of the properties in this source.
      StringResource(
      "string:terra_ink_theme_contrast_zones", "terra_ink_theme_contrast_zones",
      setOf(
        ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 7883, 58)
      )
    )
}
/**
 * The byte range of terra_ink_theme_copper comes after terra_ink_theme_copper_patina in the
 * values/ file, even though this property is declared first. If properties are reordered here, the
 * file offsets stay as they are.
 */
@delegate:ResourceContentHash(hash = -1690958906)
public val Res.string.terra_ink_theme_copper: StringResource by lazy {
      // Offset 8000 is reached from terra_ink_theme_copper_patina: 7942 plus 57 is 7999, and the
      // one-byte gap brings it to 8000. This entry then covers 8000 to 8037.
      StringResource(
      "string:terra_ink_theme_copper", "terra_ink_theme_copper",
      setOf(
        ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 8000, 38)
      )
    )
}
/**
 * This key, the later terra_ink_theme_gradient_roads, and terra_ink_theme_japanese_ink are the
 * longer default entries in this file, at 57, 58 and 52 bytes.
 */
@delegate:ResourceContentHash(hash = -1706845715)
public val Res.string.terra_ink_theme_copper_patina: StringResource by lazy {
      // Offset 7942 follows terra_ink_theme_contrast_zones (7883 plus 58, plus one byte). This
      // entry ends at 7998, and terra_ink_theme_copper begins at 8000.
      StringResource(
      "string:terra_ink_theme_copper_patina", "terra_ink_theme_copper_patina",
      setOf(
        ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 7942, 57)
      )
    )
}
/**
 * As with the other single-item keys, the lookup has exactly one candidate. The qualifier match
 * always resolves to the default values/ file.
 */
@delegate:ResourceContentHash(hash = -1689393435)
public val Res.string.terra_ink_theme_coral: StringResource by lazy {
      // Offset 8039 is terra_ink_theme_copper's 8000 plus 38, plus one byte. With size 37, the
      // entry ends at 8075.
      StringResource(
      "string:terra_ink_theme_coral", "terra_ink_theme_coral",
      setOf(
        ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 8039, 37)
      )
    )
}
/**
 * The property is an extension on Res.string, so callers reach it as
 * Res.string.terra_ink_theme_emerald. No instance of its own is needed.
 */
@delegate:ResourceContentHash(hash = -1885702210)
public val Res.string.terra_ink_theme_emerald: StringResource by lazy {
      // Offset 8077 is 8039 plus 37, plus one byte. Size 43 ends the entry at 8119, and
      // terra_ink_theme_forest follows at 8121.
      StringResource(
      "string:terra_ink_theme_emerald", "terra_ink_theme_emerald",
      setOf(
        ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 8077, 43)
      )
    )
}
/**
 * The hash value in the annotation is a fixed integer per property. It is not derived from any
 * value in this file.
 */
@delegate:ResourceContentHash(hash = 876555995)
public val Res.string.terra_ink_theme_forest: StringResource by lazy {
      // Offset 8121 with size 38 covers bytes 8121 to 8158. terra_ink_theme_gradient_roads follows
      // at 8160.
      StringResource(
      "string:terra_ink_theme_forest", "terra_ink_theme_forest",
      setOf(
        ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 8121, 38)
      )
    )
}
/**
 * This entry has the same size, 58, as terra_ink_theme_contrast_zones. Equal sizes here do not
 * mean the two keys share content, because each points to its own offset.
 */
@delegate:ResourceContentHash(hash = 770601587)
public val Res.string.terra_ink_theme_gradient_roads: StringResource by lazy {
      // Offset 8160 plus 58 gives 8218. terra_ink_theme_heatwave then starts one byte later, at
      // 8219.
      StringResource(
      "string:terra_ink_theme_gradient_roads", "terra_ink_theme_gradient_roads",
      setOf(
        ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 8160, 58)
      )
    )
}
/**
 * Like its neighbours, this property builds a fresh set with a single default ResourceItem inside
 * the lazy block. That set is created only once, on the first read of the property.
 */
@delegate:ResourceContentHash(hash = 1002618591)
public val Res.string.terra_ink_theme_heatwave: StringResource by lazy {
      // Offset 8219 with size 44 ends the entry at 8262. That is one byte before
      // terra_ink_theme_japanese_ink at 8264.
      StringResource(
      "string:terra_ink_theme_heatwave", "terra_ink_theme_heatwave",
      setOf(
        ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 8219, 44)
      )
    )
}
/**
 * This is the last property in this file. Its entry, at 8264 with size 52, is the highest byte
 * range referenced here, covering bytes 8264 to 8315.
 */
@delegate:ResourceContentHash(hash = -2067978046)
public val Res.string.terra_ink_theme_japanese_ink: StringResource by lazy {
      // The values/ path and the 8264/52 pair must stay in step with the default strings file. A
      // wrong offset or size would make the library read bytes that belong to a neighbouring entry
      // instead of this key's text.
      StringResource(
      "string:terra_ink_theme_japanese_ink", "terra_ink_theme_japanese_ink",
      setOf(
        ResourceItem(setOf(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 8264, 52)
      )
    )
}
