/*
 * Helpers for the glTF loader: little-endian readers over byte buffers, conversions between Mat4
 * and flat arrays, a bounding-box center for mesh positions, mappings from material alpha mode and
 * coverage policy to shader uniform ints, an ordering for blended primitives, material checks, and
 * image decoding. None of these functions keeps shared state. The blend sort relies on
 * compareGltfBlendPrimitiveOrders to give a consistent total order. Image decode failures are
 * rethrown as UnsupportedGlbException.
 */
package com.mineto.ta.shared.render.world.gltf

import com.mineto.ta.shared.render.BoundedImageDecodeException
import com.mineto.ta.shared.render.decodeBoundedRgba
import com.mineto.ta.shared.render.math.Mat4
import com.mineto.ta.shared.render.math.Vec3
import kotlin.math.abs

internal fun ByteArray.readU8(offset: Int): Int = this[offset].toInt() and 0xff

internal fun ByteArray.readI8(offset: Int): Int = this[offset].toInt()

internal fun ByteArray.readU16Le(offset: Int): Int = readU8(offset) or (readU8(offset + 1) shl 8)

/**
 * Narrowing to Short sign-extends, so bytes FE FF read as 0xFFFE and become -2.
 */
internal fun ByteArray.readI16Le(offset: Int): Int = readU16Le(offset).toShort().toInt()

internal fun ByteArray.readI32Le(offset: Int): Int =
    readU8(offset) or (readU8(offset + 1) shl 8) or (readU8(offset + 2) shl 16) or (readU8(offset + 3) shl 24)

/**
 * The mask undoes sign extension, so bytes FF FF FF FF give 4294967295 instead of -1.
 */
internal fun ByteArray.readU32Le(offset: Int): Long = readI32Le(offset).toLong() and 0xFFFFFFFFL

internal fun ByteArray.readF32Le(offset: Int): Float = Float.fromBits(readI32Le(offset))

internal fun Mat4.upperLeft3x3(): Mat3 = Mat3().also { out ->
    repeat(3) { r -> repeat(3) { c -> out[r, c] = this@upperLeft3x3[r, c] } }
}

internal fun Mat4.writeColumnMajorInto(out: FloatArray, offset: Int) {
    // Column c fills out[offset + 4c] through out[offset + 4c + 3], so out needs at least offset +
    // 16 slots. The element at row 1, column 2 lands at offset + 9.
    repeat(4) { c ->
        repeat(4) { r ->
            out[offset + c * 4 + r] = this[r, c].toFloat()
        }
    }
}

internal fun mat4From(flat: DoubleArray, offset: Int = 0, columnMajor: Boolean): Mat4 {
    val m = Mat4()
    for (r in 0..3) for (c in 0..3) {
        // With columnMajor the flat index is c*4+r, which matches the layout writeColumnMajorInto
        // produces. Otherwise rows are contiguous.
        m[r, c] = if (columnMajor) flat[offset + c * 4 + r] else flat[offset + r * 4 + c]
    }
    return m
}

internal fun MeshPrimitive.localCenter(): Vec3 {
    // positions is read as packed x,y,z triples, and with no vertices the origin is returned. The
    // result is the midpoint of the axis-aligned bounds, not the average: x values 0, 0 and 10
    // give a center x of 5.
    if (vertexCount == 0) return Vec3(0.0, 0.0, 0.0)
    var minX = positions[0].toDouble()
    var minY = positions[1].toDouble()
    var minZ = positions[2].toDouble()
    var maxX = minX
    var maxY = minY
    var maxZ = minZ
    for (v in 1 until vertexCount) {
        val x = positions[v * 3].toDouble()
        val y = positions[v * 3 + 1].toDouble()
        val z = positions[v * 3 + 2].toDouble()
        minX = minOf(minX, x)
        minY = minOf(minY, y)
        minZ = minOf(minZ, z)
        maxX = maxOf(maxX, x)
        maxY = maxOf(maxY, y)
        maxZ = maxOf(maxZ, z)
    }
    return Vec3((minX + maxX) * 0.5, (minY + maxY) * 0.5, (minZ + maxZ) * 0.5)
}

internal fun MaterialAlphaMode.uniformValue(): Int = when (this) {
    MaterialAlphaMode.OPAQUE -> ALPHA_MODE_OPAQUE_UNIFORM
    MaterialAlphaMode.MASK -> ALPHA_MODE_MASK_UNIFORM
    MaterialAlphaMode.BLEND -> ALPHA_MODE_BLEND_UNIFORM
}

internal fun GltfCoveragePolicy.uniformValue(): Int = when (this) {
    GltfCoveragePolicy.MATERIAL_ALPHA -> COVERAGE_POLICY_MATERIAL_ALPHA_UNIFORM
    GltfCoveragePolicy.LEGACY_TEXTURE_ALPHA -> COVERAGE_POLICY_LEGACY_TEXTURE_ALPHA_UNIFORM
}

internal fun compareGltfBlendPrimitiveOrders(left: GltfBlendPrimitiveOrder, right: GltfBlendPrimitiveOrder): Int {
    // Finite depths come before non-finite ones, farthest first.
    val leftFinite = abs(left.depth) <= Double.MAX_VALUE
    val rightFinite = abs(right.depth) <= Double.MAX_VALUE
    if (leftFinite != rightFinite) return if (leftFinite) -1 else 1
    if (leftFinite) {
        // The arguments are swapped so the larger depth sorts first: depths 5 and 2 put 5 ahead.
        // Non-finite depths are never compared with each other. All ties fall through to the index
        // triple, which keeps the order deterministic.
        val depthOrder = right.depth.compareTo(left.depth)
        if (depthOrder != 0) return depthOrder
    }
    return compareValuesBy(
        left,
        right,
        GltfBlendPrimitiveOrder::instanceIndex,
        GltfBlendPrimitiveOrder::nodeIndex,
        GltfBlendPrimitiveOrder::primitiveIndex,
    )
}

internal fun sortGltfBlendPrimitiveOrders(orders: List<GltfBlendPrimitiveOrder>): List<GltfBlendPrimitiveOrder> =
    orders.sortedWith(::compareGltfBlendPrimitiveOrders)

/**
 * True only for an opaque material with no emissive output whose first three base color factors
 * are zero. It must also have no base color image, or only one that came from a texture override.
 */
internal fun Material.isSuppressedOpaqueBlackPrimitiveByProductPolicy(): Boolean =
    (baseColorImage == null || baseColorImageFromTextureOverride) &&
        !hasEmissiveOutput() &&
        alphaMode == MaterialAlphaMode.OPAQUE &&
        baseColorFactor.size >= 3 &&
        baseColorFactor[0] == 0f && baseColorFactor[1] == 0f && baseColorFactor[2] == 0f

/**
 * Emission requires a positive strength and at least one positive RGB component. A factor array
 * shorter than three counts as no emission.
 */
internal fun Material.hasEmissiveOutput(): Boolean =
    emissiveStrength > 0f &&
        emissiveFactor.size >= 3 &&
        (emissiveFactor[0] > 0f || emissiveFactor[1] > 0f || emissiveFactor[2] > 0f)

internal fun decodeImageRgba(bytes: ByteArray, maxSidePx: Int = Int.MAX_VALUE): DecodedImage {
    return try {
        val image = decodeBoundedRgba(bytes, "embedded image", maxSidePx)
        DecodedImage(image.width, image.height, image.rgba)
    } catch (error: BoundedImageDecodeException) {
        // The original cause is kept, and a null message is replaced with a fixed text.
        throw UnsupportedGlbException(error.message ?: "embedded image decode failed", error.cause)
    }
}
