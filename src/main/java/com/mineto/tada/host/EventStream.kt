package com.mineto.tada.host

import kotlin.text.padStart

/**
 * Quotes [value] as a JSON string; characters outside printable ASCII become `\uXXXX` escapes.
 */
internal fun escapeJsonString(value: String): String =
  buildString(value.length + 2) {
    append('"')
    value.forEach { character ->
      when (character) {
        '"' -> append("\\\"")
        '\\' -> append("\\\\")
        '\n' -> append("\\n")
        '\r' -> append("\\r")
        '\t' -> append("\\t")
        '\b' -> append("\\b")
        '\u000C' -> append("\\f")
        else ->
          if (character >= ' ' && character < '\u007f') {
            // Printable ASCII runs from 0x20 through 0x7E, so DEL (0x7F) is escaped as well.
            append(character)
          } else {
            append("\\u").append(character.code.toString(16).padStart(4, '0'))
          }
      }
    }
    append('"')
  }

/**
 * Renders [value] to its JSON literal form: `null` is the `null` literal, booleans and integers
 * use their string form, non-finite doubles and floats become `null`, and anything else is
 * escaped as a JSON string.
 */
internal fun jsonLiteral(value: Any?): String =
  when (value) {
    null -> "null"
    is Boolean, is Int, is Long -> value.toString()
    is Double -> if (value.isFinite()) value.toString() else "null"
    is Float -> if (value.isFinite()) value.toString() else "null"
    else -> escapeJsonString(value.toString())
  }
