package com.mineto.ta.shared.render.gl

import java.nio.ByteBuffer
import java.nio.FloatBuffer
import java.nio.IntBuffer
import org.lwjgl.opengles.EXTMultisampledRenderToTexture
import org.lwjgl.opengles.GLES30
import org.lwjgl.system.MemoryUtil

/**
 * GL seam over LWJGL. Owns every raw GL entry point; callers hold only [GlProgram] / [GlBuffer] /
 * [GlVertexArray] / [GlTexture] / [GlFramebuffer] values, never raw names or GL enums.
 *
 * **Every entry point asserts it runs on the thread that created the [GlContext]**: GL's
 * per-context current-thread binding makes wrong-thread calls undefined, so this class fails fast
 * with a clear error instead.
 *
 * Program, vertex array, framebuffer and fixed-function state are shadowed, so a duplicate write
 * is a no-op against real GL state.
 */
class Gl(
    /** The thread that created the [GlContext]; every GL entry here checks identity against it. */
    private val glThread: Thread,
    /** The one queried [GlCapabilities] snapshot, handed in at creation. */
    private val queriedCapabilities: GlCapabilities,
) {
    val capabilities: GlCapabilities
        get() {
            // The snapshot itself is immutable here, but reading it is still held to the GL thread
            // like every other entry.
            checkThread()
            return queriedCapabilities
        }

    private fun checkThread() {
        val caller = Thread.currentThread()
        // Identity, not name, is compared, so a different thread with the same name still fails.
        if (caller !== glThread) {
            throw GlException(
                "GL call from \"${caller.name}\" but this context is owned by \"${glThread.name}\". " +
                    "Every Gl entry point must run on the thread that created the GlContext."
            )
        }
    }

    /**
     * Texture unit the seam's own texture configuration (creation, upload, filter/wrap/anisotropy/mip
     * setters) binds to and then leaves bound. [bindTexture] refuses it and every unit above, so
     * application bindings survive later configuration work.
     */
    private val scratchTextureUnit: Int = scratchTextureUnit(
        GLES30.glGetInteger(GLES30.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS),
    )

    /** Current program; duplicate [useProgram] writes are a no-op. */
    private var currentProgram = 0

    /** Per-program uniform locations ([GlProgram.id] to name to location). */
    private val uniformLocations = HashMap<Int, HashMap<String, Int>>()

    /**
     * Per-program count of uniform-location **lookups** (`glGetUniformLocation` executions), exposed
     * to tests so cached lookups stay observable.
     */
    private val uniformLookups = HashMap<Int, Int>()

    /** Renderbuffers owned by each FBO, deleted by [releaseFramebuffer]. */
    private val ownedRenderbuffers = HashMap<Int, IntArray>()

    /** One already-resolved single-sample colour texture owned by an EXT multisample framebuffer. */
    private val ownedFramebufferTextures = HashMap<Int, IntArray>()

    /** Current VAO. [draw] binds when its VAO differs. */
    private var currentVertexArray = 0

    /** Current draw FBO, mirrored so [copyFramebuffer] and [readPixels] can restore it after changing binds. */
    private var currentFramebuffer = 0

    /**
     * Shadowed fixed-function state: the setters skip the real GL call when the value is unchanged.
     */
    private var shadowedDepthFunc: DepthFunc = DepthFunc.LESS
    /**
     * The shadowed values match a fresh context's GL defaults (LESS, writes on, zero offset, CCW).
     * They only hold if nothing outside this class changes that state.
     */
    private var shadowedDepthMask: Boolean = true
    private var shadowedPolygonOffset: PolygonOffset = PolygonOffset.NONE
    private var shadowedFrontFace: FrontFace = FrontFace.CCW

    /** Lazy off-heap scratch, grown to high-water and reused — never allocated per call. */
    private var scratch: ByteBuffer? = null

    /**
     * Off-heap scratch limited to [sizeBytes], for every array crossing into GL; grows to
     * high-water but never shrinks, so steady-state frames allocate nothing. Returned at position 0.
     */
    private fun scratchBytes(sizeBytes: Int): ByteBuffer {
        // A zero-byte request still allocates one byte, so there is always a real buffer. Its
        // limit is still set to the requested size, so a 0-byte request yields an empty buffer.
        val need = sizeBytes.coerceAtLeast(1)
        val existing = scratch
        if (existing != null && existing.capacity() >= need) {
            existing.clear()
            // Limiting to sizeBytes makes asFloatBuffer/asIntBuffer views cover only the request.
            // For example, with 4096 bytes of capacity and a 16-float matrix, the limit is 64 and
            // the float view has 16 slots.
            existing.limit(sizeBytes)
            return existing
        }
        existing?.let { MemoryUtil.memFree(it) }
        // The field is cleared before allocating, so if memAlloc throws, it never keeps pointing
        // at memory that was just freed.
        scratch = null
        scratch = MemoryUtil.memAlloc(need)
        return scratch!!.also { it.limit(sizeBytes) }
    }

    private fun staged(data: ByteArray): ByteBuffer {
        // Every staged overload shares the one scratch buffer, so a returned buffer is only valid
        // until the next staged or scratchBytes call overwrites it.
        val buffer = scratchBytes(data.size)
        buffer.put(data)
        buffer.flip()
        return buffer
    }

    private fun staged(data: FloatArray, count: Int): FloatBuffer {
        val buffer = scratchBytes(count * Float.SIZE_BYTES).asFloatBuffer()
        buffer.put(data, 0, count)
        buffer.flip()
        return buffer
    }

    private fun staged(data: IntArray): IntBuffer {
        val buffer = scratchBytes(data.size * Int.SIZE_BYTES).asIntBuffer()
        buffer.put(data)
        buffer.flip()
        return buffer
    }

    /** Frees the off-heap scratch buffer. */
    internal fun releaseNativeScratch() {
        // After release, the next scratchBytes call allocates a new buffer.
        scratch?.let(MemoryUtil::memFree)
        scratch = null
    }

    // -- programs -----------------------------------------------------------

    /** Compiles and links [vertexShader]/[fragmentShader] into a [GlProgram], deleting every intermediate object on failure. */
    public fun program(vertexShader: String, fragmentShader: String): GlProgram {
        checkThread()
        val vs = compileShader(GLES30.GL_VERTEX_SHADER, vertexShader, "vertex")
        // The vertex shader is already compiled, so a fragment failure must delete it here.
        val fs = try {
            compileShader(GLES30.GL_FRAGMENT_SHADER, fragmentShader, "fragment")
        } catch (e: GlException) {
            GLES30.glDeleteShader(vs)
            throw e
        }
        // Shaders are deleted whether linking succeeds or fails. Deleting an attached shader only
        // flags it, so a linked program keeps working.
        val id = try {
            linkProgram(vs, fs)
        } finally {
            GLES30.glDeleteShader(vs)
            GLES30.glDeleteShader(fs)
        }

        // The linked program is not owned by a GlProgram yet, so a failure here must not leak it.
        try {
            // This also reports errors raised by the compile and link calls above. Until a
            // GlProgram exists, the program is deleted on failure.
            checkGlError("program()")
        } catch (failure: Throwable) {
            GLES30.glDeleteProgram(id)
            throw failure
        }

        return GlProgram(id)
    }

    /** Drops [program]'s cached uniform locations and deletes the GL program. */
    public fun releaseProgram(program: GlProgram) {
        checkThread()
        // Cached locations are keyed by program id, so they must go before the name can be reused
        // by another program.
        uniformLocations.remove(program.id)
        uniformLookups.remove(program.id)
        // Unbinding before delete keeps the shadow from skipping a later useProgram if GL hands
        // the same name to a new program.
        if (currentProgram == program.id) {
            GLES30.glUseProgram(0)
            currentProgram = 0
        }
        GLES30.glDeleteProgram(program.id)
    }

    /** Binds [program] unless it is already current. */
    private fun useProgram(program: GlProgram) {
        if (currentProgram != program.id) {
            GLES30.glUseProgram(program.id)
            currentProgram = program.id
        }
    }

    /**
     * Resolves [name]'s location on [program] and applies [write]. Locations are cached per
     * `(program, name)`, so only the first write runs `glGetUniformLocation`. A name that resolves
     * to no uniform (misspelled, or declared-but-unused and dropped by the compiler) fails loudly here.
     */
    private inline fun setUniform(program: GlProgram, name: String, write: (location: Int) -> Unit) {
        useProgram(program)
        val perProgram = uniformLocations.getOrPut(program.id) { HashMap() }
        val cached = perProgram[name]
        if (cached != null) {
            write(cached)
            return
        }
        val location = GLES30.glGetUniformLocation(program.id, name)
        // The lookup is counted before the validity check. A missing uniform is never cached, so
        // every later write repeats the lookup, counts again, and throws again.
        uniformLookups[program.id] = (uniformLookups[program.id] ?: 0) + 1
        if (location < 0) {
            throw GlException(
                "Program ${program.id} has no active uniform \"$name\" " +
                    "(either misspelled, or declared but unused and dropped by the compiler)"
            )
        }
        // Only valid locations are cached, and only after the check above.
        perProgram[name] = location

        // The write itself runs before the error check, so an error from a wrong-typed glUniform
        // call on first use surfaces with the uniform's name.
        write(location)
        // Checked only on first (uncached) writes.
        checkGlError("first write of uniform \"$name\" on program ${program.id}")
    }

    /** `glUniform1i`; sampler units and flags cross as an `Int`. */
    public fun setInt(program: GlProgram, name: String, value: Int): Unit = checkThread().also { setUniform(program, name) { location -> GLES30.glUniform1i(location, value) } }
    public fun setFloat(program: GlProgram, name: String, value: Float): Unit = checkThread().also { setUniform(program, name) { location -> GLES30.glUniform1f(location, value) } }
    public fun setVec2(program: GlProgram, name: String, x: Float, y: Float): Unit = checkThread().also { setUniform(program, name) { location -> GLES30.glUniform2f(location, x, y) } }
    public fun setVec3(program: GlProgram, name: String, x: Float, y: Float, z: Float): Unit = checkThread().also { setUniform(program, name) { location -> GLES30.glUniform3f(location, x, y, z) } }
    public fun setVec4(program: GlProgram, name: String, x: Float, y: Float, z: Float, w: Float): Unit = checkThread().also { setUniform(program, name) { location -> GLES30.glUniform4f(location, x, y, z, w) } }

    /** Uploads a 3x3 matrix, column-major, untransposed. */
    public fun setMat3(program: GlProgram, name: String, columnMajor: FloatArray) {
        checkThread()
        if (columnMajor.size != 9) throw GlException("mat3 uniform \"$name\" needs 9 floats, got ${columnMajor.size}")
        // Staging happens before setUniform. This is safe because setUniform's program switch and
        // location lookup never touch the scratch buffer, so the matrix is still intact when the
        // write runs.
        val matrix = staged(columnMajor, columnMajor.size)
        setUniform(program, name) { location -> GLES30.glUniformMatrix3fv(location, false, matrix) }
    }

    /** Uploads a 4x4 matrix, column-major (`x' = M·x` with `x` as a column vector), untransposed. */
    public fun setMat4(program: GlProgram, name: String, columnMajor: FloatArray) {
        checkThread()
        if (columnMajor.size != 16) throw GlException("mat4 uniform \"$name\" needs 16 floats, got ${columnMajor.size}")
        val matrix = staged(columnMajor, columnMajor.size)
        setUniform(program, name) { location -> GLES30.glUniformMatrix4fv(location, false, matrix) }
    }

    /**
     * Wires the program's uniform block [blockName] to the indexed binding point [bindingIndex]:
     * resolves the block index and sets the program-local binding. Call once per program before
     * [bindUniformBuffer] feeds that binding.
     */
    public fun bindUniformBlock(program: GlProgram, blockName: String, bindingIndex: Int) {
        checkThread()
        val blockIndex = GLES30.glGetUniformBlockIndex(program.id, blockName)
        if (blockIndex == GLES30.GL_INVALID_INDEX) {
            throw GlException("Program ${program.id} has no uniform block \"$blockName\"")
        }
        // The binding is program state; it persists across draws but is reset if the program is
        // relinked.
        GLES30.glUniformBlockBinding(program.id, blockIndex, bindingIndex)
        checkGlError("bindUniformBlock(\"$blockName\", $bindingIndex)")
    }

    /**
     * Binds [buffer] to the indexed UBO binding point (`glBindBufferBase`, target
     * `GL_UNIFORM_BUFFER`).
     */
    public fun bindUniformBuffer(bindingIndex: Int, buffer: GlBuffer) {
        checkThread()
        // Not shadowed. glBindBufferBase also binds the generic GL_UNIFORM_BUFFER target.
        GLES30.glBindBufferBase(GLES30.GL_UNIFORM_BUFFER, bindingIndex, buffer.id)
        checkGlError("bindUniformBuffer($bindingIndex, ${buffer.id})")
    }

    // -- buffers ------------------------------------------------------------

    /** Uploads [data] into a new [GlBuffer] (`glBufferData`/`GL_STATIC_DRAW`). */
    public fun buffer(data: FloatArray): GlBuffer = checkThread().let {
        uploadBuffer(data.size * Float.SIZE_BYTES) { GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, staged(data, data.size), GLES30.GL_STATIC_DRAW) }
    }

    /** Int-typed sibling of [buffer] (`glBufferData`/`GL_STATIC_DRAW`). */
    public fun buffer(data: IntArray): GlBuffer = checkThread().let {
        uploadBuffer(data.size * Int.SIZE_BYTES) { GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, staged(data), GLES30.GL_STATIC_DRAW) }
    }

    /** Byte-reservation sibling of [buffer] (`glBufferData` of [reserveBytes] under `GL_DYNAMIC_DRAW`); a non-positive [reserveBytes] is rejected. */
    public fun buffer(reserveBytes: Int): GlBuffer =
        checkThread().let {
            // A non-positive reservation is refused before any GL name is generated.
            if (reserveBytes <= 0) throw GlException("Buffer reservation must be positive, got $reserveBytes")
            uploadBuffer(reserveBytes) { GLES30.glBufferData(GLES30.GL_ARRAY_BUFFER, reserveBytes.toLong(), GLES30.GL_DYNAMIC_DRAW) }
        }

    /** Generates a buffer, runs [allocate] against it, then unbinds `GL_ARRAY_BUFFER`; the buffer is deleted on failure. */
    private inline fun uploadBuffer(sizeBytes: Int, allocate: () -> Unit): GlBuffer {
        val id = GLES30.glGenBuffers()
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, id)
        try {
            allocate()
            checkGlError("glBufferData for $sizeBytes bytes")
        } catch (failure: Throwable) {
            // The buffer is deleted before the finally block unbinds; deleting a bound buffer also
            // unbinds it, so the two steps do not conflict.
            GLES30.glDeleteBuffers(id)
            throw failure
        } finally {
            GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0)
        }
        return GlBuffer(id, sizeBytes)
    }

    /** Uploads all of [data] into [buffer] from offset `0`. */
    public fun write(buffer: GlBuffer, data: FloatArray) {
        write(buffer, data, data.size)
    }

    /**
     * `glBufferSubData` from offset `0` of the first [floatCount] floats of [data]; [floatCount]
     * must not exceed [data]`.size`, and the target must have been allocated at least that many
     * bytes (checked here). Binds then unbinds the buffer.
     */
    public fun write(buffer: GlBuffer, data: FloatArray, floatCount: Int) {
        checkThread()
        // A count of 0 is allowed and uploads nothing.
        if (floatCount !in 0..data.size) {
            throw GlException("Float upload count $floatCount is outside a ${data.size}-float array")
        }

        // Only floatCount floats are uploaded, so this is the byte size actually written.
        val byteSize = floatCount * Float.SIZE_BYTES
        // For example, 64 floats are 256 bytes, which a 200-byte buffer refuses.
        if (byteSize > buffer.sizeBytes) throw GlException("Writing $byteSize bytes into a ${buffer.sizeBytes}-byte buffer (${buffer.id})")

        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, buffer.id)

        try {
            // Writes always start at offset 0; the size check above covers only that case.
            GLES30.glBufferSubData(GLES30.GL_ARRAY_BUFFER, 0, staged(data, floatCount))
            checkGlError("glBufferSubData of $byteSize bytes into buffer ${buffer.id}")
        } finally {
            GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0)
        }
    }

    /** Deletes [buffer]'s GL name. */
    public fun releaseBuffer(buffer: GlBuffer): Unit = checkThread().also { GLES30.glDeleteBuffers(buffer.id) }

    // -- vertex arrays ------------------------------------------------------

    /**
     * Builds a [GlVertexArray] capturing [program]'s attribute setup over [bindings]. Every attribute
     * named by each binding's [VertexBufferBinding.format] must be active in [program] (checked via
     * `glGetAttribLocation`). A non-null [indexBuffer] is bound as `GL_ELEMENT_ARRAY_BUFFER` VAO
     * state, enabling indexed [draw].
     */
    public fun vertexArray(program: GlProgram, bindings: List<VertexBufferBinding>, indexBuffer: GlBuffer? = null): GlVertexArray {
        checkThread()
        if (bindings.isEmpty()) throw GlException("A vertex array needs at least one buffer binding")
        val vao = GLES30.glGenVertexArrays()
        GLES30.glBindVertexArray(vao)
        currentVertexArray = vao
        // Int.MAX_VALUE is the starting point for minOf. The non-empty bindings check above means
        // at least one buffer always lowers it.
        var vertices = Int.MAX_VALUE

        try {
            for (binding in bindings) {
                val layout = parseVertexFormat(binding.format, binding.names)
                // This guard also keeps the division below from dividing by zero.
                if (layout.strideBytes <= 0) throw GlException("Vertex format \"${binding.format}\" has a zero stride")

                // The vertex count is bounded by the smallest bound buffer.
                vertices = minOf(vertices, binding.buffer.sizeBytes / layout.strideBytes)

                // glVertexAttribPointer records whichever ARRAY_BUFFER is bound at call time, so
                // each binding's buffer must be bound before its attribute loop.
                GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, binding.buffer.id)

                for (attribute in layout.attributes) {
                    val location = GLES30.glGetAttribLocation(program.id, attribute.name)
                    if (location < 0) {
                        throw GlException("Program ${program.id} has no active vertex attribute \"${attribute.name}\" (format \"${binding.format}\")")
                    }

                    GLES30.glEnableVertexAttribArray(location)

                    when (attribute.type) {
                        VertexAttributeType.FLOAT -> GLES30.glVertexAttribPointer(location, attribute.components, GLES30.GL_FLOAT, false, layout.strideBytes, attribute.offsetBytes.toLong())
                        // INT attributes use the I-variant so shaders receive integers
                        // unconverted, rather than values turned into floats.
                        VertexAttributeType.INT -> GLES30.glVertexAttribIPointer(location, attribute.components, GLES30.GL_INT, layout.strideBytes, attribute.offsetBytes.toLong())
                    }
                }
            }

            // Bound while the VAO is current, making the index buffer part of VAO state.
            if (indexBuffer != null) GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, indexBuffer.id)

            checkGlError("vertexArray() for program ${program.id}")
        } catch (failure: Throwable) {
            // The VAO is unbound before deletion and the shadow cleared, so no later draw assumes
            // the deleted name is still bound.
            GLES30.glBindVertexArray(0)
            currentVertexArray = 0
            GLES30.glDeleteVertexArrays(vao)
            GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0)
            throw failure
        }

        // The VAO is unbound without unbinding ELEMENT_ARRAY_BUFFER first. Unbinding that buffer
        // while the VAO is current would remove the index buffer from it.
        GLES30.glBindVertexArray(0)
        currentVertexArray = 0
        // ARRAY_BUFFER is not VAO state, so it is reset separately.
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, 0)
        // Indices are 32-bit, so indexCount is the byte size over 4; for example, 600 bytes holds
        // 150 indices.
        return GlVertexArray(vao, program, if (vertices == Int.MAX_VALUE) 0 else vertices, (indexBuffer?.sizeBytes ?: 0) / 4)
    }

    /** Deletes [vertexArray]'s VAO name. */
    public fun releaseVertexArray(vertexArray: GlVertexArray) {
        checkThread()
        // Clearing the shadow keeps a recycled VAO name from being treated as already bound by
        // draw.
        if (currentVertexArray == vertexArray.id) {
            GLES30.glBindVertexArray(0)
            currentVertexArray = 0
        }
        GLES30.glDeleteVertexArrays(vertexArray.id)
    }

    /**
     * Draws [vertexArray] in [mode], switching to its linked program first. [vertices] defaults to
     * the array's index count when indexed, else its vertex count; [first] is the first index or
     * vertex.
     */
    public fun draw(vertexArray: GlVertexArray, mode: PrimitiveMode, vertices: Int? = null, first: Int = 0) {
        checkThread()
        // Drawing switches the current program. Any later setter on another program switches it
        // again.
        useProgram(vertexArray.program)
        if (currentVertexArray != vertexArray.id) {
            GLES30.glBindVertexArray(vertexArray.id)
            currentVertexArray = vertexArray.id
        }

        val glMode = mode.toGlEnum()

        if (vertexArray.isIndexed) {
            // An explicit count overrides indexCount and is not range-checked here.
            val count = vertices ?: vertexArray.indexCount
            // 4 is sizeof(GLuint), the element-index type glDrawElements reads below (UNSIGNED_INT):
            // first/count index into the element buffer, not bytes.
            GLES30.glDrawElements(glMode, count, GLES30.GL_UNSIGNED_INT, first.toLong() * 4)
        } else {
            val count = vertices ?: vertexArray.vertexCount
            GLES30.glDrawArrays(glMode, first, count)
        }
    }

    // -- textures -----------------------------------------------------------

    /**
     * Creates a [width]×[height] [format] 2D colour texture with linear filtering, initialized from
     * [data] when given. Colour formats only; [depthTexture] is the depth-format sibling.
     * [data] must be exactly `width * height * format.bytesPerPixel` bytes.
     */
    public fun texture2d(width: Int, height: Int, format: TextureFormat, data: ByteArray? = null): GlTexture {
        checkThread()
        // Depth formats need the compare-mode and nearest-filter setup that only depthTexture
        // applies.
        if (format == TextureFormat.DEPTH24) throw GlException("Use depthTexture() for depth textures, not texture2d()")
        requirePositiveSize(width, height)

        if (data != null) {
            // For example, a 4×2 texture at 4 bytes per pixel needs 32 bytes.
            val expected = width * height * format.bytesPerPixel

            if (data.size != expected) throw GlException("A ${width}x$height $format texture needs $expected bytes, got ${data.size}")
        }

        val id = GLES30.glGenTextures()
        // The texture is left bound on the scratch unit, never on an application unit.
        bindForConfigure(id)

        try {
            // With no data, storage is allocated with undefined contents.
            val upload: ByteBuffer? = data?.let(::staged)

            GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, format.internalFormat(), width, height, 0, format.pixelFormat(), format.pixelType(), upload)
            checkGlError("glTexImage2D for a ${width}x$height $format texture")
            installDefaultFilter(format)
        } catch (failure: Throwable) {
            GLES30.glDeleteTextures(id)
            throw failure
        }

        return GlTexture(id, width, height, format)
    }

    /**
     * Creates a [width]×[height] [TextureFormat.DEPTH24] texture with `GL_TEXTURE_COMPARE_MODE`
     * set to `GL_NONE` and nearest filtering.
     */
    public fun depthTexture(width: Int, height: Int): GlTexture {
        checkThread()
        requirePositiveSize(width, height)
        val format = TextureFormat.DEPTH24
        val id = GLES30.glGenTextures()
        bindForConfigure(id)

        try {
            // Passing no pixels allocates depth storage for rendering into, with undefined
            // contents.
            GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D, 0, format.internalFormat(), width, height, 0, format.pixelFormat(), format.pixelType(), null as ByteBuffer?)
            checkGlError("glTexImage2D for a ${width}x$height depth texture")
            // With compare mode off, sampling returns stored depth values rather than a
            // depth-comparison result.
            GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_COMPARE_MODE, GLES30.GL_NONE)
            installDefaultFilter(format)
            checkGlError("configuring a ${width}x$height depth texture")
        } catch (failure: Throwable) {
            GLES30.glDeleteTextures(id)
            throw failure
        }

        return GlTexture(id, width, height, format)
    }

    /**
     * Binds [textureId] to GL_TEXTURE_2D on the unit reserved for this seam's own texture
     * configuration (see [scratchTextureUnit]), for the upload/filter/wrap/mip calls that operate
     * on the currently bound texture.
     */
    private fun bindForConfigure(textureId: Int) {
        // The active unit stays on the scratch unit after configuration, and bindTexture switches
        // it back when needed.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0 + scratchTextureUnit)
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId)
    }

    /** Colour textures filter linear, depth textures nearest – shared default so creation paths can't drift apart. */
    private fun installDefaultFilter(format: TextureFormat) {
        // A DEPTH_COMPONENT24 texture is not filterable in ES 3.0, so a linear filter with compare
        // mode off would make it texture-incomplete. Setting MIN_FILTER at all also replaces GL's
        // mipmapped default, so level 0 alone is complete.
        val filter = if (format == TextureFormat.DEPTH24) GLES30.GL_NEAREST else GLES30.GL_LINEAR
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, filter)
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, filter)
    }

    /**
     * Uploads [data] – exactly the [level]'s `width*height*bytesPerPixel` bytes – into [texture]'s
     * mip [level]. Level 0 updates the existing storage with `glTexSubImage2D`; higher levels are
     * allocated with `glTexImage2D`. [data] is read synchronously and not retained.
     */
    public fun writeTexture(texture: GlTexture, data: ByteArray, level: Int = 0) {
        checkThread()

        if (texture.format == TextureFormat.DEPTH24) throw GlException("Depth textures cannot be written from the CPU")
        if (level < 0) throw GlException("Mip level must not be negative, got $level")
        // Each level halves and floors, with a minimum of 1. For a 100×60 texture, level 3 is
        // 12×7, and level 7 is 1×1 rather than 0×0.
        val levelWidth = (texture.width shr level).coerceAtLeast(1)
        val levelHeight = (texture.height shr level).coerceAtLeast(1)
        val expected = levelWidth * levelHeight * texture.format.bytesPerPixel
        if (data.size != expected) {
            throw GlException(
                "Level $level of a ${texture.width}x${texture.height} ${texture.format} texture is " +
                    "${levelWidth}x$levelHeight and needs $expected bytes, got ${data.size}",
            )
        }

        bindForConfigure(texture.id)
        // glTexSubImage2D cannot create storage, so levels above 0 go through glTexImage2D.
        if (level == 0) GLES30.glTexSubImage2D(GLES30.GL_TEXTURE_2D, level, 0, 0, levelWidth, levelHeight, texture.format.pixelFormat(), texture.format.pixelType(), this.staged(data))
            .also { checkGlError("glTexSubImage2D for level $level of texture ${texture.id}") }
        else GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D, level, texture.format.internalFormat(), levelWidth, levelHeight, 0, texture.format.pixelFormat(), texture.format.pixelType(), this.staged(data))
            .also { checkGlError("glTexImage2D for level $level of texture ${texture.id}") }
    }

    /**
     * Generates the mip chain for [texture] from its level-0 content; a non-null [maxLevel] first
     * caps the chain via `GL_TEXTURE_MAX_LEVEL`.
     */
    public fun buildMipmaps(texture: GlTexture, maxLevel: Int? = null) {
        checkThread()
        bindForConfigure(texture.id)
        if (maxLevel != null) {
            if (maxLevel < 0) throw GlException("maxLevel must not be negative, got $maxLevel")
            // MAX_LEVEL is texture state and stays in force for later mip generation and sampling.
            GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAX_LEVEL, maxLevel)
        }
        // With the default linear min filter, sampling still reads only level 0. The generated
        // levels take effect after setTextureFilter picks a mipmap min filter.
        GLES30.glGenerateMipmap(GLES30.GL_TEXTURE_2D)
        checkGlError("glGenerateMipmap for texture ${texture.id}")
    }

    /** Sets [texture]'s min/mag filter (`glTexParameteri`). */
    public fun setTextureFilter(texture: GlTexture, min: TextureMinFilter, mag: TextureMagFilter) {
        checkThread()
        bindForConfigure(texture.id)
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, min.toGlEnum())
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, mag.toGlEnum())
        checkGlError("setTextureFilter($min, $mag) on texture ${texture.id}")
    }

    /** Sets [texture]'s wrap mode per axis (`glTexParameteri`): repeat tiles, clamp-to-edge smears the edge texel. */
    public fun setTextureWrap(texture: GlTexture, repeatX: Boolean, repeatY: Boolean) {
        checkThread()
        bindForConfigure(texture.id)
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, if (repeatX) GLES30.GL_REPEAT else GLES30.GL_CLAMP_TO_EDGE)
        GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, if (repeatY) GLES30.GL_REPEAT else GLES30.GL_CLAMP_TO_EDGE)
        checkGlError("setTextureWrap on texture ${texture.id}")
    }

    /**
     * Sets [texture]'s max anisotropy to [anisotropy], clamped to the queried
     * [GlCapabilities.maxAnisotropy]; a no-op when that maximum is 1 or less.
     */
    public fun setTextureAnisotropy(texture: GlTexture, anisotropy: Float) {
        checkThread()
        val max = queriedCapabilities.maxAnisotropy
        // Returning before bindForConfigure means an unsupported host touches no GL state.
        if (max <= 1f) return
        bindForConfigure(texture.id)
        GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GL_TEXTURE_MAX_ANISOTROPY_EXT, anisotropy.coerceIn(1f, max))
        checkGlError("setTextureAnisotropy($anisotropy) on texture ${texture.id}")
    }

    /** Binds [texture] to [unit] (`glActiveTexture`/`glBindTexture`). */
    public fun bindTexture(texture: GlTexture, unit: Int) {
        checkThread()
        if (unit < 0) throw GlException("Texture unit must not be negative, got $unit")
        // Configuration calls leave textures bound on the scratch unit. A caller binding there
        // would be silently replaced, so only units below it are accepted.
        if (unit >= scratchTextureUnit) {
            // Units from the scratch unit up are rebound by this seam's own texture configuration.
            throw GlException(
                "Texture unit $unit is at or above the unit this seam reserves for configuring " +
                    "textures ($scratchTextureUnit); a later texture creation or parameter change " +
                    "would silently replace this binding. Use a lower unit.",
            )
        }
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0 + unit)
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture.id)
    }

    /** Deletes [texture]'s GL name. */
    public fun releaseTexture(texture: GlTexture): Unit = checkThread().also { GLES30.glDeleteTextures(texture.id) }

    // -- framebuffers -------------------------------------------------------

    /**
     * Allocates a [width]×[height] offscreen target with an RGBA8 colour renderbuffer and a 24-bit
     * depth renderbuffer, multisampled when [samples] (clamped to [GlCapabilities.maxSamples]) is
     * positive. The framebuffer is completeness-checked, left bound, and the viewport set to its size.
     */
    public fun framebuffer(width: Int, height: Int, samples: Int = 0): GlFramebuffer {
        checkThread()
        requirePositiveSize(width, height)
        val granted = clampSamples(samples, queriedCapabilities.maxSamples)
        // Index 0 is the colour renderbuffer, index 1 the depth renderbuffer.
        val renderbuffers = intArrayOf(GLES30.glGenRenderbuffers(), GLES30.glGenRenderbuffers())
        var id = 0
        var framebufferBound = false
        try {
            for (i in 0 until 2) {
                val format = if (i == 0) GLES30.GL_RGBA8 else GLES30.GL_DEPTH_COMPONENT24
                GLES30.glBindRenderbuffer(GLES30.GL_RENDERBUFFER, renderbuffers[i])
                // When no samples are granted, the storage is a plain single-sample renderbuffer.
                if (granted > 0) GLES30.glRenderbufferStorageMultisample(GLES30.GL_RENDERBUFFER, granted, format, width, height)
                else GLES30.glRenderbufferStorage(GLES30.GL_RENDERBUFFER, format, width, height)
            }
            GLES30.glBindRenderbuffer(GLES30.GL_RENDERBUFFER, 0)
            checkGlError("allocating ${width}x$height renderbuffers with samples=$granted")

            id = GLES30.glGenFramebuffers()
            GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, id)
            // The shadow follows every bind so copyFramebuffer and readPixels restore the right
            // target.
            currentFramebuffer = id
            framebufferBound = true
            GLES30.glFramebufferRenderbuffer(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_RENDERBUFFER, renderbuffers[0])
            GLES30.glFramebufferRenderbuffer(GLES30.GL_FRAMEBUFFER, GLES30.GL_DEPTH_ATTACHMENT, GLES30.GL_RENDERBUFFER, renderbuffers[1])
            requireFramebufferComplete("Colour+depth framebuffer ${width}x$height samples=$granted")
        } catch (failure: Throwable) {
            // A failed framebuffer must not stay bound as current.
            if (framebufferBound) {
                // The framebuffer is deleted before binding 0; deleting a bound framebuffer
                // reverts GL's binding to 0 anyway. The shadow is then reset to match.
                GLES30.glDeleteFramebuffers(id)

                GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0)
                currentFramebuffer = 0
            }
            deleteRenderbuffers(renderbuffers)
            throw failure
        }

        // The framebuffer is left bound, so the viewport is sized to it.
        GLES30.glViewport(0, 0, width, height)

        // Renderbuffers are recorded only on success; the failure path above deletes them itself.
        ownedRenderbuffers[id] = renderbuffers
        return GlFramebuffer(id, width, height, granted, true)
    }

    /**
     * Allocates a `GL_EXT_multisampled_render_to_texture` target: a multisampled depth renderbuffer
     * plus one single-sample RGBA8 colour texture attached with `glFramebufferTexture2DMultisampleEXT`.
     * Requires [GlCapabilities.supportsMultisampledRenderToTexture] and at least one granted sample;
     * the call verifies completeness exactly like the ordinary framebuffer paths.
     */
    public fun multisampledRenderToTextureFramebuffer(width: Int, height: Int, samples: Int): GlFramebuffer {
        checkThread()
        requirePositiveSize(width, height)

        // check throws IllegalStateException, not GlException, so callers catching only
        // GlException will not see this refusal.
        check(queriedCapabilities.supportsMultisampledRenderToTexture) {
            "GL_EXT_multisampled_render_to_texture is not executable on this host/driver"
        }
        val granted = clampSamples(samples, queriedCapabilities.maxSamples)

        // Also an IllegalStateException; zero granted samples would not be a multisampled target.
        check(granted > 0) { "multisampledRenderToTextureFramebuffer needs at least one granted sample" }

        // The colour texture is created before the try block. If it fails, nothing else exists yet
        // to clean up.
        val color = texture2d(width, height, TextureFormat.RGBA8, null)
        var depth = 0
        var id = 0
        var framebufferBound = false
        try {
            depth = GLES30.glGenRenderbuffers()
            GLES30.glBindRenderbuffer(GLES30.GL_RENDERBUFFER, depth)
            EXTMultisampledRenderToTexture.glRenderbufferStorageMultisampleEXT(
                GLES30.GL_RENDERBUFFER,
                granted,
                GLES30.GL_DEPTH_COMPONENT24,
                width,
                height,
            )
            GLES30.glBindRenderbuffer(GLES30.GL_RENDERBUFFER, 0)
            checkGlError("allocating ${width}x$height EXT multisample depth with samples=$granted")

            id = GLES30.glGenFramebuffers()
            GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, id)
            currentFramebuffer = id
            framebufferBound = true
            // Level 0 of the colour texture is attached with the granted sample count.
            EXTMultisampledRenderToTexture.glFramebufferTexture2DMultisampleEXT(
                GLES30.GL_FRAMEBUFFER,
                GLES30.GL_COLOR_ATTACHMENT0,
                GLES30.GL_TEXTURE_2D,
                color.id,
                0,
                granted,
            )
            GLES30.glFramebufferRenderbuffer(
                GLES30.GL_FRAMEBUFFER,
                GLES30.GL_DEPTH_ATTACHMENT,
                GLES30.GL_RENDERBUFFER,
                depth,
            )
            requireFramebufferComplete("EXT multisampled render-to-texture framebuffer ${width}x$height samples=$granted")
        } catch (failure: Throwable) {
            if (framebufferBound) {
                GLES30.glDeleteFramebuffers(id)
                GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0)
                currentFramebuffer = 0
            }
            if (depth != 0) GLES30.glDeleteRenderbuffers(depth)
            // Once the colour texture is created, it must be released on any later failure,
            // because the caller never receives it.
            releaseTexture(color)
            throw failure
        }

        GLES30.glViewport(0, 0, width, height)
        // Ownership is recorded only after completeness passes. releaseFramebuffer then deletes
        // the depth renderbuffer and the colour texture together.
        ownedRenderbuffers[id] = intArrayOf(depth)
        ownedFramebufferTextures[id] = intArrayOf(color.id)
        return GlFramebuffer(id, width, height, granted, true)
    }

    /**
     * Creates/verifies a separate single-sample view over the colour texture already owned by an EXT
     * multisampled target. The caller owns and must release this view handle; the backing colour
     * texture remains owned by [multisampledFramebuffer]'s original release.
     */
    public fun resolvedColorFramebufferView(multisampledFramebuffer: GlFramebuffer): GlFramebuffer {
        checkThread()
        check(multisampledFramebuffer.samples > 0) { "resolvedColorFramebufferView needs a multisampled framebuffer" }
        // Exactly one owned texture is required. Framebuffers from framebuffer() or
        // depthFramebuffer() have no entry here and are refused.
        val colorTexture = ownedFramebufferTextures[multisampledFramebuffer.id]?.singleOrNull()
            ?: throw GlException("Framebuffer ${multisampledFramebuffer.id} does not own an EXT resolved colour texture")
        // The name is generated outside the try block; a failure after binding deletes it and
        // rebinds 0.
        val id = GLES30.glGenFramebuffers()
        var framebufferBound = false
        try {
            GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, id)
            currentFramebuffer = id
            framebufferBound = true
            GLES30.glFramebufferTexture2D(
                GLES30.GL_FRAMEBUFFER,
                GLES30.GL_COLOR_ATTACHMENT0,
                GLES30.GL_TEXTURE_2D,
                colorTexture,
                0,
            )
            checkGlError("attaching the resolved colour texture from framebuffer ${multisampledFramebuffer.id}")
            requireFramebufferComplete("Single-sample resolved-colour view of framebuffer ${multisampledFramebuffer.id}")
        } catch (failure: Throwable) {
            if (framebufferBound) {
                GLES30.glDeleteFramebuffers(id)
                GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0)
                currentFramebuffer = 0
            }
            throw failure
        }

        GLES30.glViewport(0, 0, multisampledFramebuffer.width, multisampledFramebuffer.height)
        // The view reports zero samples, so readPixels accepts it even though its source target is
        // multisampled.
        return GlFramebuffer(id, multisampledFramebuffer.width, multisampledFramebuffer.height, 0, true)
    }

    /**
     * Builds a depth-only framebuffer over [depthTexture] (from [depthTexture]), with no colour
     * attachment. Same completeness gate as [framebuffer]; the framebuffer is deleted if it fails.
     */
    public fun depthFramebuffer(depthTexture: GlTexture): GlFramebuffer {
        checkThread()
        if (depthTexture.format != TextureFormat.DEPTH24) {
            throw GlException("depthFramebuffer needs a DEPTH24 texture from depthTexture(), got ${depthTexture.format}")
        }
        val id = GLES30.glGenFramebuffers()
        GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, id)
        currentFramebuffer = id
        // Level 0 of the depth texture is attached.
        GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_DEPTH_ATTACHMENT, GLES30.GL_TEXTURE_2D, depthTexture.id, 0)

        // No colour attachment, so draw and read buffers are disabled.
        GLES30.glDrawBuffers(GLES30.GL_NONE)
        GLES30.glReadBuffer(GLES30.GL_NONE)
        try {
            requireFramebufferComplete("Depth-only framebuffer ${depthTexture.width}x${depthTexture.height}")
        } catch (gateFailure: GlException) {
            GLES30.glDeleteFramebuffers(id)

            GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, 0)
            currentFramebuffer = 0
            throw gateFailure
        }

        GLES30.glViewport(0, 0, depthTexture.width, depthTexture.height)
        return GlFramebuffer(id, depthTexture.width, depthTexture.height, 0, false)
    }

    /** Binds [framebuffer] for drawing and sets the viewport to its dimensions. */
    public fun bindFramebuffer(framebuffer: GlFramebuffer) {
        checkThread()
        // The bind is skipped when already current, but the viewport is always reset because it is
        // global state, not framebuffer state.
        if (currentFramebuffer != framebuffer.id) {
            GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, framebuffer.id)
            currentFramebuffer = framebuffer.id
        }
        GLES30.glViewport(0, 0, framebuffer.width, framebuffer.height)
    }

    /**
     * Clears the bound framebuffer's colour and depth to [red],[green],[blue],[alpha] and [depth].
     * The stencil bit is not part of it.
     */
    public fun clear(red: Float, green: Float, blue: Float, alpha: Float, depth: Float = 1f) {
        checkThread()
        // Clear colour and clear depth are not shadowed; they stay set in GL after the call.
        GLES30.glClearColor(red, green, blue, alpha)
        GLES30.glClearDepthf(depth)
        clearWithDepthWritesOn(GLES30.GL_COLOR_BUFFER_BIT or GLES30.GL_DEPTH_BUFFER_BIT)
    }

    /** Clears the bound framebuffer's depth plane alone to [depth]; colour is untouched. */
    public fun clearDepth(depth: Float = 1f) {
        checkThread()
        GLES30.glClearDepthf(depth)
        clearWithDepthWritesOn(GLES30.GL_DEPTH_BUFFER_BIT)
    }

    /**
     * `glClear` honours the live depth write mask, so depth writes are switched on for the clear
     * when [depthMask] is off and switched back off afterwards.
     */
    private fun clearWithDepthWritesOn(mask: Int) {
        // Shadow state stays unchanged because the mask is put back to off right after the clear.
        val restoreDepthMask = !shadowedDepthMask

        if (restoreDepthMask) GLES30.glDepthMask(true)
        GLES30.glClear(mask)
        if (restoreDepthMask) GLES30.glDepthMask(false)
    }

    /**
     * Blits all of [src]'s colour (`GL_COLOR_BUFFER_BIT` only) into [dst] (same dimensions,
     * single-sample, `GL_NEAREST`). Binds [src] as `GL_READ_FRAMEBUFFER` and [dst] as
     * `GL_DRAW_FRAMEBUFFER` directly, then restores [currentFramebuffer] so following operations
     * keep targeting the right framebuffer.
     */
    public fun copyFramebuffer(dst: GlFramebuffer, src: GlFramebuffer) {
        checkThread()
        if (!dst.hasColor || !src.hasColor) throw GlException("copyFramebuffer needs a colour attachment on both sides: $src -> $dst")
        // When the source is multisampled, GL requires identical source and destination
        // rectangles, so equal sizes keep the full-extent blit valid.
        if (dst.width != src.width || dst.height != src.height) throw GlException("copyFramebuffer needs matching dimensions: $src -> $dst")

        // GL rejects a blit into a multisampled draw framebuffer.
        if (dst.samples != 0) throw GlException("copyFramebuffer's destination must be single-sample, got $dst")
        GLES30.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, src.id)
        GLES30.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, dst.id)
        try {
            GLES30.glBlitFramebuffer(0, 0, src.width, src.height, 0, 0, dst.width, dst.height, GLES30.GL_COLOR_BUFFER_BIT, GLES30.GL_NEAREST)
            checkGlError("glBlitFramebuffer ${src.id} -> ${dst.id}")
        } finally {
            // Binding GL_FRAMEBUFFER resets both read and draw bindings to the mirrored
            // framebuffer.
            GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, currentFramebuffer)
        }
    }

    /**
     * Reads [framebuffer]'s full RGBA8 colour rows back with `glReadPixels`. Rows return in GL's
     * bottom-first order and are flipped on the CPU. Multisampled framebuffers are rejected; resolve
     * them with [copyFramebuffer] first.
     */
    public fun readPixels(framebuffer: GlFramebuffer): ByteArray {
        checkThread()

        if (!framebuffer.hasColor) throw GlException("readPixels needs a colour attachment, got $framebuffer")
        if (framebuffer.samples != 0) throw GlException("GL forbids glReadPixels on a multisample framebuffer ($framebuffer); resolve it with copyFramebuffer into a single-sample framebuffer first")
        val bytesPerPixel = TextureFormat.RGBA8.bytesPerPixel
        // RGBA/UNSIGNED_BYTE is 4 bytes per pixel, so 640×480 needs 1,228,800 bytes. Rows of
        // width×4 bytes are always 4-aligned, so the default pack alignment adds no row padding.
        val out = ByteArray(framebuffer.width * framebuffer.height * bytesPerPixel)
        val staging = scratchBytes(out.size)
        // Only the read binding is changed; the finally block restores both bindings to the
        // mirrored framebuffer.
        GLES30.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, framebuffer.id)
        try {
            GLES30.glReadPixels(0, 0, framebuffer.width, framebuffer.height, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, staging)
            checkGlError("glReadPixels from framebuffer ${framebuffer.id}")
        } finally {
            GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, currentFramebuffer)
        }
        // Reading starts from position 0, and the limit set by scratchBytes equals out.size, so
        // get fills out exactly.
        staging.rewind()
        staging.get(out)
        flipRowsInPlace(out, framebuffer.width, framebuffer.height, bytesPerPixel)
        return out
    }

    /** Deletes [framebuffer]'s GL name and the renderbuffers and textures it owns. */
    public fun releaseFramebuffer(framebuffer: GlFramebuffer) {
        checkThread()
        ownedRenderbuffers.remove(framebuffer.id)?.let(::deleteRenderbuffers)
        ownedFramebufferTextures.remove(framebuffer.id)?.forEach(GLES30::glDeleteTextures)
        // Resetting the mirror keeps copyFramebuffer and readPixels from restoring a deleted name,
        // and keeps bindFramebuffer from skipping a recycled one.
        if (currentFramebuffer == framebuffer.id) currentFramebuffer = 0
        GLES30.glDeleteFramebuffers(framebuffer.id)
    }

    /** Frees each non-zero (GL name 0 means "absent", never a real object) renderbuffer in [ids]. */
    private fun deleteRenderbuffers(ids: IntArray) {
        for (id in ids) if (id != 0) GLES30.glDeleteRenderbuffers(id)
    }

    // -- state ----------------------------------------------------------------

    /** `GL_` cap bit on, per [caps]. */
    public fun enable(vararg caps: GlCap) { checkThread(); caps.forEach { GLES30.glEnable(it.toGlEnum()) } }
    /** `GL_` cap bit off, per [caps]. */
    public fun disable(vararg caps: GlCap) { checkThread(); caps.forEach { GLES30.glDisable(it.toGlEnum()) } }

    /** Current `DEPTH_FUNC`; an unchanged value skips the GL call. */
    public var depthFunc: DepthFunc
        get() { checkThread(); return shadowedDepthFunc }
        set(value) { checkThread(); if (shadowedDepthFunc == value) return; shadowedDepthFunc = value; GLES30.glDepthFunc(value.toGlEnum()) }
    /** `GL_DEPTH_WRITEMASK`. */
    public var depthMask: Boolean
        get() { checkThread(); return shadowedDepthMask }
        set(value) { checkThread(); if (shadowedDepthMask == value) return; shadowedDepthMask = value; GLES30.glDepthMask(value) }
    /** Polygon offset factor/units. */
    public var polygonOffset: PolygonOffset
        get() { checkThread(); return shadowedPolygonOffset }
        set(value) { checkThread(); if (shadowedPolygonOffset == value) return; shadowedPolygonOffset = value; GLES30.glPolygonOffset(value.factor, value.units) }
    /** Winding order treated as front-facing. */
    public var frontFace: FrontFace
        get() { checkThread(); return shadowedFrontFace }
        set(value) { checkThread(); if (shadowedFrontFace == value) return; shadowedFrontFace = value; GLES30.glFrontFace(value.toGlEnum()) }
    /** Blocks until all previously submitted GL commands complete. */
    public fun finish() { checkThread(); GLES30.glFinish() }

    internal fun isEnabledForTest(cap: GlCap): Boolean { checkThread(); return GLES30.glIsEnabled(cap.toGlEnum()) }
    /**
     * Polygon-offset fill is queried directly because GlCap values map through toGlEnum.
     */
    internal fun isPolygonOffsetFillEnabledForTest(): Boolean { checkThread(); return GLES30.glIsEnabled(GLES30.GL_POLYGON_OFFSET_FILL) }

    /** Test-only: how many times [program] actually resolved a uniform name against GL (cache misses only). */
    internal fun uniformLookupCountForTest(program: GlProgram): Int { checkThread(); return uniformLookups[program.id] ?: 0 }

    // -- shared helpers -----------------------------------------------------

    private fun requirePositiveSize(width: Int, height: Int) {
        // Zero or negative sizes are refused before any GL name is generated.
        if (width <= 0 || height <= 0) {
            throw GlException("Dimensions must be positive, got ${width}x$height")
        }
    }

}
