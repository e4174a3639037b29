/*
 * Groups the effects of the preview screen; any exhaustive `when` over this sealed interface must
 * handle all seven variants.
 */
package com.mineto.ta.shared.preview.state

sealed interface PreviewEffect {
    /**
     * Data objects compare equal to themselves and print their own name.
     */
    data object NavigateBack : PreviewEffect

    data class StartExport(val prepared: PreviewPreparedExport) : PreviewEffect

    data object RequestNotificationPermission : PreviewEffect

    data object OpenNotificationSettings : PreviewEffect

    data class PresentPaywall(val placement: String) : PreviewEffect

    data class OpenExternalUrl(val url: String) : PreviewEffect

    data class ShowError(val message: String) : PreviewEffect
}
