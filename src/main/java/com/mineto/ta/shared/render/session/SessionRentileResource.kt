/*
 * Pairs a rentile process with its close action, which defaults to no-op.
 */
package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.rentile.ProcessRentile

internal class SessionRentileResource(
    val process: ProcessRentile,
    val close: () -> Unit = {},
)
