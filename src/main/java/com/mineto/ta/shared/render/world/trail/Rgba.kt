/*
 * Colour with red, green, blue and alpha components stored as doubles.
 */
package com.mineto.ta.shared.render.world.trail

data class Rgba(val r: Double, val g: Double, val b: Double, val a: Double)
