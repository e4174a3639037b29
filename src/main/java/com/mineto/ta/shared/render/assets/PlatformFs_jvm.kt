/*
 * Stamps a file's last-modified time with the current clock by turning the okio path into a
 * java.io.File through its string form, and returns whether the change succeeded.
 */
package com.mineto.ta.shared.render.assets

import java.io.File

import okio.Path

fun trySetLastModifiedNow(path: Path): Boolean =
    File(path.toString()).setLastModified(System.currentTimeMillis())
