/*
 * Builds and draws the scene background: a Mercator gradient, and the globe's sky, stars and
 * atmosphere rim. Four shader programs, three buffers and four vertex arrays are acquired one by
 * one through a GlConstructionScope, each paired with its release function. The init block then
 * writes the fixed celestial uniforms inside construction.protect and calls commit. Each draw
 * method writes its per-frame uniforms and issues one draw call. The expected order is construct,
 * draw any number of times, then release; any draw after release throws IllegalStateException.
 */
package com.mineto.ta.shared.render.compositor.background

import com.mineto.ta.shared.render.GlConstructionScope
import com.mineto.ta.shared.render.gl.Gl
import com.mineto.ta.shared.render.gl.GlBuffer
import com.mineto.ta.shared.render.gl.GlProgram
import com.mineto.ta.shared.render.gl.GlVertexArray
import com.mineto.ta.shared.render.gl.PrimitiveMode
import com.mineto.ta.shared.render.gl.VertexBufferBinding
import com.mineto.ta.shared.render.math.Camera
import com.mineto.ta.shared.render.math.FOV_Y_DEG
import com.mineto.ta.shared.render.math.Vec3
import com.mineto.ta.shared.render.math.tiles.globeCameraFrame
import com.mineto.ta.shared.render.math.tiles.globeMvp
import com.mineto.ta.shared.render.math.tiles.sphereMesh
import com.mineto.ta.shared.render.shaders.atmosphereProgram
import com.mineto.ta.shared.render.shaders.globeSkyProgram
import com.mineto.ta.shared.render.shaders.mercatorGradientProgram
import com.mineto.ta.shared.render.shaders.starsProgram
import com.mineto.ta.shared.render.compositor.fullscreenQuadVertices
import com.mineto.ta.shared.render.runBestEffortCleanup
import com.mineto.ta.shared.render.world.surface.SurfaceRgb
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

/**
 * Scene background.
 *
 * [drawMercator] draws the Mercator background with vertical north and south
 * gradients. [drawSky] and [drawStars] render globe cosmic and stellar layers.
 * [drawAtmosphere] renders the globe atmosphere shell.
 */
internal class BackgroundPass(private val gl: Gl) {
    /**
     * Kotlin initialises properties in declaration order, and each vertex array below reads
     * programs and buffers declared above it, so reordering these fields would read them before
     * they are set.
     */
    private val construction = GlConstructionScope()
    private val gradientProgram: GlProgram = construction.acquire(
        { mercatorGradientProgram(gl) },
        gl::releaseProgram,
    )
    private val skyProgram: GlProgram = construction.acquire(
        { globeSkyProgram(gl) },
        gl::releaseProgram,
    )
    private val starProgram: GlProgram = construction.acquire(
        { starsProgram(gl) },
        gl::releaseProgram,
    )
    private val atmosphereShaderProgram: GlProgram = construction.acquire(
        { atmosphereProgram(gl) },
        gl::releaseProgram,
    )
    /**
     * One fullscreen quad buffer feeds both the gradient and the sky vertex arrays, so release
     * frees it only once.
     */
    private val quadBuffer: GlBuffer = construction.acquire(
        { gl.buffer(fullscreenQuadVertices()) },
        gl::releaseBuffer,
    )
    private val gradientVertexArray: GlVertexArray = construction.acquire(
        {
            gl.vertexArray(
                gradientProgram,
                listOf(
                    VertexBufferBinding(quadBuffer, "2f", "pos"),
                ),
            )
        },
        gl::releaseVertexArray,
    )
    private val skyVertexArray: GlVertexArray = construction.acquire(
        {
            gl.vertexArray(
                skyProgram,
                listOf(
                    VertexBufferBinding(quadBuffer, "2f", "pos"),
                ),
            )
        },
        gl::releaseVertexArray,
    )
    private val starBuffer: GlBuffer = construction.acquire(
        { gl.buffer(buildStarCatalog(STAR_COUNT)) },
        gl::releaseBuffer,
    )
    private val starVertexArray: GlVertexArray = construction.acquire(
        {
            gl.vertexArray(
                starProgram,
                listOf(
                    VertexBufferBinding(starBuffer, "3f 1f 1f", "direction", "point_size", "luminosity"),
                ),
            )
        },
        gl::releaseVertexArray,
    )
    private val atmosphereBuffer: GlBuffer = construction.acquire(
        {
            val mesh = sphereMesh(
                latSteps = ATMOSPHERE_LATITUDE_STEPS,
                lngSteps = ATMOSPHERE_LONGITUDE_STEPS,
                poleSteps = ATMOSPHERE_POLE_STEPS,
            )
            // sphereMesh yields doubles, so they are narrowed element by element into the
            // FloatArray the buffer takes.
            gl.buffer(FloatArray(mesh.size) { index -> mesh[index].toFloat() })
        },
        gl::releaseBuffer,
    )
    private val atmosphereVertexArray: GlVertexArray = construction.acquire(
        {
            gl.vertexArray(
                atmosphereShaderProgram,
                listOf(
                    VertexBufferBinding(atmosphereBuffer, "3f 8x", "pos"),
                ),
            )
        },
        gl::releaseVertexArray,
    )
    /**
     * Set by release and checked by checkLive, so release runs its cleanup at most once.
     */
    private var released = false

