/*
 * Compiles a preview session request into a generation; close defaults to doing nothing.
 */
package com.mineto.ta.shared.preview.session

interface PreviewGenerationFactory {
    suspend fun compile(request: PreviewSessionRequest): CompiledPreviewGeneration

    fun close() = Unit
}
