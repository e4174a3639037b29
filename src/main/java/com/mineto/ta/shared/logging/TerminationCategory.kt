package com.mineto.ta.shared.logging

/** Enum defining the categories of termination for logging purposes. */
enum class TerminationCategory {
    /**
     * CLEAN and USER_REQUESTED log at INFO, UNKNOWN at WARN, all others at ERROR.
     */
    CLEAN,
    CRASH,
    NATIVE_CRASH,
    HANG,
    MEMORY_PRESSURE,
    RESOURCE_LIMIT,
    USER_REQUESTED,
    OS_TERMINATED,
    UNKNOWN,
}
