/*
 * Turns a pasted Google Maps directions link into a list of number pairs, one per route stop.
 * validateShortUrl screens the pasted text, and validateExpandedUrl rejects links to a single
 * place. extractAddressFromExpandedUrl then takes one of two paths: addresses from saddr and
 * daddr, each passed to the caller's onGeocode, or numbers read from the /maps/dir path and its
 * data segment. Every failed check throws IllegalArgumentException through require.
 */
package com.mineto.ta.shared

import com.eygraber.uri.Uri.Companion.decode as decodeUri

fun validateShortUrl(pastedText: String) {
    // matches needs the whole text to fit this pattern, so any space or extra text around the link
    // fails.
    val regex = Regex("https://\\S+")
    require(regex.matches(pastedText)) { "Should be a valid URL" }

    val validUrlPatterns = listOf(
        "google.co.in/maps/dir/",
        "maps.app.goo.gl/",
        "google.com/maps/dir",
        "maps.google.com",
        "goo.gl/maps",
        "google.co.uk/maps/dir"
    )

    // Check if the URL matches at least one of the valid patterns
    require(validUrlPatterns.any { pastedText.contains(it) }) { "Not a google maps URL" }
}

fun validateExpandedUrl(expandedUrl: String) {
    require(!expandedUrl.contains("maps/place/")) {
        "Google Maps link should includes a starting point."
    }
}

fun extractAddressFromExpandedUrl(
    expandedUrl: String,
    onGeocode: (address: String) -> Pair<Double, Double>
): List<Pair<Double, Double>> {
    val isGeocodedUrl = expandedUrl.contains("geocode=") ||
            (expandedUrl.contains("saddr=") && expandedUrl.contains("daddr="))

    if (isGeocodedUrl) {
        // extract addresses from geocoded url
        val addresses = extractAddressesFromGeocodedUrl(expandedUrl)
        // With fewer than two addresses the geocoded branch is dropped and coordinates are parsed
        // from the URL instead.
        if (addresses.size >= 2) {
            return addresses.map { onGeocode(it) }
        }
    }

    // extract coordinates from the url directly
    return extractCoordinatesFromStandardUrl(expandedUrl)
}

private fun extractAddressesFromGeocodedUrl(url: String): List<String> {
    val addresses = mutableListOf<String>()

    val saddrMatch = Regex("saddr=([^&]+)").find(url)
    require(saddrMatch != null) { "Missing source location" }
    val daddrMatch = Regex("daddr=([^&]+)").find(url)
    require(daddrMatch != null) { "Missing destination location" }

    addresses.add(decodeUri(saddrMatch.groupValues[1], true, true))

    // daddr may list several stops joined by " to:", so "A to:B" yields A and B after the source.
    addresses.addAll(decodeUri(daddrMatch.groupValues[1], true, true).split(" to:"))

    return addresses.mapNotNull { it.trim().ifEmpty { null } }
}

private fun extractCoordinatesFromStandardUrl(url: String): List<Pair<Double, Double>> {
    // Removes the @lat,lng part with seven decimals so it is not read as a stop.
    val strippedUrl = url.replace(Regex("@-?\\d{1,3}\\.\\d{7},-?\\d{1,3}\\.\\d{7}[^/]*"), "")

    val placesStringMatch = Regex("https://www.google.com/maps/dir(.*)/data")
        .find(strippedUrl)
    require(placesStringMatch != null) { "Invalid URL" }
    val placesString = placesStringMatch.groupValues[1]

    val placeList = Regex("/([^/]+)").findAll(placesString).map { it.groupValues[1] }
    val encodedCoordsList = Regex("!\\dm2!\\d+d([\\d.\\-]+)!\\d+d([\\d.\\-]+)")
        .findAll(strippedUrl).map { it.groupValues }.toMutableList()

    val matches = placeList.map { place ->
        val coordsAsPlace = Regex("(-?\\d{1,3}\\.\\d{1,7}),(-?\\d{1,3}\\.\\d{1,7})").find(place)
        // A stop without a literal lat,lng takes the next encoded pair, so the encoded pairs are
        // used up in order.
        coordsAsPlace?.groupValues?.toList() ?: encodedCoordsList.removeAt(0)
    }.toList()

    require(matches.size >= 2) { "Less than 2 coordinates found" }

    val reverseCoords = strippedUrl.contains("!1m5!1m4!")

    return matches.toList().map { match ->
        val c1 = match[1].toDouble()
        val c2 = match[2].toDouble()
        if (reverseCoords) Pair(c2, c1) else Pair(c1, c2)
    }
}
