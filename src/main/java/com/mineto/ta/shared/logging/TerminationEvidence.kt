package com.mineto.ta.shared.logging

/** Enum defining the confidence level of the termination evidence. */
enum class TerminationEvidence {
    /**
     * Constant names are logged as-is in the "evidence" field, so renaming changes log output.
     */
    CONFIRMED,
    PLATFORM_REPORTED,
    INFERRED,
}
