package com.mineto.ta.shared.logging

/** A diagnostic file kept with a termination record: its path, its size and whether it was cut short. */
data class DiagnosticAttachment(
    val relativePath: String,
    val bytes: Long,
    val truncated: Boolean,
)
