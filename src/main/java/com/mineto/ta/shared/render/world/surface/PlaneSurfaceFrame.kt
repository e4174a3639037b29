/*
 * Holds the GL buffer currently drawn for the plane, with its vertex count and xyz bounds.
 * `update` checks every input before it assigns any field, so a rejected update leaves the
 * previous frame published. `clear` drops only the buffer and the count. `requireBuffer` checks
 * the invariants again before the buffer is handed out for drawing.
 */
package com.mineto.ta.shared.render.world.surface

import com.mineto.ta.shared.render.gl.GlBuffer
import kotlin.math.max
import kotlin.math.min

/** The validated plane vertex snapshot paired with the buffer currently drawn for it. */
internal class PlaneSurfaceFrame {
    var buffer: GlBuffer? = null
        private set
    var vertexCount: Int = 0
        private set
    var minX: Double = 0.0; private set
    var minY: Double = 0.0; private set
    var minZ: Double = 0.0; private set
    var maxX: Double = 0.0; private set
    var maxY: Double = 0.0; private set
    var maxZ: Double = 0.0; private set

    /**
     * Validates the interleaved vertices (five floats each) against the buffer, then publishes the
     * buffer, vertex count and xyz bounds.
     */
    fun update(buffer: GlBuffer, vertexCount: Int, vertices: FloatArray) {
        // The vertices are drawn as a triangle list, so the count must be a positive multiple of
        // three.
        require(vertexCount > 0 && vertexCount % 3 == 0) {
            "Plane frame needs a positive triangle vertex count, got $vertexCount"
        }
        // Integer division ignores trailing floats. At five floats per vertex, 16 floats allow at
        // most 3 vertices.
        require(vertexCount <= vertices.size / SURFACE_FLOATS_PER_VERTEX) {
            "Plane frame has $vertexCount vertices but only ${vertices.size} interleaved floats"
        }
        // The math is done in Long so a large count cannot overflow Int. For example, 3 vertices ×
        // 5 floats × 4 bytes = 60 bytes.
        val requiredBytes = vertexCount
            .toLong()
            .times(SURFACE_FLOATS_PER_VERTEX)
            .times(Float.SIZE_BYTES.toLong())
        require(buffer.sizeBytes >= requiredBytes) {
            "Plane frame needs $requiredBytes buffer bytes, got ${buffer.sizeBytes}"
        }

        // Starting at the infinities lets the first vertex set both the minimum and the maximum.
        var nextMinX = Double.POSITIVE_INFINITY
        var nextMinY = Double.POSITIVE_INFINITY
        var nextMinZFront = Double.POSITIVE_INFINITY
        var nextMaxX = Double.NEGATIVE_INFINITY
        var nextMaxY = Double.NEGATIVE_INFINITY
        var nextMaxZFront = Double.NEGATIVE_INFINITY
        for (vertex in 0 until vertexCount) {
            val floatOffset = vertex * SURFACE_FLOATS_PER_VERTEX
            val x = vertices[floatOffset].toDouble()
            val y = vertices[floatOffset + 1].toDouble()
            // The third float is stored as the Z bounds.
            val zFront = vertices[floatOffset + 2].toDouble()
            // A NaN would spoil the min and max results, so non-finite values are rejected here.
            require(x.isFinite() && y.isFinite() && zFront.isFinite()) {
                "Plane frame vertex $vertex must have finite xyz"
            }
            nextMinX = min(nextMinX, x)
            nextMinY = min(nextMinY, y)
            nextMinZFront = min(nextMinZFront, zFront)
            nextMaxX = max(nextMaxX, x)
            nextMaxY = max(nextMaxY, y)
            nextMaxZFront = max(nextMaxZFront, zFront)
        }

        // The fields are assigned only after every check has passed.
        this.buffer = buffer
        this.vertexCount = vertexCount
        minX = nextMinX
        minY = nextMinY
        minZ = nextMinZFront
        maxX = nextMaxX
        maxY = nextMaxY
        maxZ = nextMaxZFront
    }

    /** Makes the currently published frame unavailable; the bounds are left unchanged. */
    fun clear() {
        // The bounds are kept stale, but `requireBuffer` fails on the null buffer first.
        buffer = null
        vertexCount = 0
    }

    /** Returns the drawn buffer after checking the frame's invariants. */
    fun requireBuffer(): GlBuffer {
        val drawableBuffer = checkNotNull(buffer) { "Plane frame has no drawn vertex buffer" }
        check(vertexCount > 0 && vertexCount % 3 == 0)
        val requiredBytes = vertexCount
            .toLong()
            .times(SURFACE_FLOATS_PER_VERTEX)
            .times(Float.SIZE_BYTES.toLong())
        check(drawableBuffer.sizeBytes >= requiredBytes)
        // The infinities from a loop that ran zero times would be caught here, though `update`
        // already rules out that case.
        check(
            minX.isFinite() && minY.isFinite() && minZ.isFinite() &&
                maxX.isFinite() && maxY.isFinite() && maxZ.isFinite()
        )
        check(minX <= maxX && minY <= maxY && minZ <= maxZ)
        return drawableBuffer
    }

}
