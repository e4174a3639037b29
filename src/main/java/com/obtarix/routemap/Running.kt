/*
 * Defines a proto3 enum with twelve constants numbered 0 through 11, whose adapter turns wire
 * integers into constants through fromValue.
 */
package com.obtarix.routemap

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

public enum class Running(
  override val `value`: Int,
) : WireEnum {
  RUNNING_DEFAULT(0),
  RUNNING_SULEIMAN(1),
  RUNNING_SULEIMAN_HIGH(2),
  RUNNING_SULEIMAN_LOW(3),
  RUNNING_AMINA(4),
  RUNNING_AMINA_HIGH(5),
  RUNNING_AMINA_LOW(6),
  RUNNING_HYPER_JUMP(7),
  RUNNING_HYPER_SQUAT(8),
  RUNNING_MULTDEV(9),
  RUNNING_2D(10),
  RUNNING_STICKER(11),
  ;

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<Running> = object : EnumAdapter<Running>(
      Running::class, 
      Syntax.PROTO_3, 
      RUNNING_DEFAULT
    ) {
      override fun fromValue(`value`: Int): Running? = Running.fromValue(value)
    }

    @JvmStatic
    public fun fromValue(`value`: Int): Running? = when (value) {
      0 -> RUNNING_DEFAULT
      1 -> RUNNING_SULEIMAN
      2 -> RUNNING_SULEIMAN_HIGH
      3 -> RUNNING_SULEIMAN_LOW
      4 -> RUNNING_AMINA
      5 -> RUNNING_AMINA_HIGH
      6 -> RUNNING_AMINA_LOW
      7 -> RUNNING_HYPER_JUMP
      8 -> RUNNING_HYPER_SQUAT
      9 -> RUNNING_MULTDEV
      10 -> RUNNING_2D
      11 -> RUNNING_STICKER
      else -> null
    }
  }
}
