package com.mineto.ta.shared.analytics

/**
 * Synchronization monitor for analytics state.
 */
class AnalyticsLock {
    /**
     * Private monitor, so outside code cannot lock on it.
     */
    private val monitor = Any()

    fun <T> withLock(block: () -> T): T = synchronized(monitor) {
        block()
    }
}
