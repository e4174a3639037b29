/*
 * Names three export notice kinds: two about notifications, one about the watermark.
 */
package com.mineto.ta.shared.preview.state

enum class PreviewExportNotice {
    NOTIFICATION_PERMISSION,
    NOTIFICATION_SETTINGS,
    WATERMARK,
}
