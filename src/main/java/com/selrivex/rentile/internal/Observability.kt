package com.selrivex.rentile.internal

import com.selrivex.rentile.DiagnosticSink
import com.selrivex.rentile.MetricsSink
import com.selrivex.rentile.RenderDiagnostic
import com.selrivex.rentile.RentileMetric

/**
 * Swallows any Throwable, Errors included, so a failing sink never interrupts the caller.
 */
internal fun DiagnosticSink.recordSafely(diagnostic: RenderDiagnostic) {
  try {
    record(diagnostic)
  } catch (_: Throwable) {
    // Diagnostics are best-effort and must not affect rendering.
  }
}

internal fun MetricsSink.recordSafely(metric: RentileMetric) {
  try {
    record(metric)
  } catch (_: Throwable) {
    // Metrics are best-effort and must not affect rendering.
  }
}
