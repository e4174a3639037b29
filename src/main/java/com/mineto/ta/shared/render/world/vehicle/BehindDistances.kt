/*
 * Wraps a list of distance values as one immutable value.
 */
package com.mineto.ta.shared.render.world.vehicle

data class BehindDistances(val distances: List<Double>)
