/*
 * Holds one avatar change anchored at a cumulative route distance. The URI list is copied on
 * construction and again on every read, so no caller can alter the stored list. Equality and
 * hashing cover the stored copy and every other field.
 */
package com.mineto.ta.shared.render.overlay.avatar

import com.obtarix.routemap.AvatarAnimationType
import com.obtarix.routemap.AvatarFrameStyle

internal class AvatarCue(
    val distanceKm: Double,
    uris: List<String>,
    val animationType: AvatarAnimationType,
    val frameStyle: AvatarFrameStyle,
    val borderArgb: Int,
    val hasModel: Boolean,
) {
    private val uriValues = uris.toList()

    val uris: List<String>
        get() = uriValues.toList()

    override fun equals(other: Any?): Boolean =
        other is AvatarCue &&
            distanceKm == other.distanceKm &&
            uriValues == other.uriValues &&
            animationType == other.animationType &&
            frameStyle == other.frameStyle &&
            borderArgb == other.borderArgb &&
            hasModel == other.hasModel

    override fun hashCode(): Int {
        var result = distanceKm.hashCode()
        result = 31 * result + uriValues.hashCode()
        result = 31 * result + animationType.hashCode()
        result = 31 * result + frameStyle.hashCode()
        // borderArgb is already an Int, so it is mixed into the hash directly.
        result = 31 * result + borderArgb
        result = 31 * result + hasModel.hashCode()
        return result
    }
}
