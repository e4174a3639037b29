/*
 * Treats any grid image readiness other than WAITING as settled, whether it succeeded or failed.
 */
package com.mineto.ta.shared.preview.ui

import com.mineto.ta.shared.preview.cover.CoverGridImageReadiness

internal fun isGridReadinessSettled(readiness: CoverGridImageReadiness): Boolean =
    readiness != CoverGridImageReadiness.WAITING
