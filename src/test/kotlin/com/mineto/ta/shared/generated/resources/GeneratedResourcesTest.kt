/*
 * Checks every generated string accessor against the .cvr files. For each values folder it builds
 * a resource environment for that folder's locale and decodes the folder's strings. getString must
 * then return the folder's own text for each key, or the default folder's text when the folder
 * lacks that key.
 */
package com.mineto.ta.shared.generated.resources

import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.ResourceEnvironment
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.getSystemResourceEnvironment
import java.io.File
import java.util.Base64
import java.util.Locale
import kotlin.test.Test
import kotlin.test.assertEquals

class GeneratedResourcesTest {
    private val root = File("src/main/resources/composeResources/com.mineto.ta.shared.generated.resources")

    /** The reader's environment for a locale: the library builds it from the JVM's default locale. */
    private fun env(tag: String): ResourceEnvironment {
        // The default locale is shared by the whole process, so it is restored in finally once the
        // environment has been built.
        val saved = Locale.getDefault()
        Locale.setDefault(Locale.forLanguageTag(tag))
        try {
            return getSystemResourceEnvironment()
        } finally {
            Locale.setDefault(saved)
        }
    }

    /** Key -> text of the `string|key|base64` lines of one values folder. */
    private fun strings(folder: String): Map<String, String> =
        File(root, "$folder/strings.commonMain.cvr").readLines().map { it.split('|') }
            .filter { it.size == 3 && it[0] == "string" }
            .associate { it[1] to Base64.getDecoder().decode(it[2]).decodeToString() }

    @Test
    fun everyAccessorReadsItsOwnLineAtItsDeclaredOffsetForEachLocaleAndTheDefault() = runBlocking {
        val default = strings("values")
        for (folder in root.list()!!.filter { it.startsWith("values") }) {
            // values -> no language (the default items), values-pt-rPT -> pt-PT.
            val tag = folder.removePrefix("values").removePrefix("-").replace("-r", "-")
            // The bare folder gives an empty tag, and "und" (undetermined) stands for no language.
            val environment = env(tag.ifEmpty { "und" })
            val own = strings(folder)
            for ((key, resource) in Res.allStringResources) {
                // getValue throws if a key is missing from the default folder as well.
                val expected = own[key] ?: default.getValue(key)
                assertEquals(expected, getString(environment, resource), "$key in $folder")
            }
        }
    }
}
