/*
 * Pairs a globe tile with a priority and z, y, x coordinates.
 */
package com.mineto.ta.shared.render.math.tiles

internal data class Candidate(
    val priority: Double,
    val z: Int,
    val y: Int,
    val x: Int,
    val tile: GlobeTile
) : Comparable<Candidate> {
    /**
     * Ascending priority, ties broken by z, then y, then x.
     */
    override fun compareTo(other: Candidate): Int = compareValuesBy(
        this,
        other,
        Candidate::priority,
        Candidate::z,
        Candidate::y,
        Candidate::x
    )
}
