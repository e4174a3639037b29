package com.mineto.ta.shared.render

import kotlin.math.abs

/** Mantissa width of an IEEE 754 binary64 value. */
private const val DOUBLE_FRACTION_BITS = 52

/** Exponent bias of IEEE 754 binary64 values. */
private const val DOUBLE_EXPONENT_BIAS = 1023

/** Exponent of the least-normal IEEE 754 binary64 binade. */
private const val DOUBLE_SUBNORMAL_EXPONENT = -1022

/** Bit mask selecting the finite binary64 fraction field. */
private const val DOUBLE_FRACTION_MASK = (1L shl DOUBLE_FRACTION_BITS) - 1L

/** Implicit leading bit of a normal binary64 significand. */
private const val DOUBLE_HIDDEN_BIT = 1L shl DOUBLE_FRACTION_BITS

/**
 * Reproduces Python 3 `round(value, decimals)` for `decimals` in `1..15`.
 *
 * The exact binary value of [value] is scaled by `10^decimals` in integer
 * arithmetic, rounded half-to-even to an integer and divided back by
 * `10^decimals`. Non-finite values and zero are returned unchanged.
 * ```
 * pythonRound(2.675, 2) -> 2.67  // value as represented is 2.67499...
 * pythonRound(0.145, 2) -> 0.14
 * ```
 */
fun pythonRound(value: Double, decimals: Int): Double {
    // The range keeps 5^decimals within a ULong and 10^decimals exact as a double.
    require(decimals in 1..15) { "pythonRound supports 1..15 decimal places, got $decimals" }
    // Zero includes -0.0, which keeps its sign by returning the input.
    if (!value.isFinite() || value == 0.0) return value

    val negative = value < 0.0
    // abs clears the sign bit, so the top bit is zero and the exponent mask sees only the exponent
    // field.
    val bits = java.lang.Double.doubleToRawLongBits(abs(value))
    val exponentBits = ((bits ushr DOUBLE_FRACTION_BITS) and 0x7FFL).toInt()
    val fraction = bits and DOUBLE_FRACTION_MASK
    val significand = if (exponentBits == 0) fraction else fraction or DOUBLE_HIDDEN_BIT
    // Subnormals have no hidden bit and share the fixed exponent -1022. Every subnormal then gets
    // denominatorBits of 1059 or more and returns 0.0 below.
    val binaryExponent = if (exponentBits == 0) {
        DOUBLE_SUBNORMAL_EXPONENT - DOUBLE_FRACTION_BITS
    } else {
        exponentBits - DOUBLE_EXPONENT_BIAS - DOUBLE_FRACTION_BITS
    }

    // |value| = significand * 2^binaryExponent exactly. value * 10^decimals is
    // significand * 5^decimals * 2^(binaryExponent + decimals): an integer whenever
    // binaryExponent + decimals >= 0, otherwise a dyadic rational rounded half-to-even.
    val binaryShift = binaryExponent + decimals
    // binaryShift >= 0 needs |value| >= 2^(52 - decimals). Such doubles have no fractional digits
    // at this scale.
    if (binaryShift >= 0) return value // value * 10^decimals is already an integer.
    val denominatorBits = -binaryShift
    // The product is below 2^53 * 5^15 < 2^88, so dividing by 2^128 leaves far less than half. The
    // cut-off also keeps the shift inside 1..127.
    if (denominatorBits >= 128) return 0.0 // Far below half a unit: rounds to zero.

    val oddFactor = oddFactorForDecimals(decimals)
    // Example: 0.5 with 1 decimal has significand 2^52 and binaryExponent -53, so denominatorBits
    // is 52. 2^52 * 5 >> 52 = 5, and 5 / 10 gives 0.5.
    val product = unsignedMul128(significand.toULong(), oddFactor)
    val productBits = if (product.high != 0UL) {
        128 - product.high.countLeadingZeroBits()
    } else {
        64 - product.low.countLeadingZeroBits()
    }
    // A scaled magnitude of 2^62 or more lies far within half an ulp of value, so value is the result.
    if (productBits - denominatorBits > 62) return value
    val roundedMagnitude = shiftRightRoundHalfEven(product.high, product.low, denominatorBits)
    if (roundedMagnitude == 0UL) return 0.0
    val signedMagnitude = roundedMagnitude.toLong()
    val signed = if (negative) -signedMagnitude else signedMagnitude
    // The scale is an exact power of ten, so rounding happens only in the Long-to-Double
    // conversion and this one division.
    return signed / scaleForDecimals(decimals)
}

