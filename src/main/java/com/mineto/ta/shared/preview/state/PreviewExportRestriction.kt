/*
 * Enumerates five export restrictions, each with a fixed lowercase snake_case analyticsName that
 * mirrors its constant's name.
 */
package com.mineto.ta.shared.preview.state

enum class PreviewExportRestriction(
    val analyticsName: String,
) {
    PREMIUM_MAP("premium_map"),
    REAL_ROUTE_LIMIT("real_route_limit"),
    PREMIUM_MODEL("premium_model"),
    PREMIUM_PLACE_LABEL_STYLE("premium_place_label_style"),
    PREMIUM_ANNOTATION_FRAME("premium_annotation_frame"),
}
