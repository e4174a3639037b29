package com.selrivex.rentile

/** The step of the pipeline a failure or diagnostic belongs to. */
enum class PipelineStage {
    LIFECYCLE,
    STYLE_PREPARATION,
    RESOURCE_ACQUISITION,
    RESOURCE_STORAGE,
}