/** 5^decimals, the odd part of 10^decimals. */
private fun oddFactorForDecimals(decimals: Int): ULong {
    var result = 1UL
    // 5^15 = 30517578125 is below 2^35.
    repeat(decimals) { result *= 5UL }
    return result
}

/** The exact double scale for decimals in 1..15. */
private fun scaleForDecimals(decimals: Int): Double {
    var result = 1.0
    // Every intermediate power of ten up to 10^15 is exact in binary64, so no product rounds.
    repeat(decimals) { result *= 10.0 }
    return result
}

/** Full unsigned 64*64->128-bit multiply via 32-bit limbs; no floating point. */
private fun unsignedMul128(a: ULong, b: ULong): UInt128 {
    val aLo = a and 0xFFFFFFFFUL
    val aHi = a shr 32
    val bLo = b and 0xFFFFFFFFUL
    val bHi = b shr 32
    val loLo = aLo * bLo
    val hiLo = aHi * bLo
    val loHi = aLo * bHi
    val hiHi = aHi * bHi
    // Each of the three terms is below 2^32, so their sum cannot overflow 64 bits.
    val cross = (loLo shr 32) + (hiLo and 0xFFFFFFFFUL) + (loHi and 0xFFFFFFFFUL)
    val low = (loLo and 0xFFFFFFFFUL) or (cross shl 32)
    // cross shr 32 carries the overflow of the middle column into the high word.
    val high = hiHi + (hiLo shr 32) + (loHi shr 32) + (cross shr 32)
    return UInt128(high, low)
}

/** Rounds the 128-bit value high:low divided by 2^shift half-to-even (shift in 1..127). */
private fun shiftRightRoundHalfEven(high: ULong, low: ULong, shift: Int): ULong {
    require(shift in 1..127) { "shift must be in 1..127, got $shift" }
    val quotient: ULong
    val isAboveHalf: Boolean
    val isExactHalf: Boolean
    when {
        shift < 64 -> {
            quotient = (low shr shift) or (high shl (64 - shift))
            val mask = (1UL shl shift) - 1UL
            val remainder = low and mask
            // half is the weight of the highest discarded bit.
            val half = 1UL shl (shift - 1)
            isAboveHalf = remainder > half
            isExactHalf = remainder == half
        }
        shift == 64 -> {
            quotient = high
            val half = 1UL shl 63
            isAboveHalf = low > half
            isExactHalf = low == half
        }
        else -> {
            val highShift = shift - 64
            quotient = high shr highShift
            val mask = (1UL shl highShift) - 1UL
            val remainderHigh = high and mask
            val halfHigh = 1UL shl (highShift - 1)
            // Above 64 the whole low word lies below the cut-off, so any nonzero low lifts an
            // exact-half high remainder above half.
            isAboveHalf = remainderHigh > halfHigh ||
                (remainderHigh == halfHigh && low > 0UL)
            isExactHalf = remainderHigh == halfHigh && low == 0UL
        }
    }
    // Ties go to the even quotient: 5 >> 1 rounds to 2, while 7 >> 1 rounds to 4.
    val roundUp = isAboveHalf || (isExactHalf && (quotient and 1UL) != 0UL)
    return if (roundUp) quotient + 1UL else quotient
}
