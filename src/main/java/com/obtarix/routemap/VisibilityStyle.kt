/*
 * Defines three visibility modes as a proto3 enum whose wire numbers 0 to 2 map to constants, with
 * an adapter that encodes and decodes them.
 */
package com.obtarix.routemap

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

public enum class VisibilityStyle(
  override val `value`: Int,
) : WireEnum {
  VISIBILITY_STYLE_CURRENT(0),
  VISIBILITY_STYLE_VISITED(1),
  VISIBILITY_STYLE_ALWAYS(2),
  ;

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<VisibilityStyle> = object :
        EnumAdapter<VisibilityStyle>(VisibilityStyle::class, Syntax.PROTO_3, VISIBILITY_STYLE_CURRENT) {
      override fun fromValue(`value`: Int): VisibilityStyle? = VisibilityStyle.fromValue(value)
    }

    @JvmStatic
    public fun fromValue(`value`: Int): VisibilityStyle? = when (value) {
      0 -> VISIBILITY_STYLE_CURRENT
      1 -> VISIBILITY_STYLE_VISITED
      2 -> VISIBILITY_STYLE_ALWAYS
      else -> null
    }
  }
}
