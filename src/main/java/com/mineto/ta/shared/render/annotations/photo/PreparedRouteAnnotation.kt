/*
 * Bundles one annotation with its index, coordinates, card layers and ready rasters; static cards
 * are keyed by Int, and the empty card and pin may be null.
 */
package com.mineto.ta.shared.render.annotations.photo

import com.obtarix.routemap.Annotation

internal data class PreparedRouteAnnotation(
    val annotationIndex: Int,
    val latitude: Double,
    val longitude: Double,
    val annotation: Annotation,
    val layers: AnnotationCardLayers,
    val staticCards: Map<Int, AnnotationRaster>,
    val emptyCard: AnnotationRaster?,
    val staticPin: AnnotationRaster?,
)
