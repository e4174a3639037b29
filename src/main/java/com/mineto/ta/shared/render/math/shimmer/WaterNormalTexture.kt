package com.mineto.ta.shared.render.math.shimmer

import com.mineto.ta.shared.render.math.hypot
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.round
import kotlin.math.sin

// Base seed for the deterministic water texture synthesis.
private const val WATER_NORMAL_SEED_BASE: Long = 216_686_317

// Gaussian blur sigma (in texels of the finest mip) applied to the traced ink field.
private const val BLUR_SIGMA_PX: Double = 0.9

// Gaussian-blur half-window radius for the crest field.
private const val BLUR_RADIUS_PX: Int = 6

/**
 * RG8 mip chain, finest level first, returned as fresh copies. Every coarser level is a block-mean
 * downsample of the level-0 fields, quantile-mapped again at its own resolution.
 */
val waterNormalMips: List<ByteArray> get() = cachedWaterNormalMips.map { it.copyOf() }

// --- flow field + ink synthesis: flow-advected brush trails -------------------

private const val INK_FRAGMENTS_N256 = 900
private const val FRAGMENT_LENGTH_MIN = 6
private const val FRAGMENT_LENGTH_MAX = 34
private const val FRAGMENT_DEPOSIT_AMP_MIN = 0.5
private const val FRAGMENT_DEPOSIT_AMP_MAX = 1.25
private const val FRAGMENT_CADENCE_RATE = 0.7
private const val FRAGMENT_GATE_FLOOR = 0.45
private const val FRAGMENT_ON_PROBABILITY = 0.75
private const val TRACE_STEP = 0.9

// Sums the sinusoidal flow components into a stream function and its speed-normalized flow vectors.
private fun buildFlowField(size: Int): FlowField {
    // Axis coordinates in [0, 1).
    val axis = DoubleArray(size) { i -> i.toDouble() / size }
    val stream = Array(size) { DoubleArray(size) }
    // Every cell starts from a uniform drift of (0.45, 0.18), which the components below then
    // perturb.
    val flowX = Array(size) { DoubleArray(size) { 0.45 } }
    val flowY = Array(size) { DoubleArray(size) { 0.18 } }
    for ((cx, cy, amp, phase) in FLOW_COMPONENTS) {
        for (row in 0 until size) {
            val yy = axis[row]
            for (col in 0 until size) {
                val xx = axis[col]
                val angle = 2.0 * PI * (cx * xx + cy * yy + phase)
                stream[row][col] += amp * sin(angle)
                val dPsi = amp * cos(angle) // dPsi/dangle
                // The (cy, -cx) term is perpendicular to the component's wave vector, so the flow
                // follows the stream function's contours plus the drift.
                flowX[row][col] += dPsi * cy
                flowY[row][col] -= dPsi * cx
            }
        }
    }
    // Normalize by speed, floored at 35% of the 25th percentile
    // (slow areas read as calm, not as noise).
    val speedFlat = DoubleArray(size * size)
    for (row in 0 until size) for (col in 0 until size) {
        speedFlat[row * size + col] = hypot(flowX[row][col], flowY[row][col])
    }
    // The floor prevents division by near-zero speeds. Cells faster than the floor become unit
    // length, and slower cells stay shorter than unit length.
    val floor = percentileLinear(speedFlat, 25.0) * 0.35
    for (row in 0 until size) for (col in 0 until size) {
        val s = max(speedFlat[row * size + col], floor)
        flowX[row][col] = flowX[row][col] / s
        flowY[row][col] = flowY[row][col] / s
    }
    return FlowField(stream, flowX, flowY)
}

// Scatters brush fragments that drift along the flow field on a toroidal grid, each depositing
// tapered ink at a fixed per-fragment amplitude.
private fun traceInk(size: Int, flow: FlowField, rng: PortableRng): Array<DoubleArray> {
    val ink = Array(size) { DoubleArray(size) }
    // Integer division keeps ink density per area fixed: 1024 gives 900 * 16 = 14400 fragments,
    // and any size below 256 gives none.
    val nFragments = INK_FRAGMENTS_N256 * (size / 256) * (size / 256)
    repeat(nFragments) {
        var x = rng.uniform(0.0, size.toDouble())
        var y = rng.uniform(0.0, size.toDouble())
        val steps = rng.nextIntRange(FRAGMENT_LENGTH_MIN, FRAGMENT_LENGTH_MAX)
        val amp = rng.uniform(FRAGMENT_DEPOSIT_AMP_MIN, FRAGMENT_DEPOSIT_AMP_MAX)
        val fragPhase = rng.uniform(0.0, 2.0 * PI)
        repeat(steps) { s ->
            // Cadence gate: one Bernoulli draw per step, with the on-probability shaped by sin^2.
            val g = sin(s * FRAGMENT_CADENCE_RATE + fragPhase)
            // The gate spans 0.45..1.0, so the deposit chance per step spans 0.3375..0.75.
            val gate = FRAGMENT_GATE_FLOOR + 0.55 * g * g
            // One draw is consumed on every step, whether or not ink lands. Changing how many
            // draws happen shifts every later fragment.
            if (rng.nextDouble() < FRAGMENT_ON_PROBABILITY * gate) {
                // Edge taper: deposits fade toward the fragment's ends.
                val taper = 0.5 + 0.5 * sin(PI * (s + 1) / (steps + 1))
                // Rounding can reach size itself, for example 1023.6 becomes 1024, and mod wraps
                // that to 0.
                ink[round(y).toInt().mod(size)][round(x).toInt().mod(size)] += amp * taper
            }
            // Ink is deposited at the current position before the fragment advances.
            val flowXValue = sampleToroidalBilinear(flow.flowX, size, x, y)
            val flowYValue = sampleToroidalBilinear(flow.flowY, size, x, y)
            x = (x + TRACE_STEP * flowXValue).mod(size.toDouble())
            y = (y + TRACE_STEP * flowYValue).mod(size.toDouble())
        }
    }
    return ink
}

