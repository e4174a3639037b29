/*
 * Stateless singleton diagnostics that overrides no members, so it relies entirely on the
 * interface's defaults.
 */
package com.mineto.ta.shared.preview.session

object NoOpPreviewControllerDiagnostics : PreviewControllerDiagnostics
