@file:JvmName("ParentWatchdogKt")

package com.mineto.tada.host

import java.io.IOException
import java.io.InputStream

import kotlin.concurrent.thread

/** The env var that opts a child into the parent-death watchdog; only "1" enables. */
const val PARENT_WATCHDOG_ENV = "TADA_RENDER_PARENT_WATCHDOG"

/** The exit code a worker leaves behind when it ends itself over a dead parent. */
const val EXIT_PARENT_GONE = 75

/**
 * True iff [value] is the exact opt-in "1": any other value (absent, empty, "true")
 * keeps installation off.
 */
fun parentWatchdogRequested(value: String?): Boolean = value == "1"

/**
 * Starts a daemon thread that treats end-of-stream on [input] as parent death and invokes
 * [onParentGone] when it arrives. Bytes read before end-of-stream are discarded.
 * The caller decides how to exit in [onParentGone].
 */
fun watchForParentDeath(input: InputStream, onParentGone: () -> Unit): Thread {
    // A daemon thread, so the watchdog alone never keeps the JVM running.
    return thread(start = true, isDaemon = true, name = "ta-render-parent-watchdog") {
        try {
            // read() blocks until the parent closes its end. It returns -1 only at end-of-stream.
            while (input.read() >= 0) Unit
        } catch (_: IOException) {
            // an errored pipe is parent death all the same
        }
        // Reached exactly once, after either end-of-stream or a read error.
        onParentGone()
    }
}
