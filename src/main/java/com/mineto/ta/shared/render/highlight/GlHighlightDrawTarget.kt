/*
 * Each frame, beginFrame turns every instance's region into projected fill, border and extrusion
 * vertex batches and records them with their instance in a per-frame list. The three draw passes
 * only replay that list, so beginFrame must run before them in every frame. Each level-of-detail
 * mesh keeps one projection scratch, so its buffers are reused from frame to frame. Two growable
 * GPU streams, one for fill and one for border, are shared by all instances and re-uploaded before
 * each batch is drawn. After release, beginFrame fails its check.
 */
package com.mineto.ta.shared.render.highlight

import com.mineto.ta.shared.render.compositor.CompositorFrame
import com.mineto.ta.shared.render.compositor.CompositorProjection
import com.mineto.ta.shared.render.gl.Gl
import com.mineto.ta.shared.render.gl.GlBuffer
import com.mineto.ta.shared.render.gl.GlProgram
import com.mineto.ta.shared.render.gl.GlTexture
import com.mineto.ta.shared.render.gl.GlVertexArray
import com.mineto.ta.shared.render.gl.PrimitiveMode
import com.mineto.ta.shared.render.gl.TextureFormat
import com.mineto.ta.shared.render.gl.TextureMagFilter
import com.mineto.ta.shared.render.gl.TextureMinFilter
import com.mineto.ta.shared.render.gl.VertexBufferBinding
import com.mineto.ta.shared.render.math.worldPerPx
import java.util.IdentityHashMap

/**
 * Draws the triggered regions with the highlight shaders: beginFrame projects each region's mesh
 * for the frame's camera, then the fill, border and extrusion calls stream and draw the batches.
 */
internal class GlHighlightDrawTarget(private val gpu: HighlightGpuBackend) : HighlightDrawTarget {
    /**
     * Wraps a raw Gl handle in the GL-backed backend.
     */
    constructor(gl: Gl) : this(GlHighlightGpuBackend(gl))

    /**
     * Both programs are compiled once here and freed only in release.
     */
    private val fillProgram = gpu.program(HIGHLIGHT_FILL_VERTEX_SHADER, HIGHLIGHT_FILL_FRAGMENT_SHADER)
    private val borderProgram = gpu.program(HIGHLIGHT_BORDER_VERTEX_SHADER, HIGHLIGHT_BORDER_FRAGMENT_SHADER)
    /**
     * Stream.draw divides every batch by HIGHLIGHT_FILL_FLOATS_PER_VERTEX, so the fill layout (3
     * position + 2 pattern floats) and the border layout (4 clip-space + 1 arc float) must have
     * the same float count per vertex.
     */
    private val fillStream = Stream(fillProgram, "3f 2f", listOf("position", "pattern_px"))
    private val borderStream = Stream(borderProgram, "4f 1f", listOf("clip_position", "arc_px"))

    /** One scratch per mesh level of detail, kept across frames. */
    private val scratches = IdentityHashMap<PreparedHighlightDrapeMesh, HighlightProjectionScratch>()
    /**
     * Textures are keyed by the identity of the pattern image, created on the first fill that uses
     * them, and freed in release.
     */
    private val patternTextures = IdentityHashMap<HighlightPatternImage, GlTexture>()
    /**
     * Filled by beginFrame and read by drawFill, drawBorder and drawExtrusion.
     */
    private val drawn = ArrayList<Pair<HighlightDrawInstance, ProjectedHighlightRegion>>()
    /**
     * Uploaded with each fill batch; border vertices are already in clip space, so the border
     * program gets no matrix.
     */
    private var mvp = FloatArray(16)
    private var released = false

