/*
 * Builds the fixed, ordered list of preview controls, pairing each panel with its icon and label
 * resources. The JvmName annotation makes the JVM class that holds this file's top-level function
 * PreviewControlSpecKt. As a result, Java callers reach the function as
 * PreviewControlSpecKt.previewControlSpecs().
 */
@file:JvmName("PreviewControlSpecKt")

package com.mineto.ta.shared.preview.ui

import com.mineto.ta.shared.generated.resources.Res
import com.mineto.ta.shared.generated.resources.cover_image
import com.mineto.ta.shared.generated.resources.ic_boundary
import com.mineto.ta.shared.generated.resources.ic_duration
import com.mineto.ta.shared.generated.resources.ic_map
import com.mineto.ta.shared.generated.resources.ic_model_size
import com.mineto.ta.shared.generated.resources.ic_place_label
import com.mineto.ta.shared.generated.resources.ic_scene_styles
import com.mineto.ta.shared.generated.resources.ic_unit
import com.mineto.ta.shared.generated.resources.img_flag
import com.mineto.ta.shared.generated.resources.path_icon
import com.mineto.ta.shared.generated.resources.preview_cover_image
import com.mineto.ta.shared.generated.resources.preview_duration
import com.mineto.ta.shared.generated.resources.preview_flag
import com.mineto.ta.shared.generated.resources.preview_highlight
import com.mineto.ta.shared.generated.resources.preview_maps
import com.mineto.ta.shared.generated.resources.preview_model_size
import com.mineto.ta.shared.generated.resources.preview_path
import com.mineto.ta.shared.generated.resources.preview_place_labels
import com.mineto.ta.shared.generated.resources.preview_scene_style
import com.mineto.ta.shared.generated.resources.preview_unit
import com.mineto.ta.shared.preview.state.PreviewPanel

/**
 * Each call returns a new list of ten entries in the order written here, one for each of the ten
 * panels named. Only MODEL_SIZE and DURATION set a drag kind, and the other eight keep NONE. A
 * check for drag != NONE therefore matches exactly those two entries. Label keys do not always
 * match panel names: ROUTE_COLOR uses preview_path, BOUNDARY uses preview_highlight, and DISTANCE
 * uses preview_unit. Find entries by panel, not by string key.
 */
fun previewControlSpecs(): List<PreviewControlSpec> = listOf(
    PreviewControlSpec(PreviewPanel.MODEL_SIZE, Res.drawable.ic_model_size, Res.string.preview_model_size, PreviewControlDrag.MODEL_SIZE),
    PreviewControlSpec(PreviewPanel.MAP_STYLE, Res.drawable.ic_map, Res.string.preview_maps),
    PreviewControlSpec(PreviewPanel.FLAG, Res.drawable.img_flag, Res.string.preview_flag),
    PreviewControlSpec(PreviewPanel.PLACE_LABEL, Res.drawable.ic_place_label, Res.string.preview_place_labels),
    PreviewControlSpec(PreviewPanel.SCENE_STYLE, Res.drawable.ic_scene_styles, Res.string.preview_scene_style),
    PreviewControlSpec(PreviewPanel.DURATION, Res.drawable.ic_duration, Res.string.preview_duration, PreviewControlDrag.DURATION),
    PreviewControlSpec(PreviewPanel.ROUTE_COLOR, Res.drawable.path_icon, Res.string.preview_path),
    PreviewControlSpec(PreviewPanel.BOUNDARY, Res.drawable.ic_boundary, Res.string.preview_highlight),
    PreviewControlSpec(PreviewPanel.DISTANCE, Res.drawable.ic_unit, Res.string.preview_unit),
    PreviewControlSpec(PreviewPanel.COVER, Res.drawable.cover_image, Res.string.preview_cover_image)
)
