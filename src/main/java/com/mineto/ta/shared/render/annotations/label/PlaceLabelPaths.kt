/*
 * Builds closed tooltip-shaped outlines for place labels through a PlaceLabelPathBuilder: a body
 * with rounded ends or rounded corners, plus a pointer below it. Each shape function first derives
 * edge coordinates and pointer sizes from its arguments. It then emits one path that starts on the
 * top edge and runs along the right side, leftward along the bottom through the pointer, and back
 * up the left side before closing. placeLabelPath gives both shape functions the same
 * create-apply-build sequence.
 */
package com.mineto.ta.shared.render.annotations.label

import kotlin.math.min

/**
 * Applies the lambda to a fresh builder and returns its build() result, so every segment call is
 * made before the path is built.
 */
internal inline fun placeLabelPath(build: PlaceLabelPathBuilder.() -> Unit): PlaceLabelPath {
    return PlaceLabelPathBuilder().apply(build).build()
}

internal fun pillTooltipPath(
    left: Double,
    top: Double,
    width: Double,
    bodyHeight: Double,
    tipHeight: Double,
    slantDepth: Double,
    tipRoundness: Double,
    pointerWidthRatio: Double,
): PlaceLabelPath {
    val right = left + width
    val bodyBottom = top + bodyHeight
    // The pointer region adds slantDepth and then tipHeight below the body, and the sharp-tip
    // branch ends exactly at totalBottom.
    val totalBottom = bodyBottom + slantDepth + tipHeight
    val centerX = (left + right) / 2.0

    // Half the body height, so each end of the body is a half-round cap spanning the full height.
    val corner = bodyHeight / 2.0
    val rightCornerCenter = right - corner
    val leftCornerCenter = left + corner
    val maxWidth = pointerWidthRatio * bodyHeight * 2.5
    // The pointer half-width is capped by both the corner and the ratio; e.g. bodyHeight 20 and
    // ratio 0.3 give corner 10, maxWidth 15 and pointerWidth min(14, 15) = 14, so the pointer base
    // spans centerX ± 14.
    val pointerWidth = min(corner * 1.4f, maxWidth)

    // The rounded branch lifts the tip by tipEndHeight and widens it to ±tipWidth; with tipHeight
    // 10, tipRoundness 0.5 and pointerWidth 14, tipEndHeight = 3 and tipWidth = 14 × 0.5 × 0.5 =
    // 3.5.
    val tipEndHeight = tipHeight * 0.6f * tipRoundness
    val actualTipBottom = totalBottom - tipEndHeight
    val tipWidth = pointerWidth * (0.3f + 0.4f * tipRoundness) * tipRoundness

    val pointerRight = centerX + pointerWidth
    val pointerLeft = centerX - pointerWidth

    return placeLabelPath {
        moveTo(leftCornerCenter, top)
        lineTo(rightCornerCenter, top)
        // The right end is an arc whose box is 2·corner wide and bodyHeight tall, centred on
        // rightCornerCenter, with a start angle of -90 and a sweep of 180.
        arcTo(rightCornerCenter - corner, top, rightCornerCenter + corner, top + bodyHeight, -90.0, 180.0, false)

        // Below 0.01 the pointer is drawn as one sharp point, and tipWidth would be nearly zero
        // anyway; otherwise five cubics draw a blunt tip whose width and bulge grow with
        // tipRoundness.
        if (tipRoundness < 0.01f) {
            // Curves from the body's bottom out to the right end of the pointer base, which sits
            // slantDepth lower than the body.
            quadTo(
                (rightCornerCenter + pointerRight) / 2.0,
                bodyBottom + slantDepth * 0.5,
                pointerRight,
                bodyBottom + slantDepth,
            )
            cubicTo(
                centerX + pointerWidth * 0.7f,
                bodyBottom + slantDepth + tipHeight * 0.15f,
                centerX + pointerWidth * 0.35f,
                bodyBottom + slantDepth + tipHeight * 0.6f,
                centerX,
                totalBottom,
            )
            cubicTo(
                centerX - pointerWidth * 0.35f,
                bodyBottom + slantDepth + tipHeight * 0.6f,
                centerX - pointerWidth * 0.7f,
                bodyBottom + slantDepth + tipHeight * 0.15f,
                pointerLeft,
                bodyBottom + slantDepth,
            )
            quadTo(
                (leftCornerCenter + pointerLeft) / 2.0,
                bodyBottom + slantDepth * 0.5,
                leftCornerCenter,
                bodyBottom,
            )
        } else {
            // This cubic has the same end point as the sharp branch's quadTo, but its control
            // points bend the curve by amounts that grow with tipRoundness.
            cubicTo(
                rightCornerCenter - corner * 0.2f,
                bodyBottom + slantDepth * 0.3f,
                pointerRight + pointerWidth * 0.15f * tipRoundness,
                bodyBottom + slantDepth * 0.7f,
                pointerRight,
                bodyBottom + slantDepth,
            )
            cubicTo(
                centerX + pointerWidth * (0.75 - 0.1f * tipRoundness),
                bodyBottom + slantDepth + tipHeight * (0.1f + 0.15f * tipRoundness),
                centerX + tipWidth + pointerWidth * 0.25 * (1.0 - tipRoundness * 0.5),
                actualTipBottom - tipHeight * 0.15f * (1.0 - tipRoundness),
                centerX + tipWidth,
                actualTipBottom,
            )
            // Forms the blunt tip's bottom from centerX + tipWidth to centerX - tipWidth, with
            // both control points tipHeight × 0.2 × tipRoundness below the tip's end points.
            cubicTo(
                centerX + tipWidth * 0.5,
                actualTipBottom + tipHeight * 0.2f * tipRoundness,
                centerX - tipWidth * 0.5,
                actualTipBottom + tipHeight * 0.2f * tipRoundness,
                centerX - tipWidth,
                actualTipBottom,
            )
            cubicTo(
                centerX - tipWidth - pointerWidth * 0.25 * (1.0 - tipRoundness * 0.5),
                actualTipBottom - tipHeight * 0.15f * (1.0 - tipRoundness),
                centerX - pointerWidth * (0.75 - 0.1f * tipRoundness),
                bodyBottom + slantDepth + tipHeight * (0.1f + 0.15f * tipRoundness),
                pointerLeft,
                bodyBottom + slantDepth,
            )
            cubicTo(
                pointerLeft - pointerWidth * 0.15f * tipRoundness,
                bodyBottom + slantDepth * 0.7f,
                leftCornerCenter + corner * 0.2f,
                bodyBottom + slantDepth * 0.3f,
                leftCornerCenter,
                bodyBottom,
            )
        }

        // The left arc uses a start angle of 90 and a sweep of 180 and is followed by close(),
        // which completes the outline begun by moveTo.
        arcTo(left, top, left + corner * 2.0, top + bodyHeight, 90.0, 180.0, false)
        close()
    }
}

