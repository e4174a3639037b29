package com.mineto.ta.shared.render.math

import kotlin.math.sqrt

/** A 3D vector in double precision (world pixels, unit-sphere units or directions). */
data class Vec3(val x: Double, val y: Double, val z: Double) {
    operator fun plus(other: Vec3): Vec3 = Vec3(x + other.x, y + other.y, z + other.z)

    operator fun minus(other: Vec3): Vec3 = Vec3(x - other.x, y - other.y, z - other.z)

    operator fun times(scale: Double): Vec3 = Vec3(x * scale, y * scale, z * scale)

    fun dot(other: Vec3): Double = x * other.x + y * other.y + z * other.z

    fun cross(other: Vec3): Vec3 = Vec3(
        y * other.z - z * other.y,
        z * other.x - x * other.z,
        x * other.y - y * other.x,
    )

    fun norm(): Double = sqrt(dot(this))

    /** The unit vector along this one; a zero vector stays zero. */
    fun normalized(): Vec3 {
        val n = norm()
        return if (n == 0.0) this else this * (1.0 / n)
    }
}
