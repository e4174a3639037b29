/*
 * Shared helpers: the built-in fallback style, parsing of raw page bodies into domain styles, and
 * building the first-page request URL.
 */
@file:JvmName("MapStyleCatalogueKt")

package com.mineto.ta.shared.catalogue

import com.mineto.ta.shared.constants.DEFAULT_MAP_ID
import com.mineto.ta.shared.constants.DEFAULT_MAP_NAME
import com.mineto.ta.shared.preview.state.PreviewMapStyle

fun defaultPreviewMapStyle(): PreviewMapStyle =
    PreviewMapStyle(
        DEFAULT_MAP_ID,
        DEFAULT_MAP_NAME,
        "https://dashboard.tileforge.example/maps/default.json",
        "https://dashboard.atlasworks.example/media/ta/maps/Default.png",
        false,
    )

/**
 * Parses the bodies in order and joins their results. One body that fails to decode throws, which
 * rejects the whole set.
 */
internal fun parseMapStylePages(pages: List<String>): List<PreviewMapStyle> =
    pages.flatMap { body ->
        catalogueJson.decodeFromString(
            MapStylePageWire.serializer(),
            body,
        ).results.map(MapStyleWire::toDomain)
    }

/**
 * Trimming trailing slashes means a base with or without a final '/' gives the same URL.
 */
internal fun mapStyleFirstPageUrl(baseUrl: String): String =
    "${baseUrl.trimEnd('/')}/travel_animator/v0/maps/?search=&page=1&limit=30"
