/*
 * Function-typed reference that returns an IconCandidate's sortKey, for use as a selector.
 */
package com.selrivex.rentile.internal

internal val iconCandidateSortKey: IconCandidate.() -> Any = IconCandidate::sortKey
