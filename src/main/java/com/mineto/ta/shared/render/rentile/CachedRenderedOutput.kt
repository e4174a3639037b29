/*
 * Holds cached PNG bytes with their content key. The output counts as derived whenever its
 * substitution list is non-empty.
 */
package com.mineto.ta.shared.render.rentile

import com.selrivex.rentile.ResourceSubstitution

data class CachedRenderedOutput(
    val pngBytes: ByteArray,
    val contentKey: String,
    val substitutions: List<ResourceSubstitution>,
) {
    val isDerived: Boolean get() = substitutions.isNotEmpty()
}
