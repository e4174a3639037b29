/*
 * Reports a failed element asset preparation and names the annotation index and the reason in its
 * message.
 */
package com.mineto.ta.shared.render.annotations.element

internal class ElementAssetPreparationException(
    val annotationIndex: Int,
    val reason: ElementAssetFailureReason,
) : IllegalArgumentException("element asset preparation failed for annotation $annotationIndex: $reason")
