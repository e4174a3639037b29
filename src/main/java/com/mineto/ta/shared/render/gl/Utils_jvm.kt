package com.mineto.ta.shared.render.gl

import com.mineto.ta.shared.logging.LogLevel
import com.mineto.ta.shared.logging.SharedLogger
import org.lwjgl.opengles.GLES30

// EXT_texture_filter_anisotropic enums, not part of core GLES 3.0.
internal const val GL_TEXTURE_MAX_ANISOTROPY_EXT = 0x84FE
internal const val GL_MAX_TEXTURE_MAX_ANISOTROPY_EXT = 0x84FF

/**
 * Backend mappers: each seam enum value translated exactly once to its `org.lwjgl.opengles.GLES30`
 * constant. The `when`s are exhaustive, so a new enum value fails to compile here instead of silently
 * mapping to a wrong GL constant.
 */
internal fun GlCap.toGlEnum(): Int =
    when (this) {
        GlCap.DEPTH_TEST -> GLES30.GL_DEPTH_TEST
        GlCap.BLEND -> GLES30.GL_BLEND
        GlCap.CULL_FACE -> GLES30.GL_CULL_FACE
    }

internal fun DepthFunc.toGlEnum(): Int =
    when (this) {
        DepthFunc.LESS -> GLES30.GL_LESS
        DepthFunc.LESS_EQUAL -> GLES30.GL_LEQUAL
        DepthFunc.ALWAYS -> GLES30.GL_ALWAYS
    }

internal fun FrontFace.toGlEnum(): Int =
    when (this) {
        FrontFace.CCW -> GLES30.GL_CCW
        FrontFace.CW -> GLES30.GL_CW
    }

internal fun PrimitiveMode.toGlEnum(): Int =
    when (this) {
        PrimitiveMode.TRIANGLES -> GLES30.GL_TRIANGLES
        PrimitiveMode.TRIANGLE_STRIP -> GLES30.GL_TRIANGLE_STRIP
        PrimitiveMode.POINTS -> GLES30.GL_POINTS
    }

internal fun TextureMinFilter.toGlEnum(): Int =
    when (this) {
        TextureMinFilter.NEAREST -> GLES30.GL_NEAREST
        TextureMinFilter.LINEAR -> GLES30.GL_LINEAR
        TextureMinFilter.LINEAR_MIPMAP_LINEAR -> GLES30.GL_LINEAR_MIPMAP_LINEAR
    }

internal fun TextureMagFilter.toGlEnum(): Int =
    when (this) {
        TextureMagFilter.NEAREST -> GLES30.GL_NEAREST
        TextureMagFilter.LINEAR -> GLES30.GL_LINEAR
    }

// The internal (storage) format per [TextureFormat].
internal fun TextureFormat.internalFormat(): Int =
    when (this) {
        TextureFormat.RG8 -> GLES30.GL_RG8

        TextureFormat.RGBA8 -> GLES30.GL_RGBA8

        TextureFormat.DEPTH24 -> GLES30.GL_DEPTH_COMPONENT24
    }

// Pixel (source) format and type for uploads, paired with [internalFormat] per format.
internal fun TextureFormat.pixelFormat(): Int =
    when (this) {
        TextureFormat.RG8 -> GLES30.GL_RG
        TextureFormat.RGBA8 -> GLES30.GL_RGBA
        TextureFormat.DEPTH24 -> GLES30.GL_DEPTH_COMPONENT
    }

internal fun TextureFormat.pixelType(): Int =
    when (this) {
        TextureFormat.RG8, TextureFormat.RGBA8 -> GLES30.GL_UNSIGNED_BYTE
        // 24-bit depth is uploaded as unsigned int.
        TextureFormat.DEPTH24 -> GLES30.GL_UNSIGNED_INT
    }

/**
 * Compile one GLES 3.0 shader stage. [requireGlslEs300] runs first. On failure the info log and the full
 * [source] are logged at ERROR, the shader is deleted and a [GlException] carrying the info log is thrown.
 */
