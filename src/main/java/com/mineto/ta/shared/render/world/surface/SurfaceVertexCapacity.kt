package com.mineto.ta.shared.render.world.surface

import com.mineto.ta.shared.render.gl.GlBuffer
import com.mineto.ta.shared.render.gl.GlVertexArray

/** One dynamically sized vertex buffer. */
internal class SurfaceVertexCapacity(val buffer: GlBuffer, val vertexArray: GlVertexArray, val capacity: Int)
