/*
 * Three horizontal snap positions: left, center and right.
 */
package com.mineto.ta.shared.preview.ui

enum class PreviewHorizontalSnap {
    LEFT,
    CENTER,
    RIGHT
}