    init {
        construction.protect {
            // Globe celestial constants are set once at construction.
            setVec3(skyProgram, "space_color", GLOBE_SPACE_RGB.normalized())
            setVec3(skyProgram, "galactic_normal", MILKY_WAY_NORMAL)
            setVec3(skyProgram, "sun_direction", SUN_DIRECTION)
            setVec3(skyProgram, "sun_color", SUN_RGB.normalized())
            // The outer angle is the radius plus the soft edge, so the outer cosine is smaller.
            // For example, a 1° radius with a 0.5° edge gives cos_inner 0.99985 and cos_outer
            // 0.99966.
            val sunRadius = radians(SUN_ANGULAR_RADIUS_DEG)
            gl.setFloat(skyProgram, "sun_cos_inner", cos(sunRadius).toFloat())
            gl.setFloat(skyProgram, "sun_cos_outer", cos(sunRadius + radians(SUN_EDGE_SOFT_DEG)).toFloat())
            // The halo exponent comes from haloExponent applied to a fixed angle, not to the sun
            // radius.
            gl.setFloat(skyProgram, "sun_halo_exponent", haloExponent(radians(3.19)).toFloat())
            gl.setFloat(skyProgram, "sun_halo_strength", SUN_HALO_STRENGTH.toFloat())

            val moonRadius = radians(MOON_ANGULAR_RADIUS_DEG)
            setVec3(skyProgram, "moon_direction", MOON_DIRECTION)
            setVec3(skyProgram, "moon_color", MOON_RGB.normalized())
            gl.setFloat(skyProgram, "moon_cos_inner", cos(moonRadius).toFloat())
            gl.setFloat(skyProgram, "moon_cos_outer", cos(moonRadius + radians(MOON_EDGE_SOFT_DEG)).toFloat())
            gl.setFloat(skyProgram, "moon_sin_radius", sin(moonRadius).toFloat())

            // The glow exponent is derived from an angle that is the moon radius scaled by
            // MOON_GLOW_SPAN_RATIO.
            gl.setFloat(skyProgram, "moon_glow_exponent", haloExponent(moonRadius * MOON_GLOW_SPAN_RATIO).toFloat())
            gl.setFloat(skyProgram, "moon_glow_strength", MOON_GLOW_STRENGTH.toFloat())
            // The star program gets the same moon direction and cosine radius as the sky program,
            // so both use one definition of the moon disc.
            setVec3(starProgram, "moon_direction", MOON_DIRECTION)
            gl.setFloat(starProgram, "moon_cos_radius", cos(moonRadius).toFloat())

            setVec3(atmosphereShaderProgram, "atmosphere_color", ATMOSPHERE_RGB.normalized())
        }
        // Commit is called only after every uniform write above has completed.
        construction.commit()
    }

    /**
     * Draws the Mercator background as two vertical gradients, one from
     * [southRgb] and one from [northRgb]. Null colours blend toward the
     * fallback edge colour.
     */
    fun drawMercator(northRgb: SurfaceRgb?, southRgb: SurfaceRgb?) {
        checkLive()
        // A null colour skips toBackgroundRgb through the safe call, and null itself is passed to
        // blendEdgeTowardFallback.
        setVec3(gradientProgram, "north_color", blendEdgeTowardFallback(northRgb?.toBackgroundRgb()))
        setVec3(gradientProgram, "south_color", blendEdgeTowardFallback(southRgb?.toBackgroundRgb()))
        gl.draw(gradientVertexArray, PrimitiveMode.TRIANGLES)
    }

