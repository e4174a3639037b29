/*
 * Prepares cover settings for the route preview. It fills defaults into a stored cover for the
 * editor and trims it before confirmation. It derives distance, country-count and flag text from
 * route points, and picks a thinned set of route coordinates for country lookup. Grid lists always
 * pass through normalizedCoverGrid. Theme ids map to and from TerraInkTheme by stripping the enum
 * prefix and lowercasing.
 */
package com.mineto.ta.shared.preview.cover

import com.mineto.ta.shared.constants.ExportPixelSize
import com.mineto.ta.shared.constants.exportPixelSize
import com.mineto.ta.shared.constants.MagicNumbers
import com.mineto.ta.shared.generated.multiplier
import com.mineto.ta.shared.generated.symbol
import com.mineto.ta.shared.geo.turfLengthKm
import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.preview.ports.PreviewCoverCoordinate
import com.obtarix.routemap.AnimationState
import com.obtarix.routemap.AspectRatio
import com.obtarix.routemap.CoverImage
import com.obtarix.routemap.CoverStyle
import com.obtarix.routemap.Distance
import com.obtarix.routemap.Resolution
import com.obtarix.routemap.RoutePoint
import com.obtarix.routemap.TerraInkThemeId
import kotlin.math.roundToInt

const val COVER_GRID_SLOT_COUNT = 4

const val COVER_TEXT_MAX_LENGTH = 50

const val COVER_GRID_CAPTION_MAX_LENGTH = 12

/**
 * Download size always uses HD resolution; only the aspect ratio varies.
 */
fun coverDownloadPixelSize(aspectRatio: AspectRatio): ExportPixelSize =
  exportPixelSize(
    aspectRatio = aspectRatio,
    resolution = Resolution.RESOLUTION_HD,
  )

fun coverImageForEditor(
  animationState: AnimationState,
  creatorChallengeAvailable: Boolean,
  route: List<RoutePoint>,
): CoverImage {
  val stored = animationState.cover_image ?: CoverImage()
  val stats = previewCoverStats(route, animationState.distance?.unit ?: Distance.Unit.KM)
  val available = availableCoverStyles(creatorChallengeAvailable)
  // A stored style is kept only if it is not NONE and is among the styles offered for the current
  // challenge availability; otherwise the default style for that availability is used.
  val selectedStyle =
    stored.cover_style
      .takeIf { it != CoverStyle.COVER_STYLE_NONE && it in available }
      ?: defaultCoverStyle(creatorChallengeAvailable)

  // A zero color counts as unset and gets a fixed default. A blank distance text gets the computed
  // route distance, with no resolved country codes passed. A null stored cover turns use_for_intro
  // on.
  return stored.copy(
    use_for_intro = animationState.cover_image == null || stored.use_for_intro,
    color = stored.color.takeIf { it != 0 } ?: 0xFFE53935.toInt(),
    distance_text = stored.distance_text.ifBlank { stats.distanceText },
    cover_style = selectedStyle,
    grid_image_uris = stored.grid_image_uris.normalizedCoverGrid(),
    grid_captions = stored.grid_captions.normalizedCoverGrid(),
  )
}

/**
 * An image-grid style whose four normalized slots are all blank falls back to NONE, which also
 * clears use_for_intro. Text and captions are cut by character count, so a 15-character caption
 * keeps its first 12.
 */
fun CoverImage.normalizedForConfirmation(): CoverImage {
  val normalizedGridImages = grid_image_uris.normalizedCoverGrid()
  val normalizedStyle =
    if (
      cover_style == CoverStyle.COVER_STYLE_IMAGE_GRID &&
        normalizedGridImages.all { it.isBlank() }
    ) {
      CoverStyle.COVER_STYLE_NONE
    } else {
      cover_style
    }
  return copy(
    use_for_intro = use_for_intro && normalizedStyle != CoverStyle.COVER_STYLE_NONE,
    text = text.take(COVER_TEXT_MAX_LENGTH),
    grid_image_uris = normalizedGridImages,
    grid_captions = grid_captions.normalizedCoverGrid().map { it.take(COVER_GRID_CAPTION_MAX_LENGTH) },
    cover_style = normalizedStyle,
  )
}

