/*
 * Lists seven line types numbered 0 to 6 and provides a proto3 Wire adapter; LineStyle uses it for
 * line_type, where LINE_TYPE_AUTO, value 0, is the default that is left off the wire.
 */
package com.obtarix.routemap

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

enum class LineType(
  override val value: Int
) : WireEnum {
  LINE_TYPE_AUTO(0),
  LINE_TYPE_TRANSPARENT(1),
  LINE_TYPE_GLOW(2),
  LINE_TYPE_STRIPED(3),
  LINE_TYPE_SOLID(4),
  LINE_TYPE_DASHED(5),
  LINE_TYPE_DOTTED(6),
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<LineType> = object : EnumAdapter<LineType>(
      LineType::class,
      Syntax.PROTO_3,
      LINE_TYPE_AUTO
    ) {
      override fun fromValue(value: Int): LineType? = LineType.fromValue(value)
    }

    /**
     * Numbers above 6 or below 0 give null.
     */
    @JvmStatic
    fun fromValue(`value`: Int): LineType? = when (value) {
      0 -> LINE_TYPE_AUTO
      1 -> LINE_TYPE_TRANSPARENT
      2 -> LINE_TYPE_GLOW
      3 -> LINE_TYPE_STRIPED
      4 -> LINE_TYPE_SOLID
      5 -> LINE_TYPE_DASHED
      6 -> LINE_TYPE_DOTTED
      else -> null
    }
  }
}
