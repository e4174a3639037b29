package com.mineto.ta.shared.render.gl

import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Test

class GlContextTest {
    @Test
    fun offscreenContextClearsAndReadsBack() {
        val context = GlContext.createOffscreen()
        try {
            val gl = context.gl
            val framebuffer = gl.framebuffer(2, 2)
            gl.bindFramebuffer(framebuffer)
            gl.clear(1f, 0f, 0f, 1f)
            val pixels = gl.readPixels(framebuffer)
            assertArrayEquals(ByteArray(16) { if (it % 4 == 0 || it % 4 == 3) -1 else 0 }, pixels)
        } finally {
            context.release()
        }
    }
}
