/*
 * Resolves the cache and persistent directories, creating them if needed and returning absolute
 * paths. When either one is not configured, a single temp root is made with cache and persistent
 * subfolders, and a shutdown hook deletes that root's tree on exit.
 */
package com.mineto.tada.host

import java.nio.file.Files
import java.nio.file.Paths
import java.util.Comparator
import okio.Path
import okio.Path.Companion.toPath

/**
 * The cache and persistent-file directories this export host hands to the
 * shared render pipeline.
 */
internal class ScratchDirectories(val cache: Path, val persistent: Path) {
    companion object {
        fun create(cacheDir: String?, persistentDir: String?): ScratchDirectories {
            // When both are configured, no temp root is made, scratch stays null and the fallbacks
            // are never read.
            val scratch = if (cacheDir != null && persistentDir != null) {
                null
            } else {
                val root = Files.createTempDirectory("ta-render-")
                // Remove the temporary tree, deepest entries first, when the process exits.
                Runtime.getRuntime().addShutdownHook(
                    Thread {
                        // Failures during deletion are swallowed, so the hook cannot fail at exit.
                        runCatching {
                            Files.walk(root).use { paths ->
                                paths.sorted(Comparator.reverseOrder()).forEach { it.toFile().delete() }
                            }
                        }
                    },
                )
                root
            }

            return ScratchDirectories(
                directory(cacheDir, scratch?.resolve("cache")?.toAbsolutePath()?.toString()),
                directory(persistentDir, scratch?.resolve("persistent")?.toAbsolutePath()?.toString()),
            )
        }

        /**
         * The fallback is only read when configured is null, and then scratch exists, so
         * checkNotNull passes. Missing parent directories are created too.
         */
        private fun directory(configured: String?, fallback: String?): Path =
            Files.createDirectories(Paths.get(configured ?: checkNotNull(fallback))).toAbsolutePath().toString().toPath()
    }
}
