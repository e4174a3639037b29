package com.mineto.tada.host

/**
 * A `manifest.json` asset entry whose path does not resolve inside the bundle directory: an absolute
 * path or a `../` that climbs out of it names something outside the bundle, and is refused rather
 * than silently dropping the entry.
 */
internal class UnsafeBundlePathException(
    val reference: String,
    val relativePath: String,
) : IllegalArgumentException(
    "render-bundle entry for '$reference' names '$relativePath', which does not resolve inside the " +
        "bundle directory",
)
