/*
 * Pairs an asset URL with a flag marking whether it is user media.
 */
package com.mineto.ta.shared.render.assets

data class AssetReference(
    val url: String,
    val userMedia: Boolean,
)
