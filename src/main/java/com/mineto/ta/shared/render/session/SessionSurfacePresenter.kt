package com.mineto.ta.shared.render.session

import com.mineto.ta.shared.render.gl.Gl
import com.mineto.ta.shared.render.gl.GlFramebuffer
import com.mineto.ta.shared.render.gl.RenderTarget

/** Shows resolved frames on a platform surface (the app's preview); the JVM host has none. */
interface SessionSurfacePresenter {
    fun present(framebuffer: GlFramebuffer, presentationTimeNanos: Long?)

    fun close()
}

/** Creates the presenter of a surface target on the session's GL thread. */
fun interface SessionSurfacePresenterFactory {
    fun create(gl: Gl, target: RenderTarget): SessionSurfacePresenter
}
