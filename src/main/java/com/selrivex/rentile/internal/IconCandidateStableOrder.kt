/*
 * Function-typed reference that returns an IconCandidate's stableOrder, for use as a selector.
 */
package com.selrivex.rentile.internal

internal val iconCandidateStableOrder: IconCandidate.() -> Any = IconCandidate::stableOrder
