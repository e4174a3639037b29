/*
 * Updates the flag and distance overlays of an AnimationState so that changing one moves the other
 * out of its way on the screen grid. Each public setter replaces a missing flag or distance with a
 * default and applies the change. It then asks previewOccupation which area the flag claims for
 * its style and position. If the other overlay falls inside that area, it is flipped to the
 * opposite side once. The resulting position is not checked again.
 */
package com.mineto.ta.shared.preview.state

import com.obtarix.routemap.AnimationState
import com.obtarix.routemap.Distance
import com.obtarix.routemap.Flag
import com.obtarix.routemap.ScreenPosition

/**
 * The occupation is taken from the new style at the flag's current position, so only a style
 * change can push the distance overlay aside.
 */
fun AnimationState.withPreviewFlagStyle(style: Flag.Style): AnimationState {
    val currentFlag = flag ?: Flag()
    val currentDistance = distance ?: Distance()
    return copy(
        flag = currentFlag.copy(style = style),
        distance = currentDistance.copy(
            position = resolvePreviewDistancePosition(
                currentDistancePosition = currentDistance.position,
                nextFlagPosition = currentFlag.position,
                flagStyle = style,
            ),
        ),
    )
}

/**
 * The flag wins here: the flag keeps the requested position and the distance overlay moves if it
 * now conflicts.
 */
fun AnimationState.withPreviewFlagPosition(position: ScreenPosition): AnimationState {
    val currentFlag = flag ?: Flag()
    val currentDistance = distance ?: Distance()
    return copy(
        flag = currentFlag.copy(position = position),
        distance = currentDistance.copy(
            position = resolvePreviewDistancePosition(
                currentDistancePosition = currentDistance.position,
                nextFlagPosition = position,
                flagStyle = currentFlag.style,
            ),
        ),
    )
}

/**
 * The distance overlay keeps the requested position and the flag is moved instead. For example, a
 * STACKED flag at CENTER_LEFT with the distance moved to BOTTOM_LEFT shares column 0, so the flag
 * becomes CENTER_RIGHT.
 */
fun AnimationState.withPreviewDistancePosition(position: ScreenPosition): AnimationState {
    val currentFlag = flag ?: Flag()
    val currentDistance = distance ?: Distance()
    return copy(
        flag = currentFlag.copy(
            position = resolvePreviewFlagPosition(
                currentFlagPosition = currentFlag.position,
                nextDistancePosition = position,
                flagStyle = currentFlag.style,
            ),
        ),
        distance = currentDistance.copy(position = position),
    )
}

private fun resolvePreviewDistancePosition(
    currentDistancePosition: ScreenPosition,
    nextFlagPosition: ScreenPosition,
    flagStyle: Flag.Style,
): ScreenPosition {
    // Styles with no occupation, TRANSPARENT and SPOTLIGHT, never displace the distance overlay.
    val occupation = previewOccupation(flagStyle, nextFlagPosition) ?: return currentDistancePosition
    return if (occupation.conflicts(nextFlagPosition, currentDistancePosition)) {
        occupation.moveAwayFrom(currentDistancePosition)
    } else {
        currentDistancePosition
    }
}

private fun resolvePreviewFlagPosition(
    currentFlagPosition: ScreenPosition,
    nextDistancePosition: ScreenPosition,
    flagStyle: Flag.Style,
): ScreenPosition {
    // Here the flag itself is flipped, so moveAwayFrom gets the flag position rather than the
    // distance position.
    val occupation = previewOccupation(flagStyle, currentFlagPosition) ?: return currentFlagPosition
    return if (occupation.conflicts(currentFlagPosition, nextDistancePosition)) {
        occupation.moveAwayFrom(currentFlagPosition)
    } else {
        currentFlagPosition
    }
}

/**
 * The three card-like styles claim the whole row they sit in, or the whole column when placed at a
 * side center. PASSPORT_STACK claims only its own slot.
 */
private fun previewOccupation(
    style: Flag.Style,
    position: ScreenPosition,
): PreviewFlagOccupation? =
    when (style) {
        Flag.Style.STACKED,
        Flag.Style.CAROUSEL,
        Flag.Style.PASSPORT_STAMP,
        -> if (position.isPreviewSideCenter()) {
            PreviewFlagOccupation.VERTICAL_SIDE
        } else {
            PreviewFlagOccupation.HORIZONTAL_BAND
        }
        Flag.Style.PASSPORT_STACK -> PreviewFlagOccupation.EXACT_SLOT
        Flag.Style.TRANSPARENT,
        Flag.Style.SPOTLIGHT,
        -> null
    }

