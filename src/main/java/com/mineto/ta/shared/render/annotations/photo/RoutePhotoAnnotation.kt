/*
 * Immutable value pairing a route point with an annotation and its index.
 */
package com.mineto.ta.shared.render.annotations.photo

import com.obtarix.routemap.Annotation
import com.obtarix.routemap.RoutePoint

data class RoutePhotoAnnotation(
    val annotationIndex: Int,
    val point: RoutePoint,
    val annotation: Annotation,
)
