/*
 * Collects values into a kotlinx JsonArray, converting each with toCoverJsonElement as it is
 * added; put returns the same instance so calls can chain.
 */
package com.mineto.ta.shared.preview.cover

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

internal class JSONArray {
    private val values: MutableList<JsonElement> = ArrayList()

    fun put(value: Any?): JSONArray = apply {
        values.add(value.toCoverJsonElement())
    }

    fun asJsonElement(): JsonElement = JsonArray(values)
}
