package com.mineto.ta.shared.generated.resources

import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

object Res {

    object drawable

    object string

    object array

    object plurals

    object font

    /**
     * The path is relative to this package's composeResources folder. For example, "a.png" becomes
     * composeResources/com.mineto.ta.shared.generated.resources/a.png.
     */
    suspend fun readBytes(path: String): ByteArray = readResourceBytes("composeResources/com.mineto.ta.shared.generated.resources/$path")

    fun getUri(path: String): String = getResourceUri("composeResources/com.mineto.ta.shared.generated.resources/$path")
}
