package com.mineto.tada.host

import java.io.File

/** Input and output locations for the prepare step. */
class PrepareOptions(
    val config: File,
    val out: File,
    val sources: File? = null,
    val tilesOut: File? = null,
)
