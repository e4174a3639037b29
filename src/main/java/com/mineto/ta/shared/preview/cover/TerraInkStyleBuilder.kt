package com.mineto.ta.shared.preview.cover

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * Any other type becomes a JSON string of its toString().
 */
internal fun Any?.toCoverJsonElement(): JsonElement =
  when (this) {
    null -> JsonNull
    is JsonElement -> this
    is JSONObject -> asJsonElement()
    is JSONArray -> asJsonElement()
    is Boolean -> JsonPrimitive(this)
    is Number -> JsonPrimitive(this)
    else -> JsonPrimitive(toString())
  }
