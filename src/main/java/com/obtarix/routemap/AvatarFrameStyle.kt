/*
 * Proto3 enum of avatar frame shapes, each carrying its wire number. The companion's adapter
 * decodes through fromValue, which maps 0..3 to a constant and any other number to null.
 * AVATAR_FRAME_CIRCLE is the adapter's default value.
 */
package com.obtarix.routemap

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

public enum class AvatarFrameStyle(
  override val `value`: Int,
) : WireEnum {
  AVATAR_FRAME_CIRCLE(0),
  AVATAR_FRAME_SQUARE(1),
  AVATAR_FRAME_PIN(2),
  AVATAR_FRAME_PIN_POINT(3),
  ;

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<AvatarFrameStyle> = object : EnumAdapter<AvatarFrameStyle>(
      AvatarFrameStyle::class,
      Syntax.PROTO_3,
      AVATAR_FRAME_CIRCLE
    ) {
      override fun fromValue(`value`: Int): AvatarFrameStyle? = AvatarFrameStyle.fromValue(value)
    }

    @JvmStatic
    public fun fromValue(`value`: Int): AvatarFrameStyle? = when (value) {
      0 -> AVATAR_FRAME_CIRCLE
      1 -> AVATAR_FRAME_SQUARE
      2 -> AVATAR_FRAME_PIN
      3 -> AVATAR_FRAME_PIN_POINT
      else -> null
    }
  }
}
