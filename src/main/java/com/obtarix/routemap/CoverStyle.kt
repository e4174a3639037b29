/*
 * Lists the cover styles as a proto3 enum, pairing each constant with its wire number 0 through
 * 10. ADAPTER reads and writes those numbers as varints, and fromValue does the number-to-constant
 * lookup.
 */
package com.obtarix.routemap

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class CoverStyle(
    override val value: Int,
) : WireEnum {
    COVER_STYLE_NONE(0),
    COVER_STYLE_IMAGE_GRID(1),
    COVER_STYLE_FULL_SCREEN(2),
    COVER_STYLE_ROUTE(3),
    COVER_STYLE_FLAGS(4),
    COVER_STYLE_ROUNDED(5),
    COVER_STYLE_RECTANGLE(6),
    COVER_STYLE_TERRA_INK(7),
    COVER_STYLE_COUNTRY_TITLE_CENTER(8),
    COVER_STYLE_COUNTRY_HIGHLIGHT(9),
    COVER_STYLE_COUNTRY_NAME_INPUT(10),
    ;

    companion object {
        /**
         * COVER_STYLE_NONE, number 0, is the proto3 identity value that this adapter treats as the
         * default.
         */
        @JvmField
        val ADAPTER: ProtoAdapter<CoverStyle> =
            object : EnumAdapter<CoverStyle>(
                CoverStyle::class,
                Syntax.PROTO_3,
                COVER_STYLE_NONE
            ) {
                override fun fromValue(value: Int): CoverStyle? = CoverStyle.fromValue(value)
            }

        /**
         * Returns null for numbers outside 0..10, such as 11, which makes the adapter's decode
         * raise EnumConstantNotFoundException.
         */
        @JvmStatic
        fun fromValue(value: Int): CoverStyle? = when (value) {
            0 -> COVER_STYLE_NONE
            1 -> COVER_STYLE_IMAGE_GRID
            2 -> COVER_STYLE_FULL_SCREEN
            3 -> COVER_STYLE_ROUTE
            4 -> COVER_STYLE_FLAGS
            5 -> COVER_STYLE_ROUNDED
            6 -> COVER_STYLE_RECTANGLE
            7 -> COVER_STYLE_TERRA_INK
            8 -> COVER_STYLE_COUNTRY_TITLE_CENTER
            9 -> COVER_STYLE_COUNTRY_HIGHLIGHT
            10 -> COVER_STYLE_COUNTRY_NAME_INPUT
            else -> null
        }
    }
}