    override fun beginFrame(context: CompositorFrame, instances: List<HighlightDrawInstance>) {
        check(!released) { "highlight draw target has been released" }
        // Cleared before the camera check, so a frame without a camera draws nothing rather than
        // last frame's regions.
        drawn.clear()
        val camera = context.camera ?: return
        // The same matrix feeds projectClipCoordinates below and the mvp uniform, so fill and
        // border agree.
        val matrix = context.contentViewProjection ?: camera.viewProj()
        mvp = matrix.toColumnMajorFloats()
        // Any projection other than GLOBE is named mercator for the worldPerPx helper.
        val projectionName = if (context.projection == CompositorProjection.GLOBE) "globe" else "mercator"
        val worldPerPx = context.worldPerPx ?: worldPerPx(camera, projectionName)
        for (instance in instances) {
            val visual = instance.region.visual
            // The mesh depends on zoom, and a scratch is created for each distinct mesh object the
            // first time it is seen.
            val mesh = instance.region.meshForZoom(camera.zoom)
            val scratch = scratches.getOrPut(mesh) { HighlightProjectionScratch(mesh) }
            scratch.beginFrame()
            val extrusion = visual.extrusionHeight > 0.0
            // A border pass is needed for a visible line or for any extrusion; for example,
            // thickness 0 with height 10 still needs it.
            val needsBorder = visual.lineThickness > 0.0 || extrusion
            when (context.projection) {
                CompositorProjection.GLOBE ->
                    selectVisibleGlobeGeometry(scratch, camera, visual.extrusionHeight, visual.lineThickness, needsBorder)
                CompositorProjection.MERCATOR -> selectVisiblePlaneGeometry(scratch, camera, needsBorder)
            }
            // These steps run in this order on the one scratch: gather, project the base, add the
            // extrusion tops, convert to clip space, then write the vertex batches.
            gatherVisibleCoordinates(scratch)
            projectBaseCoordinates(scratch, instance.region.pattern, context.projection, camera, null)
            if (extrusion) projectExtrusionTops(scratch, context.projection, camera, visual.extrusionHeight)
            projectClipCoordinates(scratch, matrix)
            writeProjectedGeometry(
                scratch, context.projection, camera.zoom, worldPerPx, camera.viewport, visual.lineThickness, extrusion,
            )
            // Keeps the scratch's projected result, not a copy.
            drawn += instance to scratch.projected
        }
    }

    override fun drawFill() {
        for ((instance, projected) in drawn) {
            val visual = instance.region.visual
            // A null fill colour tints white, and the fill's alpha is the animation opacity.
            drawFillBatch(projected.fillVertices, visual.fillColor, instance.region.pattern, instance.animation.opacity)
        }
    }

    override fun drawBorder() {
        for ((instance, projected) in drawn) {
            val visual = instance.region.visual
            val batch = projected.borderVertices
            // The border fades with animation progress rather than opacity, and it is skipped at
            // progress 0 or below.
            if (batch.isEmpty() || instance.animation.progress <= 0.0) continue
            borderStream.upload(batch)
            val color = visual.borderColor
            // Uniforms are set again for each batch because every instance shares the one program.
            gpu.setVec4(
                borderProgram, "tint",
                color.red.toFloat(), color.green.toFloat(), color.blue.toFloat(), instance.animation.progress.toFloat(),
            )
            gpu.setFloat(borderProgram, "surface_depth_offset_ndc", HIGHLIGHT_SURFACE_DEPTH_OFFSET_NDC)
            gpu.setFloat(borderProgram, "line_width_px", visual.lineThickness.toFloat())
            gpu.setFloat(borderProgram, "dash_gap", visual.dashGap.toFloat())
            // Dashing is switched on only when the gap is positive.
            gpu.setInt(borderProgram, "dash_enabled", if (visual.dashGap > 0.0) 1 else 0)
            // Ground radiance is turned off and given a neutral white.
            gpu.setInt(borderProgram, "use_ground_radiance", 0)
            gpu.setVec3(borderProgram, "u_ground_radiance", 1f, 1f, 1f)
            gpu.setFloat(borderProgram, "u_emissive_strength", visual.lineEmissiveStrength.toFloat())
            borderStream.draw(batch)
        }
    }

    override fun drawExtrusion() {
        for ((instance, projected) in drawn) {
            val visual = instance.region.visual
            // Extrusion sides use the fill colour, or the border colour when there is none, and
            // never a pattern.
            drawFillBatch(projected.extrusionVertices, visual.fillColor ?: visual.borderColor, null, instance.animation.opacity)
        }
    }

    override fun reset() {
        // Only the frame list is dropped; the scratches, streams and textures stay for later
        // frames.
        drawn.clear()
    }

