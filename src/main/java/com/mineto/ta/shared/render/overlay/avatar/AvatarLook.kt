package com.mineto.ta.shared.render.overlay.avatar

import com.obtarix.routemap.AvatarFrameStyle

/**
 * A billboard's appearance: the photo URI(s) plus the frame style and border colour that wrap
 * them. Compared by value so callers can cache and key off a look.
 */
class AvatarLook(
    uris: List<String>,
    val frameStyle: AvatarFrameStyle,
    val borderArgb: Int,
) {
    /**
     * Copied so later changes to the caller's list cannot alter this look's equality or hash.
     */
    private val uriList: List<String> = uris.toList()

    /** A copy of the photo URI(s) this billboard renders. */
    val uris: List<String> get() = uriList.toList()

    /**
     * URI order counts, and hashCode uses the same three fields, so equal looks hash alike.
     */
    override fun equals(other: Any?): Boolean =
        other is AvatarLook &&
            uriList == other.uriList &&
            frameStyle == other.frameStyle &&
            borderArgb == other.borderArgb

    override fun hashCode(): Int {
        var result = uriList.hashCode()
        result = 31 * result + frameStyle.hashCode()
        result = 31 * result + borderArgb
        return result
    }
}
