package com.mineto.ta.shared.constants

/** [ExportConfig.schema_version]. */
const val EXPORT_CONFIG_SCHEMA_VERSION: Int = 4

/** Default watermark slot. */
const val DEFAULT_WATERMARK_SLOT: Int = 0
