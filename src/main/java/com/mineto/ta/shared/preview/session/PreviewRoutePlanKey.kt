/*
 * Holds eleven values in a data class, so equals and hashCode compare all of them, with modelTypes
 * compared element by element.
 */
package com.mineto.ta.shared.preview.session

import com.obtarix.routemap.ModelType

data class PreviewRoutePlanKey(
    val latitude: Double,
    val longitude: Double,
    val isDestination: Boolean,
    val isRealRoute: Boolean,
    val realDistance: Double,
    val modelTypes: List<ModelType>,
    val sameVehicleAsPrevious: Boolean,
    val annotationKind: PreviewAnnotationTimelineKind,
    val mediaDuration: Float?,
    val hasPlaceLabel: Boolean,
    val hasCountryCode: Boolean,
)
