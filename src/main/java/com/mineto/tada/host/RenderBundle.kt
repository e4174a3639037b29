package com.mineto.tada.host

import com.mineto.ta.shared.plan.FramePlan
import com.obtarix.routemap.ipc.ExportConfig

import okio.Path

/**
 * A parsed tada bundle directory:
 *
 * - [schemaVersion] — the manifest's raw integer `schema_version`.
 * - [assets] — the manifest's `render_inputs.assets` map.
 * - [config] / [plan] — the two protobuf halves, decoded.
 *
 * All files are read up front into memory.
 */
class RenderBundle(
    /** The bundle directory this was read from. */
    val root: Path,
    val schemaVersion: Int,
    val assets: Map<String, String>,
    val config: ExportConfig,
    val plan: FramePlan,
)