    /**
     * Draws the fullscreen quad with the sky program after loading the camera basis, which
     * setCelestialCamera shares with drawStars.
     */
    fun drawSky(camera: Camera) {
        checkLive()
        setCelestialCamera(skyProgram, camera)
        gl.draw(skyVertexArray, PrimitiveMode.TRIANGLES)
    }

    fun drawStars(camera: Camera) {
        checkLive()
        setCelestialCamera(starProgram, camera)
        // Draws one point per star vertex in starBuffer.
        gl.draw(starVertexArray, PrimitiveMode.POINTS)
    }

    /**
     * Draws the outer atmosphere rim around the globe.
     */
    fun drawAtmosphere(camera: Camera) {
        checkLive()
        // The frame supplies the eye position, while the MVP matrix is computed separately by
        // globeMvp from the same camera.
        val frame = globeCameraFrame(camera)
        gl.setMat4(atmosphereShaderProgram, "mvp", globeMvp(camera).toColumnMajorFloats())
        gl.setVec3(
            atmosphereShaderProgram,
            "eye_position",
            frame.eyeUnits.x.toFloat(),
            frame.eyeUnits.y.toFloat(),
            frame.eyeUnits.z.toFloat(),
        )
        gl.setFloat(
            atmosphereShaderProgram,
            "radius_scale",
            atmosphereRadiusScale(camera, ATMOSPHERE_WIDTH_PX).toFloat(),
        )
        gl.setFloat(atmosphereShaderProgram, "atmosphere_alpha", ATMOSPHERE_ALPHA.toFloat())
        gl.draw(atmosphereVertexArray, PrimitiveMode.TRIANGLES)
    }

    fun release() {
        if (released) return
        released = true
        // Vertex arrays are released before the buffers and programs they refer to. Because
        // released is already set, a cleanup that fails is not retried by a second call. A
        // non-null result from the cleanup is rethrown.
        runBestEffortCleanup(
            listOf(
                { gl.releaseVertexArray(gradientVertexArray) },
                { gl.releaseVertexArray(skyVertexArray) },
                { gl.releaseVertexArray(starVertexArray) },
                { gl.releaseVertexArray(atmosphereVertexArray) },
                { gl.releaseBuffer(quadBuffer) },
                { gl.releaseBuffer(starBuffer) },
                { gl.releaseBuffer(atmosphereBuffer) },
                { gl.releaseProgram(gradientProgram) },
                { gl.releaseProgram(skyProgram) },
                { gl.releaseProgram(starProgram) },
                { gl.releaseProgram(atmosphereShaderProgram) },
            ),
        )?.let { throw it }
    }

    private fun setCelestialCamera(program: GlProgram, camera: Camera) {
        val frame = globeCameraFrame(camera)
        setVec3(program, "camera_right", frame.right)
        setVec3(program, "camera_up", frame.trueUp)
        setVec3(program, "camera_forward", frame.forward)
        // Width is divided by height as a double, so a 1920 by 1080 viewport gives 1.7778 rather
        // than an integer result.
        gl.setFloat(program, "aspect", (camera.viewport.first / camera.viewport.second.toDouble()).toFloat())
        gl.setFloat(
            program,
            "tan_half_fov",
            tan(radians(FOV_Y_DEG) / 2.0).toFloat(),
        )
    }

    /**
     * Narrows the double components to floats for the GL call.
     */
    private fun setVec3(program: GlProgram, name: String, vector: BackgroundVec3) =
        gl.setVec3(program, name, vector.x.toFloat(), vector.y.toFloat(), vector.z.toFloat())

    private fun setVec3(program: GlProgram, name: String, vector: Vec3) =
        gl.setVec3(program, name, vector.x.toFloat(), vector.y.toFloat(), vector.z.toFloat())

    private fun setVec3(program: GlProgram, name: String, values: FloatArray) {
        // Throws IllegalArgumentException unless exactly three components are given.
        require(values.size == 3)
        gl.setVec3(program, name, values[0], values[1], values[2])
    }

    private fun checkLive() {
        // Throws IllegalStateException on any draw once release has run.
        check(!released) { "BackgroundPass has been released" }
    }
}
