/*
 * Grows and draws a route trail. Each frame, advance() appends the frame's point and path progress
 * to state. drawRibbon() and drawMarkers() then read that state together with the frame's camera
 * and view-projection, and return without drawing when either is missing. The ribbon is rebuilt
 * from all points on every draw and streamed through two TrailVertexStreams, one per layer. On
 * Mercator it is unwrapped around the camera, lifted by ground and altitude, and drawn once per
 * visible world copy. On the globe it is built directly on the sphere in world units per pixel.
 * Markers reuse one quad, positioned by uniforms per control point.
 */
package com.mineto.ta.shared.render.world.trail

import com.mineto.ta.shared.plan.GeoPoint
import com.mineto.ta.shared.render.GlConstructionScope
import com.mineto.ta.shared.render.compositor.CompositorFrame
import com.mineto.ta.shared.render.gl.Gl
import com.mineto.ta.shared.render.gl.GlBuffer
import com.mineto.ta.shared.render.gl.GlProgram
import com.mineto.ta.shared.render.gl.GlTexture
import com.mineto.ta.shared.render.gl.GlVertexArray
import com.mineto.ta.shared.render.gl.PrimitiveMode
import com.mineto.ta.shared.render.gl.TextureFormat
import com.mineto.ta.shared.render.gl.VertexBufferBinding
import com.mineto.ta.shared.render.math.Mat4
import com.mineto.ta.shared.render.math.Vec3
import com.mineto.ta.shared.render.math.patterns.patternTile
import com.mineto.ta.shared.render.math.worldSize
import com.mineto.ta.shared.render.runBestEffortCleanup
import com.mineto.ta.shared.render.shaders.trailBackgroundProgram
import com.mineto.ta.shared.render.shaders.trailMarkerProgram
import com.mineto.ta.shared.render.shaders.trailPatternProgram
import com.obtarix.routemap.LineStyle

/**
 * The route trail: grows [state] by each frame's position, and draws the travelled part as a
 * ribbon in the config's line style (an optional background layer, then the pattern layer) and
 * the reached control points as two-tone markers. Mercator ribbons are drawn once per visible
 * world copy; globe ribbons lie on the sphere.
 */
