/*
 * Two-value tag saying whether a frame asset is SVG or bitmap.
 */
package com.mineto.ta.shared.render.annotations.photo

enum class AnnotationFrameAssetFormat { SVG, RASTER }
