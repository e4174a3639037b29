/*
 * Names the substitution strategies a failure records as attempted.
 */
package com.selrivex.rentile

enum class TileSubstitutionStrategy {
    IMMEDIATE_CHILDREN,
    ANCESTOR,
}
