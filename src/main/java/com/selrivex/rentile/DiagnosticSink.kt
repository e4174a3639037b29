/*
 * Callback that records each render diagnostic; None discards them all.
 */
package com.selrivex.rentile

fun interface DiagnosticSink {
    fun record(diagnostic: RenderDiagnostic)

    companion object {
        val None = DiagnosticSink {}
    }
}
