package com.mineto.ta.shared.render.compositor

import com.mineto.ta.shared.render.runBestEffortCleanup

/**
 * Owns the optional feature delegates of one compositor and the hook passes they draw. The
 * highlight passes draw in fill, border, extrusion order; every other feature draws in one pass.
 */
class CompositorFeatureProducts(
    delegates: CompositorFeatureDelegates = CompositorFeatureDelegates(),
) {
    var delegates: CompositorFeatureDelegates = delegates
        private set
    private var released = false

    /** The hooks of the current delegates. */
    fun hooks(): CompositorHooks<CompositorFrame> = CompositorHooks(
        buildList {
            delegates.highlight?.passes?.zip(HIGHLIGHT_PASSES)?.forEach { (hook, pass) -> add(pass to hook) }
            delegates.element?.passes?.forEach { add(CompositorPass.ELEMENT_ANNOTATION to it) }
            delegates.mapLabels?.passes?.forEach { add(CompositorPass.MAP_LABELS to it) }
            delegates.tooltips?.passes?.forEach { add(CompositorPass.PLACE_LABEL_TOOLTIP to it) }
            delegates.annotations?.passes?.forEach { add(CompositorPass.ANNOTATION_BILLBOARD to it) }
        },
    )

    private fun all(): List<CompositorFeatureDelegate> = with(delegates) {
        listOfNotNull(highlight, element, mapLabels, tooltips, annotations)
    }

    /**
     * Installs a new highlight delegate; the one it replaces is handed back for release once the
     * update is live.
     */
    fun updateHighlight(update: HighlightFeatureUpdate): CompositorFeatureRetirement? {
        check(!released) { "compositor feature products have been released" }
        if (update !is HighlightFeatureUpdate.Replace) return null
        val retired = delegates.highlight
        delegates = delegates.copy(highlight = update.delegate)
        return retired?.let { delegate -> CompositorFeatureRetirement(delegate::release) }
    }

    fun reset() = all().forEach { it.reset() }

    fun advance(pastFrameIndex: Int) = all().forEach { it.advance(pastFrameIndex) }

    /** Steps every feature through [frame] without drawing it. */
    suspend fun replay(frame: CompositorFrame) = all().forEach { it.replay(frame) }

    fun release() {
        if (released) return
        released = true
        runBestEffortCleanup(all().map { delegate -> delegate::release })?.let { throw it }
    }

    private companion object {
        val HIGHLIGHT_PASSES = listOf(
            CompositorPass.COUNTRY_HIGHLIGHT_FILL,
            CompositorPass.COUNTRY_HIGHLIGHT_BORDER,
            CompositorPass.COUNTRY_HIGHLIGHT_EXTRUSION,
        )
    }
}
