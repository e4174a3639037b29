/*
 * Maps each CoverStyle to an analytics label and to capability flags, then combines those flags
 * with readiness inputs to decide whether a cover can be confirmed or downloaded. canConfirmCover
 * reads requiresMapSnapshot and requiresRouteCountryResolution, so moving a style between branches
 * of those properties changes which readiness inputs gate confirmation. Grid image readiness is
 * computed by coverGridImageReadiness, and areCurrentCoverGridImagesReady adapts a set of decoded
 * URIs into the map form it expects. Blank URIs are ignored in every grid check.
 */
package com.mineto.ta.shared.preview.cover

import com.obtarix.routemap.CoverStyle

/**
 * There is no else branch, so each CoverStyle constant needs its own label here.
 */
val CoverStyle.analyticsName: String
    get() = when (this) {
        CoverStyle.COVER_STYLE_FULL_SCREEN -> "default_cover"
        CoverStyle.COVER_STYLE_ROUTE -> "transparent_cover"
        CoverStyle.COVER_STYLE_FLAGS -> "colored_background_cover"
        CoverStyle.COVER_STYLE_IMAGE_GRID -> "image_cover"
        CoverStyle.COVER_STYLE_ROUNDED -> "default_rounded"
        CoverStyle.COVER_STYLE_RECTANGLE -> "default_square"
        CoverStyle.COVER_STYLE_TERRA_INK -> "terra_ink_cover"
        CoverStyle.COVER_STYLE_COUNTRY_TITLE_CENTER -> "country_title_center_cover"
        CoverStyle.COVER_STYLE_COUNTRY_HIGHLIGHT -> "country_highlight_cover"
        CoverStyle.COVER_STYLE_COUNTRY_NAME_INPUT -> "country_name_input_cover"
        CoverStyle.COVER_STYLE_NONE -> "none"
    }

/**
 * Unlike the other style properties, this one falls back to false, so any style not listed cannot
 * add text.
 */
val CoverStyle.supportsAddText: Boolean
    get() = when (this) {
        CoverStyle.COVER_STYLE_ROUNDED,
        CoverStyle.COVER_STYLE_RECTANGLE,
        CoverStyle.COVER_STYLE_IMAGE_GRID,
        CoverStyle.COVER_STYLE_FULL_SCREEN,
        CoverStyle.COVER_STYLE_TERRA_INK -> true

        else -> false
    }

fun CoverStyle.isCoverImageStyle(): Boolean = when (this) {
    CoverStyle.COVER_STYLE_FULL_SCREEN,
    CoverStyle.COVER_STYLE_ROUTE,
    CoverStyle.COVER_STYLE_FLAGS,
    CoverStyle.COVER_STYLE_TERRA_INK,
    CoverStyle.COVER_STYLE_COUNTRY_TITLE_CENTER,
    CoverStyle.COVER_STYLE_COUNTRY_HIGHLIGHT,
    CoverStyle.COVER_STYLE_COUNTRY_NAME_INPUT -> true

    // IMAGE_GRID is false here but true for supportsAddText, so the two flags are independent.
    CoverStyle.COVER_STYLE_IMAGE_GRID,
    CoverStyle.COVER_STYLE_ROUNDED,
    CoverStyle.COVER_STYLE_RECTANGLE,
    CoverStyle.COVER_STYLE_NONE -> false
}

val CoverStyle.requiresMapSnapshot: Boolean
    get() = when (this) {
        CoverStyle.COVER_STYLE_FULL_SCREEN,
        CoverStyle.COVER_STYLE_ROUTE,
        CoverStyle.COVER_STYLE_FLAGS,
        CoverStyle.COVER_STYLE_ROUNDED,
        CoverStyle.COVER_STYLE_RECTANGLE,
        CoverStyle.COVER_STYLE_TERRA_INK,
        CoverStyle.COVER_STYLE_COUNTRY_TITLE_CENTER,
        CoverStyle.COVER_STYLE_COUNTRY_HIGHLIGHT,
        CoverStyle.COVER_STYLE_COUNTRY_NAME_INPUT -> true

        CoverStyle.COVER_STYLE_IMAGE_GRID,
        CoverStyle.COVER_STYLE_NONE -> false
    }

