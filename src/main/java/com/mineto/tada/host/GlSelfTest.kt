/*
 * Probes the GL stack. run creates an offscreen context, fills a GlProbe from the driver
 * description, string and integer queries and the context's capabilities, then releases the
 * context. Any throwable from creation or from reading the capabilities yields a probe whose
 * readings are all null. A throwing string or integer query nulls only that one reading.
 */
package com.mineto.tada.host

import com.mineto.ta.shared.render.gl.GlContext
import org.lwjgl.opengles.GLES30

/**
 * Brings up an offscreen GL context, reads its driver strings and capabilities, and releases it
 * again. It never throws: a failure is reported in the returned [GlProbe].
 */
internal object GlSelfTest {

    fun run(): GlProbe {
        val context = try {
            GlContext.createOffscreen()
        } catch (failure: Throwable) {
            // When creation fails there is no context to release, so this returns before the
            // try/finally.
            return failed(failure)
        }
        return try {
            // Unlike the string and integer queries, a throw while reading the capabilities fails
            // the whole probe.
            val capabilities = context.gl.capabilities
            GlProbe(
                driver = context.describeDriver(),
                vendor = string(GLES30.GL_VENDOR),
                renderer = string(GLES30.GL_RENDERER),
                version = string(GLES30.GL_VERSION),
                shadingLanguageVersion = string(GLES30.GL_SHADING_LANGUAGE_VERSION),
                maxTextureSize = integer(GLES30.GL_MAX_TEXTURE_SIZE),
                maxSamples = capabilities.maxSamples,
                maxAnisotropy = capabilities.maxAnisotropy,
                supportsMultisampledRenderToTexture = capabilities.supportsMultisampledRenderToTexture,
                failure = null,
            )
        } catch (failure: Throwable) {
            // A throwable raised after the context exists discards every reading already gathered.
            failed(failure)
        } finally {
            // runCatching keeps a failing release from replacing the probe or escaping run.
            runCatching { context.release() }
        }
    }

    private fun failed(failure: Throwable) = GlProbe(
        driver = null,
        vendor = null,
        renderer = null,
        version = null,
        shadingLanguageVersion = null,
        maxTextureSize = null,
        maxSamples = null,
        maxAnisotropy = null,
        supportsMultisampledRenderToTexture = null,
        failure = failure,
    )

    /**
     * A query that throws yields null for this reading alone.
     */
    private fun string(name: Int): String? = runCatching { GLES30.glGetString(name) }.getOrNull()

    /**
     * A non-positive result is also reported as null, so a reported size of 0 becomes null.
     */
    private fun integer(name: Int): Int? = runCatching { GLES30.glGetInteger(name) }
        .getOrNull()
        ?.takeIf { it > 0 }
}
