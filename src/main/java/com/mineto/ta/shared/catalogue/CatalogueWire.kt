/*
 * Lenient JSON settings for decoding catalogue payloads.
 */
package com.mineto.ta.shared.catalogue

import kotlinx.serialization.json.Json

internal val catalogueJson: Json = Json {
    ignoreUnknownKeys = true
    explicitNulls = false
    // Null or unknown enum inputs fall back to declared defaults.
    coerceInputValues = true
}
