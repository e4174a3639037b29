/*
 * Holds a terrain height grid either as encoded bytes or as a decoded `HeightGrid`, which may be
 * null.
 */
package com.mineto.ta.shared.render.world.surface

import com.mineto.ta.shared.render.math.heightfield.HeightGrid

internal sealed interface PreparedTerrainGrid {
    class Encoded(val bytes: ByteArray) : PreparedTerrainGrid
    class Decoded(val grid: HeightGrid?) : PreparedTerrainGrid
}
