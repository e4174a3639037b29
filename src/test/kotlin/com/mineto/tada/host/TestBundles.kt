package com.mineto.tada.host

import com.mineto.ta.shared.plan.FramePlan
import com.obtarix.routemap.ipc.ExportConfig
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.test.assertEquals

/** Writes a render bundle into [dir]: the manifest with the given asset entries, the config and the frame plan. */
internal fun writeBundle(dir: File, config: ExportConfig, plan: FramePlan, assets: String = ""): File {
    File(dir, MANIFEST_FILE).writeText("""{"schema_version": 3, "render_inputs": {"assets": {$assets}}}""")
    File(dir, CONFIG_BINARY_FILE).writeBytes(ExportConfig.ADAPTER.encode(config))
    File(dir, FRAME_PLAN_FILE).writeBytes(encodeFramePlan(plan, config))
    return dir
}

/** The payloads of a TARF stream, in order. */
internal fun tarfFrames(stream: ByteArray): List<ByteArray> {
    val buffer = ByteBuffer.wrap(stream).order(ByteOrder.LITTLE_ENDIAN)
    assertEquals("TARF", String(stream, 0, 4))
    buffer.position(8)
    val out = mutableListOf<ByteArray>()
    while (String(stream, buffer.position(), 4) == "FRAM") {
        buffer.position(buffer.position() + 8)
        out += ByteArray(buffer.int).also { buffer.get(it) }
    }
    assertEquals("DONE", String(stream, buffer.position(), 4))
    return out
}
