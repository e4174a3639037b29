/*
 * Converts log records to and from one-line JSON objects with short keys. encode always writes the
 * five fixed keys, adds "t" only when a throwable is present and "fields" only when the map is
 * non-empty. decode reads the same keys back, so key names must change in both places together.
 */
package com.mineto.ta.shared.logging

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

object NdjsonLogCodec {
    @OptIn(ExperimentalSerializationApi::class)
    private val json = Json {
        explicitNulls = false
    }

    fun encode(record: LogRecord): String =
        buildJsonObject {
            put("tsEpochMs", record.timestampEpochMs)
            put("lvl", record.level.name)
            put("tag", record.tag)
            put("thread", record.thread)
            put("msg", record.message)
            record.throwable?.let { put("t", it) }
            if (record.fields.isNotEmpty()) {
                put("fields", buildJsonObject {
                    // Keys are sorted, so equal maps always encode to the same text.
                    record.fields.entries.sortedBy { it.key }.forEach { (k, v) -> put(k, v) }
                })
            }
        }.toString()

    fun decode(line: String): LogRecord {
        val obj = json.parseToJsonElement(line).jsonObject
        // A missing "fields" gives an empty map; a non-primitive value makes jsonPrimitive throw.
        val fields = obj["fields"]?.jsonObject?.mapValues { it.value.jsonPrimitive.content }.orEmpty()
        return LogRecord(
            timestampEpochMs = obj.getValue("tsEpochMs").jsonPrimitive.content.toLong(),
            level = LogLevel.valueOf(obj.getValue("lvl").jsonPrimitive.content),
            tag = obj.getValue("tag").jsonPrimitive.content,
            thread = obj.getValue("thread").jsonPrimitive.content,
            message = obj.getValue("msg").jsonPrimitive.content,
            throwable = obj["t"]?.jsonPrimitive?.content,
            fields = fields,
        )
    }
}