    override fun release() {
        // Repeated calls do nothing.
        if (released) return
        released = true
        drawn.clear()
        // The streams' vertex arrays are freed before the programs they were built against.
        fillStream.release()
        borderStream.release()
        patternTextures.values.forEach(gpu::releaseTexture)
        patternTextures.clear()
        gpu.releaseProgram(fillProgram)
        gpu.releaseProgram(borderProgram)
    }

    private fun drawFillBatch(batch: HighlightFloatBatch, color: HighlightColor?, pattern: HighlightPatternImage?, opacity: Double) {
        // An empty batch or a non-positive opacity issues no upload and no draw.
        if (batch.isEmpty() || opacity <= 0.0) return
        fillStream.upload(batch)
        gpu.setMat4(fillProgram, "mvp", mvp)
        gpu.setFloat(fillProgram, "surface_depth_offset_ndc", HIGHLIGHT_SURFACE_DEPTH_OFFSET_NDC)
        gpu.setVec4(
            fillProgram, "tint",
            color?.red?.toFloat() ?: 1f, color?.green?.toFloat() ?: 1f, color?.blue?.toFloat() ?: 1f, opacity.toFloat(),
        )
        gpu.setInt(fillProgram, "use_pattern", if (pattern != null) 1 else 0)
        if (pattern != null) {
            // The pattern is bound to texture unit 0 and sampled with its pixel size.
            gpu.bindTexture(patternTexture(pattern), 0)
            gpu.setInt(fillProgram, "pattern_tex", 0)
            gpu.setVec2(fillProgram, "pattern_size", pattern.width.toFloat(), pattern.height.toFloat())
        }
        fillStream.draw(batch)
    }

    private fun patternTexture(pattern: HighlightPatternImage): GlTexture = patternTextures.getOrPut(pattern) {
        // Created once per image as RGBA8 with linear filtering; repeat wrap in both directions
        // tiles the pattern across the region.
        gpu.texture2d(pattern.width, pattern.height, TextureFormat.RGBA8, pattern.copyRgba()).also { texture ->
            gpu.setTextureFilter(texture, TextureMinFilter.LINEAR, TextureMagFilter.LINEAR)
            gpu.setTextureWrap(texture, repeatX = true, repeatY = true)
        }
    }

    /** A dynamic vertex buffer, five floats a vertex, that grows to the largest batch. */
    private inner class Stream(
        private val program: GlProgram,
        private val format: String,
        private val names: List<String>,
    ) {
        /**
         * Size of the current buffer in floats; 0 means no buffer yet.
         */
        private var capacityFloats = 0
        private var buffer: GlBuffer? = null
        private var vertexArray: GlVertexArray? = null

        fun upload(batch: HighlightFloatBatch) {
            // On growth the old buffer and vertex array are freed first. For example, current 0
            // and a batch of 40 floats give max(40, 0, HIGHLIGHT_INITIAL_STREAM_FLOATS).
            if (batch.size > capacityFloats) {
                release()
                capacityFloats = grownHighlightCapacity(capacityFloats, batch.size)
                val created = gpu.buffer(capacityFloats * Float.SIZE_BYTES)
                buffer = created
                // The vertex array binds this buffer, so it is rebuilt along with it.
                vertexArray = gpu.vertexArray(program, listOf(VertexBufferBinding(created, format, names)))
            }
            // Writes only batch.size floats; the rest of the buffer keeps old data that the draw
            // does not reach.
            gpu.write(checkNotNull(buffer), batch.backingArray(), batch.size)
        }

        fun draw(batch: HighlightFloatBatch) {
            // Must follow upload of the same batch; the vertex count is floats divided by floats
            // per vertex.
            gpu.draw(checkNotNull(vertexArray), PrimitiveMode.TRIANGLES, batch.size / HIGHLIGHT_FILL_FLOATS_PER_VERTEX)
        }

        fun release() {
            vertexArray?.let(gpu::releaseVertexArray)
            buffer?.let(gpu::releaseBuffer)
            vertexArray = null
            buffer = null
            // Resetting capacity makes the next upload allocate again.
            capacityFloats = 0
        }
    }
}
