/*
 * Reports whether a decode result belongs to a download id; a null result never matches.
 */
package com.mineto.ta.shared.preview.ui

internal fun isDecodeForDownload(
    decode: CoverDecodeResult?,
    downloadId: Int,
): Boolean = decode?.id == downloadId
