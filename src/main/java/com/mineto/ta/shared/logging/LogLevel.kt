/*
 * Severity levels stored by name, so renaming one breaks decoding older lines.
 */
package com.mineto.ta.shared.logging

enum class LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR,
}
