package com.mineto.ta.shared.render.overlay

import com.obtarix.routemap.Flag
import com.obtarix.routemap.ScreenPosition

object OverlayPositionCollision {
    /**
     * Returns the distance position, moved away from the area the flag
     * occupies when the two would collide.
     */
    fun resolveDistancePosition(
        distancePosition: ScreenPosition,
        flagPosition: ScreenPosition,
        flagStyle: Flag.Style,
    ): ScreenPosition {
        // Styles with no occupied area never collide, so the position is kept.
        val occupation = flagStyle.occupation(flagPosition) ?: return distancePosition
        if (!occupation.conflicts(flagPosition, distancePosition)) return distancePosition

        return distancePosition.moveAwayFrom(occupation)
    }
}
