package com.mineto.ta.shared.plan

/** A rotation or offset in three axes (degrees for rotations); the engine form of the wire Vector3. */
data class Vector3(
    val x: Float,
    val y: Float,
    val z: Float
) {
    companion object {
        /** A rotation about the Y axis alone. */
        fun withY(y: Float): Vector3 = Vector3(0f, y, 0f)
    }
}
