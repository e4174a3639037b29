/*
 * Replays a prepared highlight schedule frame by frame and exposes three compositor passes that
 * share one set of region animations. The fill pass moves the schedule forward to the compositor's
 * frame index and refreshes each triggered region's draw instance with its current animation
 * frame. It then hands those instances to the target and draws fill. Border and extrusion only
 * draw on the target, so they rely on fill having begun the same frame first. Replay only moves
 * forward: reset rewinds to frame zero, and after release most calls throw.
 */
package com.mineto.ta.shared.render.highlight

import com.mineto.ta.shared.render.compositor.CompositorFrame
import com.mineto.ta.shared.render.compositor.CompositorHookPass

/** Coordinates fill, border, and extrusion passes over one shared set of highlight animations. */
internal class HighlightPassGroup(
    private val scene: PreparedHighlightScene,
    private val target: HighlightDrawTarget,
) : HighlightPassLifecycle {
    /**
     * Insertion-ordered, so visibleInstances lists regions in the order the schedule triggered
     * them; a selection may appear only once.
     */
    private val animations = linkedMapOf<HighlightSelection, HighlightAnimation>()
    /**
     * One draw instance per region is built once and then mutated every frame instead of
     * reallocated; if two regions share a selection, associate keeps the later one.
     */
    private val instanceBySelection = scene.regions()
        .associate { region -> region.selection to HighlightDrawInstance(region, HighlightAnimationFrame.ZERO) }
    /**
     * Reused buffer sized for every region, so filling it never needs to grow.
     */
    private val visible = ArrayList<HighlightDrawInstance>(instanceBySelection.size)
    /**
     * Index of the next schedule command not yet applied; commands 0 until this value minus one
     * have already run.
     */
    private var nextFrameIndex = 0
    /**
     * True only while no command has been applied since construction or the last reset; lets reset
     * skip redundant work and gates alignToNextFrame.
     */
    private var resetState = true
    private var released = false

    val fillPass: CompositorHookPass<CompositorFrame> = HookPart(Part.FILL)
    val borderPass: CompositorHookPass<CompositorFrame> = HookPart(Part.BORDER)
    val extrusionPass: CompositorHookPass<CompositorFrame> = HookPart(Part.EXTRUSION)

    /** Returns the triggered instances, each updated with its current animation frame. */
    internal fun visibleInstances(): List<HighlightDrawInstance> {
        // The same list object is returned each time, so a caller's earlier result is overwritten
        // by the next call.
        visible.clear()
        animations.forEach { (selection, animation) ->
            visible += checkNotNull(instanceBySelection[selection]).apply { this.animation = animation.current }
        }
        return visible
    }

    override fun reset() {
        check(!released) { "highlight pass group has been released" }
        // Already at frame zero, so the target is not reset a second time.
        if (resetState) return
        animations.clear()
        visible.clear()
        nextFrameIndex = 0
        resetState = true
        target.reset()
    }

    override fun release() {
        if (released) return
        released = true
        animations.clear()
        visible.clear()
        target.release()
    }

    internal fun alignToNextFrame(frameIndex: Int) {
        check(!released) { "highlight pass group has been released" }
        check(resetState && nextFrameIndex == 0) {
            "highlight alignment is allowed only before the replacement group is used"
        }
        // The upper bound equals the command count, meaning every command has been applied.
        // Example: frameIndex 3 applies commands 0, 1 and 2 and leaves nextFrameIndex at 3, so the
        // first draw of frame 3 applies command 3.
        require(frameIndex in 0..scene.schedule.commands.size) {
            "highlight alignment frame $frameIndex outside 0..${scene.schedule.commands.size}"
        }
        // Exclusive bound, unlike advanceToFrame, so the target frame itself is left for the next
        // draw.
        while (nextFrameIndex < frameIndex) advanceFrame(nextFrameIndex)
    }

    internal fun advanceToFrame(frameIndex: Int) {
        check(!released) { "highlight pass group has been released" }
        require(frameIndex >= nextFrameIndex) {
            "highlight replay is forward-only: expected at least $nextFrameIndex, got $frameIndex"
        }
        // Inclusive bound: from 0, advanceToFrame(2) applies commands 0, 1 and 2 and leaves
        // nextFrameIndex at 3, so repeating the call with 2 throws.
        while (nextFrameIndex <= frameIndex) advanceFrame(nextFrameIndex)
    }

    private fun draw(part: Part, context: CompositorFrame) {
        check(!released) { "highlight pass group has been released" }
        when (part) {
            Part.FILL -> {
                // Only fill advances the schedule and begins the target frame; border and
                // extrusion draw into whatever fill set up.
                beginFrame(context.frameIndex)
                target.beginFrame(context, visibleInstances())
                target.drawFill()
            }
            Part.BORDER -> target.drawBorder()
            Part.EXTRUSION -> target.drawExtrusion()
        }
    }

    private fun beginFrame(frameIndex: Int) {
        require(frameIndex >= nextFrameIndex) {
            "highlight pass is forward-only: expected frame $nextFrameIndex, got $frameIndex"
        }
        // Drawing the same frame index twice fails the require, because the first draw already
        // moved nextFrameIndex past it.
        while (nextFrameIndex <= frameIndex) advanceFrame(nextFrameIndex)
    }

    private fun advanceFrame(frameIndex: Int) {
        val command = scene.schedule.command(frameIndex)
        // showAll takes precedence over stepping in the same command.
        if (command.showAll) {
            animations.values.forEach { animation -> animation.showAll() }
        } else if (command.stepAnimations) {
            // Finished animations are skipped.
            animations.values.forEach { animation -> if (!animation.isDone) animation.step() }
        }
        // The trigger is applied after stepping, so a newly triggered animation starts unstepped
        // in its trigger frame.
        command.trigger?.let { selection ->
            val definition = scene.region(selection)
            check(
                animations.put(
                    selection,
                    HighlightAnimation(
                        maxOpacity = definition.visual.fillOpacity,
                        visibilityStyle = definition.visibilityStyle,
                    ),
                ) == null,
            ) {
                "highlight schedule triggered ${selection.value} more than once"
            }
        }
        nextFrameIndex += 1
        resetState = false
    }

    private inner class HookPart(private val part: Part) : CompositorHookPass<CompositorFrame> {
        override suspend fun draw(context: CompositorFrame) {
            this@HighlightPassGroup.draw(part, context)
        }

        /**
         * Every pass delegates to the group, so resetting or releasing any one pass affects all
         * three.
         */
        override fun reset() = this@HighlightPassGroup.reset()

        override fun release() = this@HighlightPassGroup.release()
    }

    private enum class Part {
        FILL,
        BORDER,
        EXTRUSION,
    }
}

/** The three highlight passes over one prepared scene, drawn through the target it creates. */
internal fun createHighlightPassGroup(
    prepared: PreparedHighlightScene,
    createTarget: () -> HighlightDrawTarget,
): HighlightPassGroup = HighlightPassGroup(prepared, createTarget())
