/*
 * Builds name-keyed maps for each Compose resource type on Res. Each map is computed once, on
 * first read, by handing a fresh mutable map to collector functions that add entries. The map is
 * then exposed as a read-only Map. Drawables come from one collector and strings from two. String
 * arrays, plurals and fonts run no collector and stay empty.
 */
package com.mineto.ta.shared.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * `by lazy` runs this block only on the first access, synchronized by default. Later reads return
 * the same map.
 */
@OptIn(ExperimentalResourceApi::class)
internal val Res.allDrawableResources: Map<String, DrawableResource> by lazy {
      val map = mutableMapOf<String, DrawableResource>()
      _collectCommonMainDrawable0Resources(map)
      map
}

@OptIn(ExperimentalResourceApi::class)
internal val Res.allStringResources: Map<String, StringResource> by lazy {
      // Both string collectors fill this one map before it is returned, so lookups see entries
      // from either collector.
      val map = mutableMapOf<String, StringResource>()
      _collectCommonMainString0Resources(map)
      _collectCommonMainString1Resources(map)
      map
}

@OptIn(InternalResourceApi::class)
internal val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy {
      // No collector runs here, so the map is empty and every key lookup returns null.
      val map = mutableMapOf<String, StringArrayResource>()
      map
}

@OptIn(InternalResourceApi::class)
internal val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy {
      val map = mutableMapOf<String, PluralStringResource>()
      map
}

@OptIn(InternalResourceApi::class)
internal val Res.allFontResources: Map<String, FontResource> by lazy {
      val map = mutableMapOf<String, FontResource>()
      map
}