/**
 * Draws a body with corners of up to radius, plus a pointer whose position along the straight
 * bottom edge is set by tipPositionRatio.
 */
internal fun roundedTooltipPath(
    left: Double,
    top: Double,
    width: Double,
    bodyHeight: Double,
    radius: Double,
    tipHeight: Double,
    tipPositionRatio: Double,
    tipWidthRatio: Double,
): PlaceLabelPath {
    val right = left + width
    val bodyBottom = top + bodyHeight
    val totalBottom = bodyBottom + tipHeight
    // The radius is capped at half the body height, so the top and bottom corner arcs on each side
    // cannot overlap.
    val clampedRadius = radius.coerceAtMost(bodyHeight / 2.0)
    val pointerWidth = tipWidthRatio * bodyHeight * 2.5
    // tipPositionRatio maps across the straight bottom between the corners; e.g. left 0, width
    // 100, radius 10 and ratio 0.5 give 10 + 80 × 0.5 = 50.
    val tipCenter = left + clampedRadius + (width - clampedRadius * 2.0) * tipPositionRatio
    val rawLeft = tipCenter - pointerWidth
    val rawRight = tipCenter + pointerWidth
    // The base is clipped to the straight edge; with ratio 0 and pointerWidth 10, the raw base
    // 0..20 becomes 10..20, so actualTipCenter shifts from 10 to 15.
    val adjustedLeft = rawLeft.coerceAtLeast(left + clampedRadius)
    val adjustedRight = rawRight.coerceAtMost(right - clampedRadius)
    val actualTipCenter = (adjustedLeft + adjustedRight) / 2.0

    return placeLabelPath {
        moveTo(left + clampedRadius, top)
        lineTo(right - clampedRadius, top)
        // Each corner arc sweeps 90 degrees inside a square 2·clampedRadius wide, taken in turn at
        // top-right, bottom-right, bottom-left and top-left.
        arcTo(right - clampedRadius * 2.0, top, right, top + clampedRadius * 2.0, -90.0, 90.0, false)
        lineTo(right, bodyBottom - clampedRadius)
        arcTo(right - clampedRadius * 2.0, bodyBottom - clampedRadius * 2.0, right, bodyBottom, 0.0, 90.0, false)
        lineTo(adjustedRight, bodyBottom)
        // The control offsets use the unclipped pointerWidth, while the end points use the clipped
        // base.
        cubicTo(
            actualTipCenter + pointerWidth * 0.5,
            bodyBottom + tipHeight * 0.2f,
            actualTipCenter + pointerWidth * 0.25,
            bodyBottom + tipHeight * 0.7f,
            actualTipCenter,
            totalBottom,
        )
        cubicTo(
            actualTipCenter - pointerWidth * 0.25,
            bodyBottom + tipHeight * 0.7f,
            actualTipCenter - pointerWidth * 0.5,
            bodyBottom + tipHeight * 0.2f,
            adjustedLeft,
            bodyBottom,
        )
        lineTo(left + clampedRadius, bodyBottom)
        arcTo(left, bodyBottom - clampedRadius * 2.0, left + clampedRadius * 2.0, bodyBottom, 90.0, 90.0, false)
        lineTo(left, top + clampedRadius)
        arcTo(left, top, left + clampedRadius * 2.0, top + clampedRadius * 2.0, 180.0, 90.0, false)
        close()
    }
}
