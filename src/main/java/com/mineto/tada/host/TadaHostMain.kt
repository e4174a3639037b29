@file:JvmName("TadaHostMain")

package com.mineto.tada.host

import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.PrintStream

import kotlin.system.exitProcess

/**
 * Entry point of the `ta-render` JVM. Stdout carries only frames, so everything written through `System.out` is rerouted
 * to stderr before the command runs.
 *
 * When `TADA_RENDER_PARENT_WATCHDOG` requests it, stdin is watched and the process exits through [exitBecauseParentDied]
 * once the parent is gone.
 */
fun main(args: Array<String>) {
    // This keeps the real stdout descriptor before System.out is replaced, so frames are written
    // only through this stream.
    val frames = FileOutputStream(FileDescriptor.out)
    // Route System.out to the stderr descriptor so nothing else reaches the frame stream.
    System.setOut(PrintStream(FileOutputStream(FileDescriptor.err), true))

    if (parentWatchdogRequested(System.getenv(PARENT_WATCHDOG_ENV))) {
        watchForParentDeath(System.`in`) { exitBecauseParentDied() }
    }
    // The process exit code is whatever taRenderMain returns.
    exitProcess(taRenderMain(args, frames, System.err))
}

/** Exits with code 75 after the parent died; never returns. */
private fun exitBecauseParentDied(): Nothing {
    // Backstop: if the orderly exit below does not finish within the grace period, halt the JVM from a daemon thread.
    Thread {
        Thread.sleep(PARENT_DEATH_HALT_GRACE_MILLIS)
        // `halt` skips shutdown hooks, so a hook that hangs cannot keep the process alive past the
        // grace period.
        Runtime.getRuntime().halt(EXIT_PARENT_GONE)
    }.apply { name = "ta-render-parent-halt"; isDaemon = true }.start()
    // `exitProcess` runs shutdown hooks first. The daemon halt thread does not itself hold the JVM
    // open.
    exitProcess(EXIT_PARENT_GONE)
}

private const val PARENT_DEATH_HALT_GRACE_MILLIS = 2_000L
