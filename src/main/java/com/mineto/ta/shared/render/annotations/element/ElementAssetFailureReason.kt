/*
 * Lists the reasons element asset preparation can fail, as carried by
 * ElementAssetPreparationException.
 */
package com.mineto.ta.shared.render.annotations.element

internal enum class ElementAssetFailureReason {
    MISSING_ELEMENT_ID,
    ELEMENT_OR_PRIMARY_GLB_NOT_FOUND,
    REFERENCE_LOOKUP_FAILED,
    BYTE_RESOLUTION_FAILED,
    EMPTY_GLB,
    INVALID_GLB,
}
