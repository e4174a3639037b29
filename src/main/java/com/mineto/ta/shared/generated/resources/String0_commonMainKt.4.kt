/*
 * Holds five lazily created StringResource values that the Compose Multiplatform resources library
 * uses to look up localized text. Each one pairs an id ("string:" plus the key) and the bare key
 * with a set of ResourceItem entries, and each entry gives a qualifier set, a .cvr file path, a
 * byte offset and a length. At lookup, the library compares the active locale's language and
 * region with each entry's qualifiers, and the entry with an empty qualifier set is the fallback.
 * Nothing is built until a delegate's value is first read; later reads return the same cached
 * instance.
 */
package com.mineto.ta.shared.generated.resources

import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Lazily built string resource definitions for intro_zoom_out, km, mile, nautical_mile and outro_2d,
// with their per-language resource items.

@ResourceContentHash(hash = -1870470126)
internal val intro_zoom_out_delegate: Lazy<StringResource> = lazy {
      // Built on the first read of intro_zoom_out_delegate.value, which Kotlin's default lazy mode
      // synchronizes, so concurrent first reads still create one instance. The set holds 32
      // language-qualified entries and one unqualified default. Offsets differ from file to file
      // because each language file lays out its own strings. For example, the Arabic text starts
      // at 672 and runs 34 long, ending at 705, and outro_2d's Arabic entry starts at 707. Both
      // values-pt-rPT and values-pt are listed, so a Portugal locale can match the
      // region-qualified file while other Portuguese locales use the plain pt file.
      StringResource(
  			    "string:intro_zoom_out", "intro_zoom_out",
		    setOf(
			      ResourceItem(setOf(LanguageQualifier("ar")), "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 672, 34),
			      ResourceItem(setOf(LanguageQualifier("bn")), "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 824, 34),
			      ResourceItem(setOf(LanguageQualifier("ca")), "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 604, 34),
			      ResourceItem(setOf(LanguageQualifier("cs")), "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 616, 34),
			      ResourceItem(setOf(LanguageQualifier("da")), "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 540, 34),
			      ResourceItem(setOf(LanguageQualifier("de")), "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 592, 34),
			      ResourceItem(setOf(LanguageQualifier("el")), "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 748, 34),
			      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 568, 34),
			      ResourceItem(setOf(LanguageQualifier("es")), "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 600, 34),
			      ResourceItem(setOf(LanguageQualifier("fi")), "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 608, 34),
			      ResourceItem(setOf(LanguageQualifier("fil")), "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 592, 34),
			      ResourceItem(setOf(LanguageQualifier("fr")), "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 604, 34),
			      ResourceItem(setOf(LanguageQualifier("he")), "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 696, 34),
			      ResourceItem(setOf(LanguageQualifier("hi")), "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 760, 34),
			      ResourceItem(setOf(LanguageQualifier("id")), "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 604, 34),
			      ResourceItem(setOf(LanguageQualifier("it")), "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 612, 34),
			      ResourceItem(setOf(LanguageQualifier("ja")), "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 576, 34),
			      ResourceItem(setOf(LanguageQualifier("ko")), "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 572, 34),
			      ResourceItem(setOf(LanguageQualifier("ms")), "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 604, 34),
			      ResourceItem(setOf(LanguageQualifier("nl")), "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 584, 34),
			      ResourceItem(setOf(LanguageQualifier("no")), "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 556, 34),
			      ResourceItem(setOf(LanguageQualifier("pl")), "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 584, 34),
			      ResourceItem(setOf(LanguageQualifier("pt"), RegionQualifier("PT")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 584, 34),
			      ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 584, 34),
			      ResourceItem(setOf(LanguageQualifier("ro")), "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 596, 34),
			      ResourceItem(setOf(LanguageQualifier("ru")), "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 780, 34),
			      ResourceItem(setOf(LanguageQualifier("sv")), "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 556, 34),
			      ResourceItem(setOf(LanguageQualifier("th")), "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 796, 34),
			      ResourceItem(setOf(LanguageQualifier("tr")), "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 580, 34),
			      ResourceItem(setOf(LanguageQualifier("uk")), "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 808, 34),
			      ResourceItem(setOf(LanguageQualifier("vi")), "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 620, 34),
			      ResourceItem(setOf(LanguageQualifier("zh")), "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 540, 34),
			      ResourceItem(emptySet(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 2274, 34),
		    )
	    )
  }

/**
 * Declared private, unlike the other delegates here, so only code in this file can read
 * km_delegate.
 */
@ResourceContentHash(hash = 2939326)
private val km_delegate: Lazy<StringResource> = lazy {
      // There is only the unqualified entry, so every locale resolves to the same bytes in
      // values/strings.commonMain.cvr. Its offset follows the previous default entry:
      // intro_zoom_out starts at 2274 and is 34 long, which ends at 2307, and km starts at 2309
      // (2274 + 34 + 1). Moving or resizing any string in that file shifts every later offset in
      // this chain, so the numbers must be changed together with the file.
      StringResource(
  			    "string:km", "km",
		    setOf(
			      ResourceItem(emptySet(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 2309, 14),
		    )
	    )
  }

/**
 * Has the same single-entry shape as km_delegate but is internal, so other code in the module can
 * read it.
 */
@ResourceContentHash(hash = 3006503)
internal val mile_delegate: Lazy<StringResource> = lazy {
      // Every locale gets the default file's text. The offset continues the chain: km starts at
      // 2309 and is 14 long, so mile starts at 2324 (2309 + 14 + 1). It is 16 long and ends at
      // 2339.
      StringResource(
  			    "string:mile", "mile",
		    setOf(
			      ResourceItem(emptySet(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 2324, 16),
		    )
	    )
  }

/**
 * Another default-only string; there are no language-qualified entries, so adding a translation
 * needs a new ResourceItem here as well as the text in that language's .cvr file.
 */
@ResourceContentHash(hash = 3025816)
internal val nautical_mile_delegate: Lazy<StringResource> = lazy {
      // The offset is 2341 because mile starts at 2324 and is 16 long (2324 + 16 + 1). This entry
      // is 25 long and ends at 2365, which places the next default entry at 2367. That is where
      // outro_2d begins.
      StringResource(
  			    "string:nautical_mile", "nautical_mile",
		    setOf(
			      ResourceItem(emptySet(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 2341, 25),
		    )
	    )
  }

/**
 * Has the same 32 language qualifiers plus a default as intro_zoom_out_delegate, listed in the
 * same order. Each language's outro_2d entry sits right after that language's intro_zoom_out
 * entry.
 */
@ResourceContentHash(hash = 659294282)
internal val outro_2d_delegate: Lazy<StringResource> = lazy {
      // Each localized entry here starts 35 past the same language's intro_zoom_out offset (its
      // 34-long range plus one). For example, German has 592 there and 627 here, and Thai has 796
      // and 831. Every entry in this set is 20 long. The default entry at 2367 is the last one in
      // this chain. If a string earlier in any .cvr file changes length, both this offset and the
      // intro_zoom_out offset for that language need updating. Otherwise the library reads the
      // wrong range.
      StringResource(
  			    "string:outro_2d", "outro_2d",
		    setOf(
			      ResourceItem(setOf(LanguageQualifier("ar")), "composeResources/com.mineto.ta.shared.generated.resources/values-ar/strings.commonMain.cvr", 707, 20),
			      ResourceItem(setOf(LanguageQualifier("bn")), "composeResources/com.mineto.ta.shared.generated.resources/values-bn/strings.commonMain.cvr", 859, 20),
			      ResourceItem(setOf(LanguageQualifier("ca")), "composeResources/com.mineto.ta.shared.generated.resources/values-ca/strings.commonMain.cvr", 639, 20),
			      ResourceItem(setOf(LanguageQualifier("cs")), "composeResources/com.mineto.ta.shared.generated.resources/values-cs/strings.commonMain.cvr", 651, 20),
			      ResourceItem(setOf(LanguageQualifier("da")), "composeResources/com.mineto.ta.shared.generated.resources/values-da/strings.commonMain.cvr", 575, 20),
			      ResourceItem(setOf(LanguageQualifier("de")), "composeResources/com.mineto.ta.shared.generated.resources/values-de/strings.commonMain.cvr", 627, 20),
			      ResourceItem(setOf(LanguageQualifier("el")), "composeResources/com.mineto.ta.shared.generated.resources/values-el/strings.commonMain.cvr", 783, 20),
			      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/com.mineto.ta.shared.generated.resources/values-en/strings.commonMain.cvr", 603, 20),
			      ResourceItem(setOf(LanguageQualifier("es")), "composeResources/com.mineto.ta.shared.generated.resources/values-es/strings.commonMain.cvr", 635, 20),
			      ResourceItem(setOf(LanguageQualifier("fi")), "composeResources/com.mineto.ta.shared.generated.resources/values-fi/strings.commonMain.cvr", 643, 20),
			      ResourceItem(setOf(LanguageQualifier("fil")), "composeResources/com.mineto.ta.shared.generated.resources/values-fil/strings.commonMain.cvr", 627, 20),
			      ResourceItem(setOf(LanguageQualifier("fr")), "composeResources/com.mineto.ta.shared.generated.resources/values-fr/strings.commonMain.cvr", 639, 20),
			      ResourceItem(setOf(LanguageQualifier("he")), "composeResources/com.mineto.ta.shared.generated.resources/values-he/strings.commonMain.cvr", 731, 20),
			      ResourceItem(setOf(LanguageQualifier("hi")), "composeResources/com.mineto.ta.shared.generated.resources/values-hi/strings.commonMain.cvr", 795, 20),
			      ResourceItem(setOf(LanguageQualifier("id")), "composeResources/com.mineto.ta.shared.generated.resources/values-id/strings.commonMain.cvr", 639, 20),
			      ResourceItem(setOf(LanguageQualifier("it")), "composeResources/com.mineto.ta.shared.generated.resources/values-it/strings.commonMain.cvr", 647, 20),
			      ResourceItem(setOf(LanguageQualifier("ja")), "composeResources/com.mineto.ta.shared.generated.resources/values-ja/strings.commonMain.cvr", 611, 20),
			      ResourceItem(setOf(LanguageQualifier("ko")), "composeResources/com.mineto.ta.shared.generated.resources/values-ko/strings.commonMain.cvr", 607, 20),
			      ResourceItem(setOf(LanguageQualifier("ms")), "composeResources/com.mineto.ta.shared.generated.resources/values-ms/strings.commonMain.cvr", 639, 20),
			      ResourceItem(setOf(LanguageQualifier("nl")), "composeResources/com.mineto.ta.shared.generated.resources/values-nl/strings.commonMain.cvr", 619, 20),
			      ResourceItem(setOf(LanguageQualifier("no")), "composeResources/com.mineto.ta.shared.generated.resources/values-no/strings.commonMain.cvr", 591, 20),
			      ResourceItem(setOf(LanguageQualifier("pl")), "composeResources/com.mineto.ta.shared.generated.resources/values-pl/strings.commonMain.cvr", 619, 20),
			      ResourceItem(setOf(LanguageQualifier("pt"), RegionQualifier("PT")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt-rPT/strings.commonMain.cvr", 619, 20),
			      ResourceItem(setOf(LanguageQualifier("pt")), "composeResources/com.mineto.ta.shared.generated.resources/values-pt/strings.commonMain.cvr", 619, 20),
			      ResourceItem(setOf(LanguageQualifier("ro")), "composeResources/com.mineto.ta.shared.generated.resources/values-ro/strings.commonMain.cvr", 631, 20),
			      ResourceItem(setOf(LanguageQualifier("ru")), "composeResources/com.mineto.ta.shared.generated.resources/values-ru/strings.commonMain.cvr", 815, 20),
			      ResourceItem(setOf(LanguageQualifier("sv")), "composeResources/com.mineto.ta.shared.generated.resources/values-sv/strings.commonMain.cvr", 591, 20),
			      ResourceItem(setOf(LanguageQualifier("th")), "composeResources/com.mineto.ta.shared.generated.resources/values-th/strings.commonMain.cvr", 831, 20),
			      ResourceItem(setOf(LanguageQualifier("tr")), "composeResources/com.mineto.ta.shared.generated.resources/values-tr/strings.commonMain.cvr", 615, 20),
			      ResourceItem(setOf(LanguageQualifier("uk")), "composeResources/com.mineto.ta.shared.generated.resources/values-uk/strings.commonMain.cvr", 843, 20),
			      ResourceItem(setOf(LanguageQualifier("vi")), "composeResources/com.mineto.ta.shared.generated.resources/values-vi/strings.commonMain.cvr", 655, 20),
			      ResourceItem(setOf(LanguageQualifier("zh")), "composeResources/com.mineto.ta.shared.generated.resources/values-zh/strings.commonMain.cvr", 575, 20),
			      ResourceItem(emptySet(), "composeResources/com.mineto.ta.shared.generated.resources/values/strings.commonMain.cvr", 2367, 20),
		    )
	    )
  }
