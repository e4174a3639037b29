/*
 * Converts between degrees and radians as Double extensions, with plain-function forms given their
 * own JVM names.
 */
package com.mineto.ta.shared.geo

/** Degrees to radians. */
fun Double.toRadians(): Double = this * (kotlin.math.PI / 180.0)

/** Radians to degrees. */
fun Double.toDegrees(): Double = this * (180.0 / kotlin.math.PI)

@JvmName("radiansOf")
fun toRadians(degrees: Double): Double = degrees.toRadians()

@JvmName("degreesOf")
fun toDegrees(radians: Double): Double = radians.toDegrees()
