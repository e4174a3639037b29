package com.mineto.ta.shared.render.annotations.photo

import com.obtarix.routemap.AnnotationMedia

/**
 * One effective media item together with its absolute time in seconds.
 */
data class ResolvedAnnotationMedia(
    val index: Int,
    val media: AnnotationMedia,
    val absoluteTimeSeconds: Float,
)