/**
 * Rows and columns are compared as anchor numbers. For example, a band flag at TOP_LEFT and a
 * distance at TOP_RIGHT are both in row 0, so they conflict.
 */
private fun PreviewFlagOccupation.conflicts(
    flagPosition: ScreenPosition,
    distancePosition: ScreenPosition,
): Boolean =
    when (this) {
        PreviewFlagOccupation.HORIZONTAL_BAND ->
            previewVerticalAnchor(flagPosition) == previewVerticalAnchor(distancePosition)
        PreviewFlagOccupation.VERTICAL_SIDE ->
            previewHorizontalAnchor(flagPosition) == previewHorizontalAnchor(distancePosition)
        PreviewFlagOccupation.EXACT_SLOT -> flagPosition == distancePosition
    }

/**
 * A band conflict is resolved by swapping top and bottom, and a side conflict by swapping left and
 * right. TOP_RIGHT from the example above becomes BOTTOM_RIGHT.
 */
private fun PreviewFlagOccupation.moveAwayFrom(position: ScreenPosition): ScreenPosition =
    when (this) {
        PreviewFlagOccupation.HORIZONTAL_BAND -> position.flipPreviewVertical()
        PreviewFlagOccupation.VERTICAL_SIDE -> position.flipPreviewHorizontal()
        PreviewFlagOccupation.EXACT_SLOT ->
            if (position.isPreviewSideCenter()) position.flipPreviewHorizontal() else position.flipPreviewVertical()
    }

/**
 * Columns: 0 for the left positions, 1 for top and bottom center, and 2 for every other position.
 */
private fun previewHorizontalAnchor(position: ScreenPosition): Int =
    when (position) {
        ScreenPosition.TOP_LEFT,
        ScreenPosition.CENTER_LEFT,
        ScreenPosition.BOTTOM_LEFT,
        -> 0
        ScreenPosition.TOP_CENTER,
        ScreenPosition.BOTTOM_CENTER,
        -> 1
        else -> 2
    }

/**
 * Rows: 0 for the top positions, 1 for the side centers, and 2 for every other position.
 */
private fun previewVerticalAnchor(position: ScreenPosition): Int =
    when (position) {
        ScreenPosition.TOP_LEFT,
        ScreenPosition.TOP_CENTER,
        ScreenPosition.TOP_RIGHT,
        -> 0
        ScreenPosition.CENTER_LEFT,
        ScreenPosition.CENTER_RIGHT,
        -> 1
        else -> 2
    }

private fun ScreenPosition.isPreviewSideCenter(): Boolean =
    this == ScreenPosition.CENTER_LEFT || this == ScreenPosition.CENTER_RIGHT

/**
 * Positions outside these six, such as the side centers, come back unchanged.
 */
private fun ScreenPosition.flipPreviewVertical(): ScreenPosition =
    when (this) {
        ScreenPosition.TOP_LEFT -> ScreenPosition.BOTTOM_LEFT
        ScreenPosition.TOP_CENTER -> ScreenPosition.BOTTOM_CENTER
        ScreenPosition.TOP_RIGHT -> ScreenPosition.BOTTOM_RIGHT
        ScreenPosition.BOTTOM_LEFT -> ScreenPosition.TOP_LEFT
        ScreenPosition.BOTTOM_CENTER -> ScreenPosition.TOP_CENTER
        ScreenPosition.BOTTOM_RIGHT -> ScreenPosition.TOP_RIGHT
        else -> this
    }

/**
 * Only the left and right positions swap; the top and bottom centers and any other position come
 * back unchanged.
 */
private fun ScreenPosition.flipPreviewHorizontal(): ScreenPosition =
    when (this) {
        ScreenPosition.TOP_LEFT -> ScreenPosition.TOP_RIGHT
        ScreenPosition.TOP_RIGHT -> ScreenPosition.TOP_LEFT
        ScreenPosition.CENTER_LEFT -> ScreenPosition.CENTER_RIGHT
        ScreenPosition.CENTER_RIGHT -> ScreenPosition.CENTER_LEFT
        ScreenPosition.BOTTOM_LEFT -> ScreenPosition.BOTTOM_RIGHT
        ScreenPosition.BOTTOM_RIGHT -> ScreenPosition.BOTTOM_LEFT
        else -> this
    }
