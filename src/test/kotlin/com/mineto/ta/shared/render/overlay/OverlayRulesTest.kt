/*
 * Checks overlay rules against the bundled asset root: which watermark slots exist, how watermark
 * sizing is chosen per slot, and which flag codes resolve to SVGs. It also checks that every
 * overlay and place-label font loads, and where the distance label moves to keep clear of the
 * flag. The asset checks read real files through a relative path, so they depend on the directory
 * the tests run from.
 */
package com.mineto.ta.shared.render.overlay

import com.mineto.ta.shared.constants.TEXT_WATERMARK_SLOT
import com.mineto.ta.shared.render.annotations.label.PlaceLabelTypefaceName
import com.mineto.ta.shared.render.annotations.label.loadPlaceLabelTypeface
import com.mineto.tada.host.TadaOverlayAssets
import com.obtarix.routemap.Flag
import com.obtarix.routemap.ScreenPosition
import java.io.FileNotFoundException
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import okio.Path.Companion.toPath

class OverlayRulesTest {
    /**
     * A relative path, resolved against the working directory of the test run.
     */
    private val bundled = TadaOverlayAssets("assets/bundled".toPath())

    @Test
    fun watermarkSlots() {
        // Slot 3 has a watermark, while slot 4 and negative slots throw IllegalArgumentException
        // instead of returning null.
        assertNotNull(bundled.watermark(3))
        assertFailsWith<IllegalArgumentException> { bundled.watermark(4) }
        assertFailsWith<IllegalArgumentException> { bundled.watermark(-1) }
        // Slot 0 uses standard sizing, while the text watermark slot scales from its intrinsic
        // size.
        assertEquals(OverlayWatermarkSizing.Standard, watermarkSizingForSlot(0))
        assertIs<OverlayWatermarkSizing.IntrinsicScaled>(watermarkSizingForSlot(TEXT_WATERMARK_SLOT))
        assertFailsWith<IllegalArgumentException> { watermarkSizingForSlot(-1) }
    }

    @Test
    fun flagCodesAndFonts() {
        assertNotNull(bundled.flagSvg("DE", FlagAspect.WIDE))
        // A code containing a path segment, one with a leading hyphen, and an unknown code all
        // return null rather than throwing. An upper-case known code resolves.
        assertNull(bundled.flagSvg("../de", FlagAspect.SQUARE))
        assertNull(bundled.flagSvg("-de", FlagAspect.SQUARE))
        assertNull(bundled.flagSvg("zz", FlagAspect.SQUARE))
        // Each typeface is closed straight after loading; the test only needs the load to succeed.
        OverlayFontName.entries.forEach { name -> loadBundledTypeface(bundled.font(name), name).close() }
        // The place-label fonts must carry the variation axes their styles ask for.
        PlaceLabelTypefaceName.entries.forEach { name -> loadPlaceLabelTypeface(bundled.font(name), name).close() }
        // A missing asset root shows up as FileNotFoundException only when a font is actually
        // read.
        assertFailsWith<FileNotFoundException> { TadaOverlayAssets("no-such-root".toPath()).font(OverlayFontName.BOLD) }
    }

    @Test
    fun distanceMovesOffTheFlag() {
        fun resolve(distance: ScreenPosition, flag: ScreenPosition, style: Flag.Style) =
            OverlayPositionCollision.resolveDistancePosition(distance, flag, style)
        // A band flag takes its whole row, a side flag its column, a passport stack its own slot.
        assertEquals(ScreenPosition.BOTTOM_RIGHT, resolve(ScreenPosition.TOP_RIGHT, ScreenPosition.TOP_LEFT, Flag.Style.STACKED))
        // A carousel flag at centre-left fills the left column, so a bottom-left distance moves to
        // bottom-right.
        assertEquals(ScreenPosition.BOTTOM_RIGHT, resolve(ScreenPosition.BOTTOM_LEFT, ScreenPosition.CENTER_LEFT, Flag.Style.CAROUSEL))
        // A passport stack clashes only on its own slot: top-right stays put, and a distance on
        // the same centre-left slot moves to centre-right.
        assertEquals(ScreenPosition.TOP_RIGHT, resolve(ScreenPosition.TOP_RIGHT, ScreenPosition.TOP_LEFT, Flag.Style.PASSPORT_STACK))
        assertEquals(ScreenPosition.CENTER_RIGHT, resolve(ScreenPosition.CENTER_LEFT, ScreenPosition.CENTER_LEFT, Flag.Style.PASSPORT_STACK))
        // A spotlight flag lets the distance keep even the flag's own slot.
        assertEquals(ScreenPosition.TOP_LEFT, resolve(ScreenPosition.TOP_LEFT, ScreenPosition.TOP_LEFT, Flag.Style.SPOTLIGHT))
    }
}
