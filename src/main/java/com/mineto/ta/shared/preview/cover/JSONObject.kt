/*
 * Builds a kotlinx JsonObject by converting each value with toCoverJsonElement. The LinkedHashMap
 * keeps insertion order in the output, and re-putting a key replaces its value in its original
 * position.
 */
package com.mineto.ta.shared.preview.cover

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

internal class JSONObject {
    fun put(key: String, value: Any?): JSONObject = apply {
        values[key] = value.toCoverJsonElement()
    }

    private val values = LinkedHashMap<String, JsonElement>()

    override fun toString(): String = JsonObject(values).toString()

    fun asJsonElement(): JsonElement = JsonObject(values)
}
