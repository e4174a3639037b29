/*
 * Pairs a content key with its list of resource substitutions.
 */
package com.mineto.ta.shared.render.rentile

import com.selrivex.rentile.ResourceSubstitution

internal data class OutputIndex(
    val contentKey: String,
    val substitutions: List<ResourceSubstitution>,
)