internal fun compileShader(
    type: Int,
    source: String,
    stage: String,
): Int {
    requireGlslEs300(source, stage)
    val shader = GLES30.glCreateShader(type)
    // Zero is never a valid shader name. Continuing would hand it to every later call.
    if (shader == 0) throw GlException("glCreateShader($stage) returned 0")
    GLES30.glShaderSource(shader, source)
    GLES30.glCompileShader(shader)
    // GL_COMPILE_STATUS is GL_TRUE, which is 1, only when the compile succeeded.
    if (GLES30.glGetShaderi(shader, GLES30.GL_COMPILE_STATUS) != 1) {
        // If the binding returns no log, an empty string is used so the message still builds.
        val log = GLES30.glGetShaderInfoLog(shader) ?: ""
        // The shader is deleted before throwing because the caller never receives its name and
        // could not free it.
        GLES30.glDeleteShader(shader)
        // Only the log goes into the exception. The full source is written to the logger, where it
        // can be read next to the compile errors.
        SharedLogger.log(LogLevel.ERROR, GL_LOG_TAG, "$stage shader compile failed:\n$log\n--- source ---\n$source")
        throw GlException("$stage shader compile failed: $log")
    }
    return shader
}

/**
 * Link a program from already-compiled vertex and fragment shaders. On failure the info log is logged at
 * ERROR, the program is deleted and a [GlException] carrying the info log is thrown.
 */
internal fun linkProgram(
    vertexShader: Int,
    fragmentShader: Int,
): Int {
    val program = GLES30.glCreateProgram()
    if (program == 0) throw GlException("glCreateProgram returned 0")
    GLES30.glAttachShader(program, vertexShader)
    GLES30.glAttachShader(program, fragmentShader)
    GLES30.glLinkProgram(program)
    if (GLES30.glGetProgrami(program, GLES30.GL_LINK_STATUS) != 1) {
        val log = GLES30.glGetProgramInfoLog(program) ?: ""
        // The program is deleted on failure. The attached shaders are never detached or deleted
        // here, so the caller still owns them.
        GLES30.glDeleteProgram(program)
        SharedLogger.log(LogLevel.ERROR, GL_LOG_TAG, "program link failed:\n$log")
        throw GlException("program link failed: $log")
    }
    return program
}

internal fun requireFramebufferComplete(what: String) {
    // This checks whichever framebuffer is bound to GL_FRAMEBUFFER, so the caller must bind the
    // target before calling.
    val status = GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER)
    if (status != GLES30.GL_FRAMEBUFFER_COMPLETE) {
        throw GlException("$what is incomplete: glCheckFramebufferStatus = 0x${status.toString(16)}")
    }
}

/**
 * Codes outside the five listed names are shown in hex, so no error is dropped from the message.
 */
private fun glErrorName(code: Int): String =
    when (code) {
        GLES30.GL_INVALID_ENUM -> "GL_INVALID_ENUM"
        GLES30.GL_INVALID_VALUE -> "GL_INVALID_VALUE"
        GLES30.GL_INVALID_OPERATION -> "GL_INVALID_OPERATION"
        GLES30.GL_OUT_OF_MEMORY -> "GL_OUT_OF_MEMORY"
        GLES30.GL_INVALID_FRAMEBUFFER_OPERATION -> "GL_INVALID_FRAMEBUFFER_OPERATION"
        else -> "0x${code.toString(16)}"
    }

/**
 * Fail loudly if any GL error is pending, naming [op]. Drains every queued error and lists them all in the
 * thrown message.
 */
internal fun checkGlError(op: String) {
    // The common no-error case returns without allocating the list.
    var code = GLES30.glGetError()
    if (code == GLES30.GL_NO_ERROR) return
    val codes = ArrayList<String>(2)
    // glGetError reports one flag per call and clears it. Draining them all keeps a stale error
    // from being blamed on the next checked operation.
    while (code != GLES30.GL_NO_ERROR) {
        codes.add(glErrorName(code))
        code = GLES30.glGetError()
    }
    throw GlException("$op failed: ${codes.joinToString(", ")}")
}