fun previewCoverStats(
  route: List<RoutePoint>,
  unit: Distance.Unit,
  resolvedCountryCodes: List<String> = emptyList(),
): PreviewCoverStats {
  // The route length in km is multiplied by the unit multiplier and rounded to the nearest whole
  // number, so 12.6 becomes 13.
  val distance =
    (turfLengthKm(route.map { GeoPoint(longitude = it.longitude, latitude = it.latitude) }) *
        unit.multiplier)
      .roundToInt()
  // ["fr", "DE", "de", "USA"] becomes [DE, FR], since USA fails the length check, giving
  // countriesText "2".
  val countryCodes =
    (resolvedCountryCodes + route.mapNotNull(RoutePoint::country_code))
      .map { it.uppercase() }
      .filter { it.length == 2 }
      .distinct()
      .sorted()
  return PreviewCoverStats(
    distanceText = "$distance ${unit.symbol}",
    countriesText = countryCodes.size.toString(),
    flagEmojis = countryCodes.joinToString(" ", transform = ::countryCodeToFlagEmoji),
  )
}

fun previewCoverCountrySamplePoints(route: List<RoutePoint>): List<PreviewCoverCoordinate> {
  if (route.isEmpty()) return emptyList()
  val sampleLimit = MagicNumbers.COVER_COUNTRY_SAMPLE_LIMIT.scalar<Int>()
  // Stride is route size divided by the limit, at least 1. For example, 250 points with a limit of
  // 100 give stride 2, so indices 0, 2, …, 248 plus 249. Routes shorter than the limit keep every
  // point, and the result can exceed the limit.
  val stride = (route.size / sampleLimit).coerceAtLeast(1)
  val sampledIndices = route.indices.step(stride).toMutableList()
  // Always include the final point of the route.
  if (sampledIndices.last() != route.lastIndex) {
    sampledIndices += route.lastIndex
  }
  return sampledIndices.map { index ->
    val point = route[index]
    PreviewCoverCoordinate(
      longitude = point.longitude,
      latitude = point.latitude,
    )
  }
}

// Maps each letter of a two-letter code to its regional indicator symbol.
fun countryCodeToFlagEmoji(code: String): String {
  val normalizedCode = code.uppercase()
  // Anything other than exactly two letters A–Z after uppercasing yields an empty string.
  if (normalizedCode.length != 2 || normalizedCode.any { it !in 'A'..'Z' }) return ""
  // Each letter is offset from 'A' onto 0x1F1E6, so "DE" gives 0x1F1E9 and 0x1F1EA.
  val firstCodePoint = 0x1F1E6 + (normalizedCode[0].code - 'A'.code)
  val secondCodePoint = 0x1F1E6 + (normalizedCode[1].code - 'A'.code)
  return buildString {
    appendUnicodeCodePoint(firstCodePoint)
    appendUnicodeCodePoint(secondCodePoint)
  }
}

private fun StringBuilder.appendUnicodeCodePoint(codePoint: Int) {
  if (codePoint <= Char.MAX_VALUE.code) {
    append(codePoint.toChar())
    return
  }

  // Encode as a UTF-16 surrogate pair.
  val offset = codePoint - 0x10000
  // For 0x1F1E9 the offset is 0xF1E9, giving high unit 0xD83C from the bits above the low 10 and
  // low unit 0xDDE9 from the low 10 bits.
  append((0xD800 + (offset shr 10)).toChar())
  append((0xDC00 + (offset and 0x3FF)).toChar())
}

/**
 * The lookup key is the enum name without TERRA_INK_THEME_, lowercased, so
 * TERRA_INK_THEME_MIDNIGHT_BLUE becomes midnight_blue.
 */
fun TerraInkThemeId.terraInkTheme(): TerraInkTheme =
  TerraInkTheme.theme(forId = name.removePrefix("TERRA_INK_THEME_").lowercase())

/**
 * Reverse of terraInkTheme: it returns the first entry whose stripped, lowercased name equals the
 * theme id, and MIDNIGHT_BLUE when none matches.
 */
fun TerraInkTheme.idForProto(): TerraInkThemeId =
  TerraInkThemeId.entries.firstOrNull {
    it.name.removePrefix("TERRA_INK_THEME_").lowercase() == this.id
  }
    ?: TerraInkThemeId.TERRA_INK_THEME_MIDNIGHT_BLUE

/**
 * Pads with empty strings or truncates to exactly COVER_GRID_SLOT_COUNT entries, so ["a"] becomes
 * ["a", "", "", ""].
 */
private fun List<String>.normalizedCoverGrid(): List<String> =
  List(COVER_GRID_SLOT_COUNT) { index -> getOrNull(index).orEmpty() }
