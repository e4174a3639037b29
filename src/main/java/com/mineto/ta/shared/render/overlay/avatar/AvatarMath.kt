/*
 * Pure helpers that turn frame timing, camera angles and slot counts into numbers and matrices for
 * placing avatar planes. avatarAnimationParams yields offset, rotation and scale values, which
 * avatarAnimationMatrix composes into one Mat4. The basis functions pack three axis vectors as the
 * columns of a row-ordered 3x3 array, and the slot helpers spread up to three avatars side by
 * side. The functions share no state and return the same result for the same input.
 */
package com.mineto.ta.shared.render.overlay.avatar

import com.mineto.ta.shared.render.math.Mat4
import com.obtarix.routemap.AvatarAnimationType
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

internal fun avatarPopFraction(step: Double, isEntering: Boolean): Double {
    // Progress starts after AVATAR_POP_DELAY and completes over 0.6 units, clamped to 0..1; e.g. a
    // step 0.3 past the delay gives 0.5 when entering and 0.5 when leaving.
    val inner = ((step - AVATAR_POP_DELAY) / 0.6).coerceIn(0.0, 1.0)
    return if (isEntering) inner else 1.0 - inner
}

internal fun avatarPlaneScaleForChip(chip: Double, nodeScale: Double): Double {
    // A non-positive chip value is treated as 1.0.
    val resolved = if (chip <= 0.0) 1.0 else chip
    return when {
        resolved <= 1.5 -> 0.765
        resolved <= 2.5 -> 0.8797499999999999
        resolved <= 3.5 -> 1.04975
        else -> AVATAR_SCALE * nodeScale
    }
}

internal fun avatarAnimationParams(frameIndex: Int, fps: Int, animationType: AvatarAnimationType): AvatarAnimationParams {
    // Clamping fps to at least 1 avoids division by zero; frame 45 at 30 fps gives 1.5 seconds.
    val timeSeconds = frameIndex.toDouble() / fps.coerceAtLeast(1)
    return when (animationType) {
        AvatarAnimationType.AVATAR_ANIMATION_BOUNCE -> {
            // Phase runs 0..1 per period; offsetY is negated, so at phase 0.25 it equals
            // -BOUNCE_AMPLITUDE.
            val phase = (timeSeconds % BOUNCE_PERIOD_SECONDS) / BOUNCE_PERIOD_SECONDS
            AvatarAnimationParams(
                offsetY = -BOUNCE_AMPLITUDE * kotlin.math.sin(2.0 * PI * phase),
                rotationZDeg = 0.0, scaleY = 1.0, pivotY = 0.0
            )
        }
        AvatarAnimationType.AVATAR_ANIMATION_WAVE -> {
            val phase = (timeSeconds % WAVE_SWAY_PERIOD_SECONDS) / WAVE_SWAY_PERIOD_SECONDS
            // The peak tilt is 2 degrees, and scaleY dips to 0.95 where the sine is ±1.
            val sine = kotlin.math.sin(2.0 * PI * phase)
            AvatarAnimationParams(
                offsetY = 0.0, rotationZDeg = 2.0 * sine,
                scaleY = 1.0 - 0.05 * sine * sine, pivotY = WAVE_PIVOT_Y
            )
        }
        AvatarAnimationType.AVATAR_ANIMATION_SWAY -> {
            // Sways ±5 degrees about SWAY_PIVOT_Y without squashing.
            val phase = (timeSeconds % WAVE_SWAY_PERIOD_SECONDS) / WAVE_SWAY_PERIOD_SECONDS
            AvatarAnimationParams(
                offsetY = 0.0, rotationZDeg = 5.0 * kotlin.math.sin(2.0 * PI * phase),
                scaleY = 1.0, pivotY = SWAY_PIVOT_Y
            )
        }
        else -> AvatarAnimationParams(0.0, 0.0, 1.0, 0.0)
    }
}

internal fun avatarBillboardBasis(bearingDeg: Double, pitchDeg: Double): AvatarBasis {
    val bearingRad = bearingDeg * PI / 180.0
    val pitchRad = pitchDeg * PI / 180.0
    // Columns are right, up and toward camera; bearing 0 and pitch 0 give the unit X, Y and Z
    // axes.
    val rightX = cos(bearingRad); val rightY = -sin(bearingRad); val rightZ = 0.0
    val upX = sin(bearingRad) * cos(pitchRad); val upY = cos(bearingRad) * cos(pitchRad); val upZ = sin(pitchRad)
    val toCamX = -sin(bearingRad) * sin(pitchRad); val toCamY = -cos(bearingRad) * sin(pitchRad); val toCamZ = cos(pitchRad)
    return AvatarBasis(doubleArrayOf(rightX, upX, toCamX, rightY, upY, toCamY, rightZ, upZ, toCamZ))
}

internal fun avatarStickerBasis(headingDeg: Double): AvatarBasis {
    val headingRad = headingDeg * PI / 180.0
    // Flipping by facingSign keeps forwardY at zero or above, so headings 90 and 270 both give
    // forward (0, 1).
    val facingSign = if (sin(headingRad) > 0.0) 1.0 else -1.0
    val forwardX = facingSign * cos(headingRad); val forwardY = facingSign * sin(headingRad)
    // Right is forward turned a quarter turn clockwise.
    val rightX = forwardY; val rightY = -forwardX
    return AvatarBasis(doubleArrayOf(rightX, forwardX, 0.0, rightY, forwardY, 0.0, 0.0, 0.0, 1.0))
}

internal fun avatarXOffsetForSlot(total: Int, slot: Int): Double = when (total) {
    1 -> 0.0
    2 -> if (slot == 0) -0.25 else 0.25
    else -> doubleArrayOf(-0.5, 0.0, 0.5)[slot.coerceAtMost(2)]
}

internal fun avatarYCenterLiftForSlot(total: Int, slot: Int): Double =
    if (total == 3 && slot == 1) 0.25 else 0.0

/**
 * Maps visualScale 0 to 0.5 and 1 to 1.0.
 */
internal fun avatarNodeScale(visualScale: Double): Double = (visualScale + 1.0) / 2.0

internal fun avatarPlaneYOffset(nodeScale: Double, planeScale: Double): Double =
    (AVATAR_Y_OFFSET * nodeScale) +
        (AVATAR_PLANE_HALF_HEIGHT * (planeScale - AVATAR_SCALE))

internal fun avatarAnimationMatrix(params: AvatarAnimationParams): Mat4 {
    var matrix = Mat4.identity()
    if (params.offsetY != 0.0) matrix = matrix * translateY(params.offsetY)
    if (params.rotationZDeg != 0.0) {
        val angle = params.rotationZDeg * PI / 180.0
        val cos = cos(angle); val sin = sin(angle)
        val rotZ = Mat4.identity().also { it[0, 0] = cos; it[0, 1] = -sin; it[1, 0] = sin; it[1, 1] = cos }
        // The T(pivot)·R·T(-pivot) sandwich rotates about pivotY instead of the origin; zero or
        // unit params skip their factor, so the fallback params give identity.
        matrix = matrix * translateY(params.pivotY) * rotZ * translateY(-params.pivotY)
    }
    if (params.scaleY != 1.0) matrix = matrix * Mat4.diagonal(1.0, params.scaleY, 1.0, 1.0)
    return matrix
}

private fun translateY(distance: Double): Mat4 = Mat4.identity().also { it[1, 3] = distance }
