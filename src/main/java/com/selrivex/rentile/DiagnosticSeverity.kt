/*
 * Three severity levels for diagnostics: INFO, WARNING and ERROR.
 */
package com.selrivex.rentile

enum class DiagnosticSeverity {
    INFO,
    WARNING,
    ERROR,
}
