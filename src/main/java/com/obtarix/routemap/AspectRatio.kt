/*
 * Lists the aspect ratio choices with their protobuf integer values. The adapter resolves numbers
 * through fromValue, which returns null for anything other than 0, 1 or 2. RATIO_1_1 is the
 * default the adapter is given.
 */
package com.obtarix.routemap

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

enum class AspectRatio(
  override val `value`: Int,
) : WireEnum {
  RATIO_1_1(0),
  RATIO_9_16(1),
  RATIO_16_9(2),
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<AspectRatio> = object : EnumAdapter<AspectRatio>(
      AspectRatio::class, 
      Syntax.PROTO_3, 
      RATIO_1_1
    ) {
      override fun fromValue(`value`: Int): AspectRatio? = AspectRatio.fromValue(value)
    }

    @JvmStatic
    public fun fromValue(`value`: Int): AspectRatio? = when (value) {
      0 -> RATIO_1_1
      1 -> RATIO_9_16
      2 -> RATIO_16_9
      else -> null
    }
  }
}
