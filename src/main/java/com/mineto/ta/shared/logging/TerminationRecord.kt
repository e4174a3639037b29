package com.mineto.ta.shared.logging

/** Record capturing details about a previous process or session termination. */
data class TerminationRecord(
    val eventId: String,
    val timestampEpochMs: Long,
    val processOrSession: String,
    val category: TerminationCategory,
    val evidence: TerminationEvidence,
    val nativeReason: String,
    val status: String? = null,
    val appState: String? = null,
    val fields: Map<String, String> = emptyMap(),
    val attachments: List<DiagnosticAttachment> = emptyList(),
)