// --- quantile mapping: redistribute, never contrast-stretch -------------------

private fun quantileMap(field: Array<DoubleArray>, sourceQuantiles: DoubleArray, targetValues: DoubleArray): Array<DoubleArray> {
    val size = field.size
    val flattened = DoubleArray(size * size)
    for (row in 0 until size) for (col in 0 until size) {
        flattened[row * size + col] = field[row][col]
    }
    var sources = DoubleArray(sourceQuantiles.size) { i -> percentileLinear(flattened, sourceQuantiles[i]) }
    // A flat field has no spread to redistribute, so every texel gets the middle target.
    if (sources[sources.size - 1] - sources[0] < 1e-12) {
        val target = targetValues[targetValues.size / 2]
        return Array(size) { DoubleArray(size) { target } }
    }
    // Knots can collapse to the same value; nudge them up so they strictly increase and the
    // interpolation never divides by zero.
    for (index in 1 until sources.size) {
        if (sources[index] <= sources[index - 1]) {
            sources[index] = nextAfterTowardPositiveInfinity(sources[index - 1])
        }
    }
    return Array(size) { row ->
        DoubleArray(size) { col -> interpLinear(field[row][col], sources, targetValues) }
    }
}

// --- pipeline ----------------------------------------------------------------

// Red channel: blurred traced ink; green channel: the flow's stream function. Both are
// quantile-mapped at every mip level.
private val cachedWaterNormalMips: List<ByteArray> by lazy {
    val maxSize = WATER_NORMAL_SIZE
    // Output is fixed by this seed and the exact order of rng draws in traceInk.
    val rng = PortableRng(WATER_NORMAL_SEED_BASE + 6)
    val flow = buildFlowField(maxSize)
    val ink = traceInk(maxSize, flow, rng)
    val facingField = toroidalGaussianBlur(ink, BLUR_SIGMA_PX, BLUR_RADIUS_PX)
    val envelopeField = flow.stream
    val faceQuantiles = doubleArrayOf(0.0, 50.0, 90.0, 98.0, 100.0)
    val faceTargets = doubleArrayOf(0.05, 0.25, 0.65, 0.88, 1.0)
    val envelopeQuantiles = doubleArrayOf(0.0, 5.0, 50.0, 95.0, 100.0)
    val envelopeTargets = doubleArrayOf(0.05, 0.12, 0.5, 0.88, 0.95)

    val levels = mutableListOf<ByteArray>()
    // A size of 1024 gives 11 levels, from 1024 down to 1 texel.
    val levelCount = log2(maxSize.toDouble()).toInt() + 1
    for (level in 0 until levelCount) {
        val factor = 1 shl level
        // Each level is built from the level-0 fields rather than the previous level, and then
        // remapped to the same targets.
        val facing = quantileMap(downsampleBlockMean(facingField, factor), faceQuantiles, faceTargets)
        val envelope = quantileMap(downsampleBlockMean(envelopeField, factor), envelopeQuantiles, envelopeTargets)
        val size = maxSize / factor
        // There are two bytes per texel, R then G, in row-major order.
        val bytes = ByteArray(size * size * 2)
        var idx = 0
        for (row in 0 until size) for (col in 0 until size) {
            // For example, 0.5 becomes 128. Values above 127 are stored as negative signed bytes,
            // so 255 is stored as -1.
            bytes[idx++] = quantizeToByte(facing[row][col])
            bytes[idx++] = quantizeToByte(envelope[row][col])
        }
        levels += bytes
    }
    levels
}

// Clamp + linear map to 0..255 + round — same as `round(clip(v,0,1) * 255)`.
private fun quantizeToByte(value: Double): Byte =
    round(value.coerceIn(0.0, 1.0) * 255.0).toInt().toByte()

/**
 * Returns a fresh copy of the finest (level-0) mip's RG8 bytes.
 * For the full mip chain, see [waterNormalMips].
 */
fun waterNormalRg8(): ByteArray = cachedWaterNormalMips[0].copyOf()
