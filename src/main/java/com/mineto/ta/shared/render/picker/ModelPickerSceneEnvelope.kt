/*
 * Holds the schema, style, map and line settings copied into the export config.
 */
package com.mineto.ta.shared.render.picker

import com.obtarix.routemap.LineStyle

data class ModelPickerSceneEnvelope(
    val schemaVersion: Int,
    val styleUrl: String,
    val mapId: Int,
    val lineStyle: LineStyle,
)
