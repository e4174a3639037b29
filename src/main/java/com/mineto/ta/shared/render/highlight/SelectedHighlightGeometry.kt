/*
 * Pairs a highlight selection with prepared country boundaries; its constructor is
 * module-internal.
 */
package com.mineto.ta.shared.render.highlight

import com.mineto.ta.shared.countries.logic.PreparedCountryBoundary

class SelectedHighlightGeometry internal constructor(
    val selection: HighlightSelection,
    val boundaries: List<PreparedCountryBoundary>
)
