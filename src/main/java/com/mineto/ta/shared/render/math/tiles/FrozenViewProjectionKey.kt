package com.mineto.ta.shared.render.math.tiles

/**
 * Identity key of a view-projection matrix: its 16 entries, each held as a `Long`.
 */
internal data class FrozenViewProjectionKey(
    val m00: Long, val m01: Long, val m02: Long, val m03: Long,
    val m10: Long, val m11: Long, val m12: Long, val m13: Long,
    val m20: Long, val m21: Long, val m22: Long, val m23: Long,
    val m30: Long, val m31: Long, val m32: Long, val m33: Long,
)
