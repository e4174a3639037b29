/*
 * Defines six place label styles numbered 0 to 5 for protobuf, with a Wire adapter that writes a
 * style as its number and reads one back via fromValue.
 */
package com.obtarix.routemap

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * PlaceLabelStyle controls how place labels are rendered.
 */
public enum class PlaceLabelStyle(
  override val `value`: Int,
) : WireEnum {
  PLACE_LABEL_STYLE_PIN(0),
  PLACE_LABEL_STYLE_SLANTED(1),
  PLACE_LABEL_STYLE_ROUNDED(2),
  PLACE_LABEL_STYLE_STICKER(3),
  PLACE_LABEL_STYLE_MARKER(4),
  PLACE_LABEL_STYLE_CHAT(5),
  ;

  public companion object {
    /**
     * PLACE_LABEL_STYLE_PIN is passed as the identity constant because its value 0 is the proto3
     * default for enum fields.
     */
    @JvmField
    public val ADAPTER: ProtoAdapter<PlaceLabelStyle> = object : EnumAdapter<PlaceLabelStyle>(
      PlaceLabelStyle::class,
      Syntax.PROTO_3,
      PLACE_LABEL_STYLE_PIN
    ) {
      override fun fromValue(`value`: Int): PlaceLabelStyle? =
          PlaceLabelStyle.fromValue(value)
    }

    /**
     * Unknown numbers such as 6 map to null.
     */
    @JvmStatic
    public fun fromValue(`value`: Int): PlaceLabelStyle? = when (value) {
      0 -> PLACE_LABEL_STYLE_PIN
      1 -> PLACE_LABEL_STYLE_SLANTED
      2 -> PLACE_LABEL_STYLE_ROUNDED
      3 -> PLACE_LABEL_STYLE_STICKER
      4 -> PLACE_LABEL_STYLE_MARKER
      5 -> PLACE_LABEL_STYLE_CHAT
      else -> null
    }
  }
}
