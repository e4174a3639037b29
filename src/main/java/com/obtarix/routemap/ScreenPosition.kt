/*
 * Defines a proto3 enum of eight screen placements for Wire, each carrying its integer wire value.
 * ADAPTER encodes constants by that value and decodes integers through fromValue, with
 * BOTTOM_CENTER (0) as its default.
 */
package com.obtarix.routemap

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class ScreenPosition(
  override val value: Int,
) : WireEnum {
  BOTTOM_CENTER(0),
  TOP_CENTER(1),
  TOP_LEFT(2),
  TOP_RIGHT(3),
  CENTER_LEFT(4),
  CENTER_RIGHT(5),
  BOTTOM_LEFT(6),
  BOTTOM_RIGHT(7),
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<ScreenPosition> = object : EnumAdapter<ScreenPosition>(
      ScreenPosition::class,
      Syntax.PROTO_3,
      BOTTOM_CENTER
    ) {
      override fun fromValue(`value`: Int): ScreenPosition? = ScreenPosition.fromValue(value)
    }

    @JvmStatic
    fun fromValue(`value`: Int): ScreenPosition? = when (value) {
      0 -> BOTTOM_CENTER
      1 -> TOP_CENTER
      2 -> TOP_LEFT
      3 -> TOP_RIGHT
      4 -> CENTER_LEFT
      5 -> CENTER_RIGHT
      6 -> BOTTOM_LEFT
      7 -> BOTTOM_RIGHT
      else -> null
    }
  }
}
