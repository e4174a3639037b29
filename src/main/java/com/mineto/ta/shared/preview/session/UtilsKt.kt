/*
 * Helps a preview session work with requests and render sessions. It builds keys from a request
 * and labels what changed between two requests with a "+"-joined string. It decides whether a
 * change needs a blocking reload and spots out-of-memory failures anywhere in a cause chain. It
 * also runs a block against a RenderSession and closes the session afterwards. Both comparisons
 * take the previous request as nullable, and null means there is none yet.
 */
package com.mineto.ta.shared.preview.session

import com.mineto.ta.shared.render.session.RenderSession
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

public fun previewSessionKeys(request: PreviewSessionRequest): PreviewSessionKeys =
    PreviewSessionKeys(
        content = previewContentKeys(request.content),
        target = PreviewTargetKey(request.target),
    )

public fun previewRequestChangeSummary(
    previous: PreviewSessionRequest?,
    next: PreviewSessionRequest,
): String {
    if (previous == null) return "initial"

    val changes = buildList {
        if (previous.target.identity != next.target.identity) add("target")
        if (
            previous.target.physicalWidth != next.target.physicalWidth ||
            previous.target.physicalHeight != next.target.physicalHeight
        ) {
            add("viewport")
        }
        if (previous.target.displayDensity != next.target.displayDensity) add("density")
        if (previous.content.route != next.content.route) add("route")
        if (previous.content.animationState != next.content.animationState) add("animation")
        if (
            previous.content.resolvedMapId != next.content.resolvedMapId ||
            previous.content.styleUrl != next.content.styleUrl
        ) {
            add("map")
        }
        if (previous.content.selectedWatermarkSlot != next.content.selectedWatermarkSlot) {
            add("watermark")
        }
        if (previous.isCoverShowing != next.isCoverShowing) add("cover-flow")
        if (previous.showCoverOnFirstReady != next.showCoverOnFirstReady) add("cover-ready")
    }

    // If only the target and viewport changed, the result is "target+viewport"; if nothing
    // differs, it is "identical".
    return changes.ifEmpty { listOf("identical") }.joinToString("+")
}

public fun requiresBlockingPreviewReload(
    previousPresented: PreviewSessionRequest?,
    next: PreviewSessionRequest,
): Boolean {
    // With no previously presented request a reload is always needed; otherwise only the reset and
    // mapSource content keys decide.
    val previous = previousPresented ?: return true
    val previousKeys = previewSessionKeys(previous).content
    val nextKeys = previewSessionKeys(next).content
    return previousKeys.reset != nextKeys.reset || previousKeys.mapSource != nextKeys.mapSource
}

public fun Throwable.isPreviewResourcePressureFailure(): Boolean {
    val seen = mutableSetOf<Throwable>()
    var current: Throwable? = this
    // Because seen.add returns false for a throwable already visited, a cause chain that loops
    // back on itself ends the walk instead of spinning forever.
    while (current != null && seen.add(current)) {
        if (current is OutOfMemoryError) return true
        current = current.cause
    }
    return false
}

public suspend fun <T> RenderSession.withPreviewLifetime(
    onCloseFailure: (Throwable) -> Unit = {},
    block: suspend RenderSession.() -> T,
): T {
    var primaryFailure: Throwable? = null
    try {
        return block()
    } catch (failure: Throwable) {
        primaryFailure = failure
        throw failure
    } finally {
        // The session is always closed, even when the caller's coroutine is cancelled.
        try {
            withContext(NonCancellable) { close() }
        } catch (closeFailure: Throwable) {
            onCloseFailure(closeFailure)
            // onCloseFailure runs first in either case. With no primary failure, the close failure
            // is thrown. Otherwise it is attached as suppressed, so the block's own failure stays
            // the one that propagates.
            val primary = primaryFailure ?: throw closeFailure
            primary.addSuppressed(closeFailure)
        }
    }
}
