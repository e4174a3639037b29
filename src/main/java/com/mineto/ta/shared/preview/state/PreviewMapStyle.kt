/*
 * Describes a map style; if unset, thumbnailUrl is empty, premium is false and freeForDays is
 * null.
 */
package com.mineto.ta.shared.preview.state

data class PreviewMapStyle(
    val id: Int,
    val name: String,
    val styleUrl: String,
    val thumbnailUrl: String = "",
    val premium: Boolean = false,
    val freeForDays: Int? = null,
)
