package com.mineto.ta.shared.render.compositor.background

import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.tiles.globeCameraFrame
import com.mineto.ta.shared.render.world.surface.SurfaceRgb
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * UInt multiplication wraps modulo 2^32, so no input overflows, and equal inputs always give equal
 * hashes.
 */
fun backgroundHashU32(value: UInt): UInt {
    var hash = value
    hash = hash xor (hash shr 16)
    hash *= HASH_MULTIPLIER_A
    hash = hash xor (hash shr 15)
    hash *= HASH_MULTIPLIER_B
    hash = hash xor (hash shr 16)
    return hash
}

// Deterministic catalog keyed by star index only. z comes from a jittered stratification over the
// sphere, the azimuth from a hash of the index.
fun buildStarCatalog(count: Int): FloatArray {
    // A count of 0 yields an empty array and never enters the loop that divides by count.
    require(count >= 0) { "star count must be non-negative" }

    val catalog = FloatArray(count * BACKGROUND_COMPONENTS_PER_STAR)

    for (index in 0 until count) {
        // Each value gets its own seed, so azimuth, stratum and tier are hashed from different
        // inputs. The addition wraps modulo 2^32.
        val azSeed = backgroundHashU32(index.toUInt() + STAR_AZIMUTH_HASH_SEED)
        val zSeed = backgroundHashU32(index.toUInt() + STAR_STRATUM_HASH_SEED)

        val azimuth = 2.0 * PI * (azSeed.toDouble() / U32_MAX_AS_DOUBLE)
        val zJitter = zSeed.toDouble() / U32_MAX_AS_DOUBLE
        // Uniform z gives uniform area on the sphere. Each star stays in the middle 80% of its own
        // band. For count 4, index 0 and jitter 0, z = 1 - 2 * 0.1 / 4 = 0.95.
        val z = max(-1.0, min(1.0, 1.0 - 2.0 * ((index.toDouble() + 0.1 + 0.8 * zJitter) / count.toDouble())))
        // This ring radius keeps (x, y, z) a unit vector. The floor absorbs rounding when z is
        // near ±1.
        val ring = sqrt(max(0.0, 1.0 - z * z))

        val tierSeed = backgroundHashU32(index.toUInt() + STAR_TIER_HASH_SEED)
        // The low 16 bits give a value in 0..1.
        val tier = (tierSeed and 0xFFFFu).toDouble() / U16_MAX_AS_DOUBLE
        val spec = when {
            tier < STAR_BRIGHT_TIER_CUTOFF -> STAR_MAX_POINT_SIZE to STAR_BRIGHT_LUMINOSITY
            tier < STAR_MEDIUM_TIER_CUTOFF -> STAR_MEDIUM_POINT_SIZE to STAR_MEDIUM_LUMINOSITY
            else -> STAR_MIN_POINT_SIZE to STAR_DIM_LUMINOSITY
        }

        val base = index * BACKGROUND_COMPONENTS_PER_STAR
        catalog[base] = (ring * cos(azimuth)).toFloat()
        catalog[base + 1] = (ring * sin(azimuth)).toFloat()
        catalog[base + 2] = z.toFloat()
        catalog[base + 3] = spec.first.toFloat()
        catalog[base + 4] = spec.second.toFloat()
    }
    return catalog
}

fun blendEdgeTowardFallback(rgb: BackgroundRgb?): FloatArray {
    val base = rgb ?: FALLBACK_EDGE_RGB
    val fallback = FALLBACK_EDGE_RGB
    // With red 100, the blend is 0.65 * 100 + 0.35 * 18 = 71.3, or 0.2796 after normalising. Null
    // returns the fallback colour, so red is 18 / 255 ≈ 0.0706.
    val keep = 1.0 - EDGE_BLEND_TOWARD_FALLBACK
    return floatArrayOf(
        ((keep * base.red + EDGE_BLEND_TOWARD_FALLBACK * fallback.red) / 255.0).toFloat(),
        ((keep * base.green + EDGE_BLEND_TOWARD_FALLBACK * fallback.green) / 255.0).toFloat(),
        ((keep * base.blue + EDGE_BLEND_TOWARD_FALLBACK * fallback.blue) / 255.0).toFloat(),
    )
}

// Converts a desired screen-space halo width into a sphere-radius scale, so the fog shell keeps a fixed
// pixel width no matter how close or far the camera sits.
fun atmosphereRadiusScale(camera: Camera, extraPx: Double): Double {
    val frame = globeCameraFrame(camera)
    val (_, h) = camera.viewport
    // Focal length in pixels from the viewport height and half the vertical field of view (radians).
    val f = 0.5 * h.toDouble() / tan(0.3217514476051546)
    val d = frame.eyeUnits.norm() * frame.radius
    // This is the squared tangent length from the eye to the globe. The floor avoids division by
    // zero when the eye sits on or inside the sphere.
    val tSq = max(d * d - frame.radius * frame.radius, 1e-12)
    val rPx = f * frame.radius / sqrt(tSq)
    val shellPx = rPx + extraPx
    // This is the radius of a sphere centred at distance d whose silhouette projects to shellPx.
    val shellUnits = d * shellPx / sqrt(f * f + shellPx * shellPx)
    // Keeping the shell just under d stops it from enclosing the eye.
    val clampedUnits = min(shellUnits, d * 0.999)
    // The floor of 1.0 keeps the shell from ever being smaller than the globe.
    return max(1.0, clampedUnits / frame.radius)
}

fun radians(degrees: Double): Double = degrees * PI / 180.0

// Exponent k of a Gaussian falloff exp(-k * angle^2) that drops to 1/4 at the given angle.
fun haloExponent(halfAngleRadians: Double): Double {
    val ln2 = kotlin.math.ln(2.0)
    return 2.0 * ln2 / (halfAngleRadians * halfAngleRadians)
}

fun BackgroundRgb.normalized(): FloatArray = floatArrayOf(
    red.toFloat() / 255f,
    green.toFloat() / 255f,
    blue.toFloat() / 255f,
)

internal fun SurfaceRgb.toBackgroundRgb(): BackgroundRgb = BackgroundRgb(red, green, blue)
