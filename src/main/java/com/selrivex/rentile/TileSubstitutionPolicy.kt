/*
 * Caps how many tiles may be substituted, rejecting negative caps at construction.
 */
package com.selrivex.rentile

data class TileSubstitutionPolicy(
    val maximumSubstitutedTiles: Int = 0,
) {
    init {
        require(maximumSubstitutedTiles >= 0)
    }

    companion object {
        /**
         * Equals TileSubstitutionPolicy(), since data-class equality compares the zero count.
         */
        val Disabled: TileSubstitutionPolicy = TileSubstitutionPolicy(
            maximumSubstitutedTiles = 0,
        )
    }
}