/**
 * For example, ROUTE with a ready snapshot but unresolved countries gives false. IMAGE_GRID needs
 * neither a snapshot nor country resolution, only grid images. NONE is gated by actionBusy alone.
 */
fun canConfirmCover(
    style: CoverStyle,
    actionBusy: Boolean,
    currentSnapshotReady: Boolean,
    currentCountryResolutionReady: Boolean,
    currentGridImagesReady: Boolean,
): Boolean =
    !actionBusy &&
            (!style.requiresMapSnapshot || currentSnapshotReady) &&
            (!style.requiresRouteCountryResolution || currentCountryResolutionReady) &&
            (style != CoverStyle.COVER_STYLE_IMAGE_GRID || currentGridImagesReady)

/**
 * NONE is never downloadable. IMAGE_GRID also needs at least one URI that is not blank, so ["", "
 * "] gives false because whitespace counts as blank.
 */
fun canDownloadCover(
    style: CoverStyle,
    actionsReady: Boolean,
    gridImageUris: Iterable<String>,
): Boolean =
    actionsReady &&
            style != CoverStyle.COVER_STYLE_NONE &&
            (style != CoverStyle.COVER_STYLE_IMAGE_GRID || gridImageUris.any { !it.isBlank() })

/**
 * A null required key always gives false, even when completedKey is also null. A completion for a
 * different key also counts as not ready.
 */
fun <T : Any?> isCurrentCoverAssetReady(
    requiredKey: T?,
    completedKey: T?,
    successful: Boolean,
): Boolean = requiredKey != null && requiredKey == completedKey && successful

fun coverGridImageReadiness(
    requiredUris: Iterable<String>,
    decodedByUri: Map<String, Boolean>,
): CoverGridImageReadiness {
    // Duplicate URIs collapse into one entry, and blank ones are dropped.
    val required = requiredUris.filter { !it.isBlank() }.toSet()
    return when {
        // Failure is checked first, so {a: false} with b still pending gives FAILED, not WAITING.
        required.any { decodedByUri[it] == false } -> CoverGridImageReadiness.FAILED
        // A URI missing from the map reads as null and keeps the result WAITING. An empty required
        // set gives READY.
        required.all { decodedByUri[it] == true } -> CoverGridImageReadiness.READY
        else -> CoverGridImageReadiness.WAITING
    }
}

/**
 * Every decoded URI maps to true, so FAILED cannot occur and the result is true only when each
 * non-blank required URI is decoded.
 */
fun areCurrentCoverGridImagesReady(
    requiredUris: Set<String>,
    decodedUris: Set<String>,
): Boolean = coverGridImageReadiness(
    requiredUris,
    decodedUris.associateWith { true },
) == CoverGridImageReadiness.READY

/**
 * Only ROUTE and FLAGS need their countries resolved before they can be confirmed.
 */
val CoverStyle.requiresRouteCountryResolution: Boolean
    get() = when (this) {
        CoverStyle.COVER_STYLE_FULL_SCREEN,
        CoverStyle.COVER_STYLE_IMAGE_GRID,
        CoverStyle.COVER_STYLE_ROUNDED,
        CoverStyle.COVER_STYLE_RECTANGLE,
        CoverStyle.COVER_STYLE_TERRA_INK,
        CoverStyle.COVER_STYLE_COUNTRY_TITLE_CENTER,
        CoverStyle.COVER_STYLE_COUNTRY_HIGHLIGHT,
        CoverStyle.COVER_STYLE_COUNTRY_NAME_INPUT,
        CoverStyle.COVER_STYLE_NONE -> false

        CoverStyle.COVER_STYLE_ROUTE,
        CoverStyle.COVER_STYLE_FLAGS -> true
    }
