/*
 * Two kinds of preview reconfiguration: generic and model loading.
 */
package com.mineto.ta.shared.preview.session

enum class PreviewReconfigurationKind {
    GENERIC,
    MODEL_LOADING
}