class TrailPass(
    private val gl: Gl,
    lineStyle: LineStyle,
    private val controlPoints: List<GeoPoint>,
    private val segmentBreaks: List<Int>? = null,
    leaderIsDashed: Boolean = false,
    internal val projection: String = "mercator",
    private val groundSampler: GroundSampler? = null,
) {
    /** The travelled points and the furthest path index reached. */
    val state = TrailState()

    private val style = resolveTrailStyle(lineStyle, leaderIsDashed)
    private val color = argbToRgba(lineStyle.color)
    private val foregroundWidthPx = trailForegroundWidthPx(lineStyle)
    private val backgroundWidthPx = trailBackgroundWidthPx(lineStyle, leaderIsDashed)
    private val markerRadiusPx = foregroundWidthPx * MARKER_OUTER_TO_LINE_WIDTH / 2.0
    /**
     * Any projection string other than "globe" takes the Mercator path.
     */
    private val globe = projection == "globe"

    private val construction = GlConstructionScope()
    private val patternProgram: GlProgram = construction.acquire({ trailPatternProgram(gl) }, gl::releaseProgram)
    private val backgroundProgram: GlProgram = construction.acquire({ trailBackgroundProgram(gl) }, gl::releaseProgram)
    private val markerProgram: GlProgram = construction.acquire({ trailMarkerProgram(gl) }, gl::releaseProgram)
    /**
     * Null when the style has no pattern kind; then there is no pattern texture and the pattern
     * layer is skipped.
     */
    private val tile = style.patternKind?.let { patternTile(it.name, TRAIL_PATTERN_SCALE) }
    /**
     * The tile repeats along x, the arc direction, so it tiles along the ribbon but does not
     * repeat across its width.
     */
    private val patternTexture: GlTexture? = tile?.let { t ->
        construction.acquire({ gl.texture2d(t.width, t.height, TextureFormat.RGBA8, t.rgba) }, gl::releaseTexture)
            .also { gl.setTextureWrap(it, repeatX = true, repeatY = false) }
    }
    private val markerQuad: GlBuffer = construction.acquire({ gl.buffer(MARKER_QUAD) }, gl::releaseBuffer)
    private val markerArray: GlVertexArray = construction.acquire(
        { gl.vertexArray(markerProgram, listOf(VertexBufferBinding(markerQuad, "2f", "offset"))) },
        gl::releaseVertexArray,
    )
    /**
     * Floats per vertex: 3+1+1 and 3+1, matching the divisors in drawPattern and drawBackground.
     */
    private val patternStream = TrailVertexStream(gl, patternProgram, "3f 1f 1f", listOf("pos", "u", "side"), 5)
    private val backgroundStream = TrailVertexStream(gl, backgroundProgram, "3f 1f", listOf("pos", "side"), 4)
    private var released = false

    init {
        construction.own { patternStream.release(); backgroundStream.release() }
        construction.commit()
    }

    /** Adds the frame's position to the trail and records its path progress. */
    fun advance(frame: CompositorFrame) {
        // A frame without a point adds nothing, but its path index still updates progress.
        frame.state.point?.let(state::append)
        state.markProgress(frame.state.pathIndex)
    }

    /**
     * Clears only the trail state; GL resources are kept.
     */
    fun reset() = state.reset()

    /** Draws the travelled ribbon: background layer first, then the pattern. */
    fun drawRibbon(frame: CompositorFrame) {
        val camera = frame.camera ?: return
        val vp = frame.contentViewProjection ?: return
        val points = state.points
        // A strip needs at least two points.
        if (points.size < 2) return
        if (globe) {
            // Pixel half-widths become world units. For example, a 10 px line at perPx 0.002 gives
            // a half-width of 0.01.
            val perPx = frame.worldPerPx ?: return
            if (style.hasBackground) {
                val strip = buildStripSphere(points, backgroundWidthPx / 2.0 * perPx, camera.zoom)
                // A single draw with no shift, since the sphere has no world copies.
                drawBackground(vp, backgroundVertices(strip3ToFloat3(strip), repeatedSides(strip.positions.size)), listOf(0.0))
            }
            if (tile != null) {
                val strip = buildStripSphere(points, foregroundWidthPx / 2.0 * perPx, camera.zoom)
                val side = repeatedSides(strip.positions.size)
                // Passing perPx converts the pixel pattern period into the strip's world-unit arc.
                drawPattern(vp, patternVertices(strip3ToFloat3(strip), strip.uArc, side), listOf(0.0), perPx)
            }
            return
        }
        // Unwrapping around the camera longitude keeps consecutive x values continuous for the
        // copy shifts.
        val world = unwrapTrailWorldPoints(points, camera.lng, camera.zoom)
        val lift = altitudeLiftForStrip(points, world, camera)
        // Padding by the wider layer keeps a copy that only its edge makes visible.
        val pad = maxOf(backgroundWidthPx, foregroundWidthPx)
        val ws = worldSize(camera.zoom)
        // Copy indices times world size. For example, indices -1 and 0 at a world size of 512 give
        // shifts of -512 and 0 px.
        val shifts = visibleCopyShifts(camera, world.minOf { it.x }, world.maxOf { it.x }, pad)
            .map { it * ws }
        // No copy intersects the view, so nothing is drawn.
        if (shifts.isEmpty()) return
        if (style.hasBackground) {
            val strip = buildStrip(world, backgroundWidthPx / 2.0)
            val positions = strip2ToFloat3(strip, stripZ(strip.positions, camera, groundSampler).plusIfSameSize(lift))
            drawBackground(vp, backgroundVertices(positions, repeatedSides(strip.positions.size)), shifts)
        }
        if (tile != null) {
            val strip = buildStrip(world, foregroundWidthPx / 2.0)
            val positions = strip2ToFloat3(strip, stripZ(strip.positions, camera, groundSampler).plusIfSameSize(lift))
            // Mercator arc units are already pixels, so the scale is 1.0.
            drawPattern(vp, patternVertices(positions, strip.uArc, repeatedSides(strip.positions.size)), shifts, 1.0)
        }
    }

    /** Draws the markers of the control points reached so far. */
    fun drawMarkers(frame: CompositorFrame) {
        val camera = frame.camera ?: return
        val vp = frame.contentViewProjection ?: return
        // The number of control points reached so far, from the latest path index and the segment
        // breaks.
        val count = markerCount(state.latestPathIndex, controlPoints.size, segmentBreaks)
        if (count == 0) return
        val markers = controlPoints.take(count)
        gl.setMat4(markerProgram, "mvp", vp.toColumnMajorFloats())
        gl.setVec4(markerProgram, "tint", color.r.toFloat(), color.g.toFloat(), color.b.toFloat(), color.a.toFloat())
        // The outer ring takes the line colour; the inner fraction is white.
        gl.setVec4(markerProgram, "inner_tint", 1f, 1f, 1f, 1f)
        gl.setFloat(markerProgram, "inner_frac", MARKER_INNER_FRAC.toFloat())
        if (globe) {
            val perPx = frame.worldPerPx ?: return
            for (marker in globeMarkers(markers)) {
                drawMarker(marker.center, marker.axisU, marker.axisV, markerRadiusPx * perPx)
            }
        } else {
            // On the flat map, markers lie in the x-y plane, with x to the east and y to the
            // south.
            val east = Vec3(1.0, 0.0, 0.0)
            val south = Vec3(0.0, 1.0, 0.0)
            for (p in markerWorldPositions(camera, markers, groundSampler)) {
                drawMarker(Vec3(p.x, p.y, p.z), east, south, markerRadiusPx)
            }
        }
    }

    fun release() {
        if (released) return
        released = true
        runBestEffortCleanup(
            listOfNotNull(
                { patternStream.release() },
                { backgroundStream.release() },
                { gl.releaseVertexArray(markerArray) },
                { gl.releaseBuffer(markerQuad) },
                patternTexture?.let { texture -> { gl.releaseTexture(texture) } },
                { gl.releaseProgram(patternProgram) },
                { gl.releaseProgram(backgroundProgram) },
                { gl.releaseProgram(markerProgram) },
            ),
        )?.let { throw it }
    }

    /**
     * Chooses white or the line colour for a layer.
     */
    private fun tint(white: Boolean): Rgba = if (white) WHITE_RGBA else color

    private fun drawBackground(vp: Mat4, vertices: FloatArray, shifts: List<Double>) {
        // An empty strip gives no vertex array, so nothing is drawn.
        val array = backgroundStream.upload(vertices) ?: return
        val tint = tint(style.backgroundIsWhite)
        gl.setMat4(backgroundProgram, "mvp", vp.toColumnMajorFloats())
        gl.setVec4(backgroundProgram, "tint", tint.r.toFloat(), tint.g.toFloat(), tint.b.toFloat(), tint.a.toFloat())
        gl.setFloat(backgroundProgram, "glow", if (style.glow) 1f else 0f)
        for (shift in shifts) {
            gl.setFloat(backgroundProgram, "x_offset", shift.toFloat())
            gl.draw(array, PrimitiveMode.TRIANGLE_STRIP, vertices.size / 4)
        }
    }

    /** [unitsPerPx] converts the pattern period from pixels into the strip's arc units. */
    private fun drawPattern(vp: Mat4, vertices: FloatArray, shifts: List<Double>, unitsPerPx: Double) {
        val t = tile ?: return
        val texture = patternTexture ?: return
        val array = patternStream.upload(vertices) ?: return
        val tint = tint(style.foregroundIsWhite)
        // The tile's height spans the line width, so its period scales with the width.
        val periodPx = t.width * foregroundWidthPx / t.height
        gl.setMat4(patternProgram, "mvp", vp.toColumnMajorFloats())
        gl.setVec4(patternProgram, "tint", tint.r.toFloat(), tint.g.toFloat(), tint.b.toFloat(), tint.a.toFloat())
        // For example, on the globe at perPx 0.002, a 32 px period becomes 0.064 world units.
        gl.setFloat(patternProgram, "pattern_w_px", (periodPx * unitsPerPx).toFloat())
        gl.setInt(patternProgram, "pattern", 0)
        gl.bindTexture(texture, 0)
        // The uploaded strip is drawn once per shift through x_offset, with no re-upload.
        for (shift in shifts) {
            gl.setFloat(patternProgram, "x_offset", shift.toFloat())
            gl.draw(array, PrimitiveMode.TRIANGLE_STRIP, vertices.size / 5)
        }
    }

    private fun drawMarker(center: Vec3, axisU: Vec3, axisV: Vec3, radius: Double) {
        // The quad's offsets are spread along axis_u and axis_v and scaled by radius_world.
        gl.setVec3(markerProgram, "center_world", center.x.toFloat(), center.y.toFloat(), center.z.toFloat())
        gl.setVec3(markerProgram, "axis_u", axisU.x.toFloat(), axisU.y.toFloat(), axisU.z.toFloat())
        gl.setVec3(markerProgram, "axis_v", axisV.x.toFloat(), axisV.y.toFloat(), axisV.z.toFloat())
        gl.setFloat(markerProgram, "radius_world", radius.toFloat())
        // Called once per marker, after drawMarkers has set the shared tint uniforms.
        gl.draw(markerArray, PrimitiveMode.TRIANGLES)
    }
}
