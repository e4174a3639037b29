package com.mineto.ta.shared.generated.resources

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.obtarix.routemap.AspectRatio
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.ResourceEnvironment
import org.jetbrains.compose.resources.decodeToImageBitmap
import org.jetbrains.compose.resources.decodeToImageVector
import org.jetbrains.compose.resources.getDrawableResourceBytes
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.getSystemResourceEnvironment
import java.util.Locale
import kotlin.test.Test
import kotlin.test.assertEquals

class GeneratedResourcesTest {
    /** The reader's environment for a locale: the library builds it from the JVM's default locale. */
    private fun env(tag: String): ResourceEnvironment {
        val saved = Locale.getDefault()
        Locale.setDefault(Locale.forLanguageTag(tag))
        try {
            return getSystemResourceEnvironment()
        } finally {
            Locale.setDefault(saved)
        }
    }

    @Test
    fun stringsAndDrawablesLoadFromTheShippedFiles() = runBlocking {
        // A language with no folder of its own falls back to values/.
        assertEquals("Premium", getString(env("eo"), Res.string.preview_premium))
        assertEquals("de Yearly description", getString(env("de"), Res.string.paywall_yearly_description).trim())
        assertEquals("ja Yearly description", getString(env("ja"), Res.string.paywall_yearly_description).trim())
        assertEquals("pt-PT", getString(env("pt-PT"), Res.string.resource_locale_probe).trim())
        assertEquals("pt", getString(env("pt-BR"), Res.string.resource_locale_probe).trim())

        val vector = getDrawableResourceBytes(env("en"), Res.drawable.ic_map).decodeToImageVector(Density(1f))
        assertEquals(24.dp, vector.defaultWidth)
        assertEquals(64, getDrawableResourceBytes(env("en"), Res.drawable.ta_logo_premium).decodeToImageBitmap().width)
    }

    @Test
    fun collectorsAndEnumNamesReachEveryKey() = runBlocking {
        assertEquals(200, Res.allStringResources.size)
        assertEquals(61, Res.allDrawableResources.size)
        assertEquals("Orbit", getString(env("fr"), Res.allStringResources.getValue("preview_scene_orbit")))
        assertEquals("1:1", getString(env("eo"), AspectRatio.RATIO_1_1.displayName))
    }
}
