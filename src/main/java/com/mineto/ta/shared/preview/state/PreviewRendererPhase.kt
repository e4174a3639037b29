/*
 * Lists the phases of the preview renderer's lifecycle, from waiting for a surface to stopped or
 * error.
 */
package com.mineto.ta.shared.preview.state

enum class PreviewRendererPhase {
    WAITING_FOR_SURFACE,
    INITIALIZING,
    MAP_LOADING,
    MAP_LOADING_SLOW,
    RECONFIGURING,
    MODEL_LOADING,
    BUFFERING,
    READY,
    STOPPING,
    STOPPED,
    ERROR,
    ;

    /**
     * The user can interact only while READY, RECONFIGURING or MODEL_LOADING.
     */
    val isInteractive: Boolean
        get() = when (this) {
            READY,
            RECONFIGURING,
            MODEL_LOADING,
            -> true
            else -> false
        }
}
