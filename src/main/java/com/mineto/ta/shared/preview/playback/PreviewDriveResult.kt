/*
 * The three outcomes that a preview drive can report.
 */
package com.mineto.ta.shared.preview.playback

enum class PreviewDriveResult { COMPLETED, COVER_RESET, INTERRUPTED }
