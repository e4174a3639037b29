/*
 * Keeps the distance overlay off the screen area a flag covers. withNonCollidingOverlayPositions
 * reads both from an animation state, and OverlayPositionCollision maps the flag style to an
 * Occupation, tests for a conflict and, if one exists, mirrors the distance position. Band tests
 * compare rows and side tests compare columns. Mirroring swaps top with bottom or left with right,
 * and a center slot stays where it is on the axis where it has no opposite.
 */
@file:JvmName("OverlayPositionCollisionKt")

package com.mineto.ta.shared.render.overlay

import com.obtarix.routemap.AnimationState
import com.obtarix.routemap.Flag
import com.obtarix.routemap.ScreenPosition

/** Returns this state with the distance moved off the flag when they collide. */
fun AnimationState.withNonCollidingOverlayPositions(): AnimationState {
    val activeFlag = flag ?: return this
    val activeDistance = distance ?: return this

    val movedDistancePosition = OverlayPositionCollision.resolveDistancePosition(
        distancePosition = activeDistance.position,
        flagPosition = activeFlag.position,
        flagStyle = activeFlag.style,
    )
    // When the position is unchanged, the original state is returned rather than a copy.
    if (movedDistancePosition == activeDistance.position) return this

    return copy(distance = activeDistance.copy(position = movedDistancePosition))
}

/**
 * Null means the style claims no area, so the distance is never moved. For example, CAROUSEL at
 * CENTER_LEFT gives VERTICAL_SIDE, while at TOP_RIGHT it gives HORIZONTAL_BAND.
 */
internal fun Flag.Style.occupation(position: ScreenPosition): Occupation? = when (this) {
    Flag.Style.STACKED,
    Flag.Style.CAROUSEL,
    Flag.Style.PASSPORT_STAMP,
    -> if (position.isSideCenter) Occupation.VERTICAL_SIDE else Occupation.HORIZONTAL_BAND

    Flag.Style.PASSPORT_STACK -> Occupation.EXACT_SLOT
    Flag.Style.TRANSPARENT,
    Flag.Style.SPOTLIGHT,
    -> null
}

internal fun Occupation.conflicts(
    flagPosition: ScreenPosition,
    distancePosition: ScreenPosition,
): Boolean = when (this) {
    Occupation.HORIZONTAL_BAND ->
        flagPosition.verticalAnchor() == distancePosition.verticalAnchor()
    Occupation.VERTICAL_SIDE ->
        flagPosition.horizontalAnchor() == distancePosition.horizontalAnchor()
    Occupation.EXACT_SLOT -> flagPosition == distancePosition
}

internal fun ScreenPosition.moveAwayFrom(occupation: Occupation): ScreenPosition = when (occupation) {
    // Band flags are never side-center, so a conflicting distance shares a top or bottom row and
    // the vertical flip always moves it.
    Occupation.HORIZONTAL_BAND -> flipVertical()
    // Side flags sit at CENTER_LEFT or CENTER_RIGHT, so a conflicting distance shares a left or
    // right column and the horizontal flip moves it.
    Occupation.VERTICAL_SIDE -> flipHorizontal()
    // A vertical flip leaves side-center slots unchanged, so CENTER_LEFT mirrors to CENTER_RIGHT
    // instead.
    Occupation.EXACT_SLOT -> if (isSideCenter) flipHorizontal() else flipVertical()
}

private fun ScreenPosition.horizontalAnchor(): HorizontalAnchor = when (this) {
    ScreenPosition.TOP_LEFT,
    ScreenPosition.CENTER_LEFT,
    ScreenPosition.BOTTOM_LEFT,
    -> HorizontalAnchor.LEFT
    ScreenPosition.TOP_CENTER,
    ScreenPosition.BOTTOM_CENTER,
    -> HorizontalAnchor.CENTER
    ScreenPosition.TOP_RIGHT,
    ScreenPosition.CENTER_RIGHT,
    ScreenPosition.BOTTOM_RIGHT,
    -> HorizontalAnchor.RIGHT
}

private fun ScreenPosition.verticalAnchor(): VerticalAnchor = when (this) {
    ScreenPosition.TOP_LEFT,
    ScreenPosition.TOP_CENTER,
    ScreenPosition.TOP_RIGHT,
    -> VerticalAnchor.TOP
    ScreenPosition.CENTER_LEFT,
    ScreenPosition.CENTER_RIGHT,
    -> VerticalAnchor.CENTER
    ScreenPosition.BOTTOM_LEFT,
    ScreenPosition.BOTTOM_CENTER,
    ScreenPosition.BOTTOM_RIGHT,
    -> VerticalAnchor.BOTTOM
}

private val ScreenPosition.isSideCenter: Boolean get() =
    this == ScreenPosition.CENTER_LEFT || this == ScreenPosition.CENTER_RIGHT

private fun ScreenPosition.flipVertical(): ScreenPosition = when (this) {
    ScreenPosition.TOP_LEFT -> ScreenPosition.BOTTOM_LEFT
    ScreenPosition.TOP_CENTER -> ScreenPosition.BOTTOM_CENTER
    ScreenPosition.TOP_RIGHT -> ScreenPosition.BOTTOM_RIGHT
    ScreenPosition.CENTER_LEFT -> this
    ScreenPosition.CENTER_RIGHT -> this
    ScreenPosition.BOTTOM_LEFT -> ScreenPosition.TOP_LEFT
    ScreenPosition.BOTTOM_CENTER -> ScreenPosition.TOP_CENTER
    ScreenPosition.BOTTOM_RIGHT -> ScreenPosition.TOP_RIGHT
}

private fun ScreenPosition.flipHorizontal(): ScreenPosition = when (this) {
    ScreenPosition.TOP_LEFT -> ScreenPosition.TOP_RIGHT
    ScreenPosition.CENTER_LEFT -> ScreenPosition.CENTER_RIGHT
    ScreenPosition.BOTTOM_LEFT -> ScreenPosition.BOTTOM_RIGHT
    ScreenPosition.TOP_CENTER -> this
    ScreenPosition.TOP_RIGHT -> ScreenPosition.TOP_LEFT
    ScreenPosition.CENTER_RIGHT -> ScreenPosition.CENTER_LEFT
    ScreenPosition.BOTTOM_RIGHT -> ScreenPosition.BOTTOM_LEFT
    ScreenPosition.BOTTOM_CENTER -> this
}
