/*
 * Bundles a globe tile with an optional parent tile and a Double alpha; GlobeTileSchedule keeps
 * lists of these per frame.
 */
package com.mineto.ta.shared.render.math.tiles

data class GlobeTileEntry(val tile: GlobeTile, val parent: GlobeTile?, val alpha: Double)
