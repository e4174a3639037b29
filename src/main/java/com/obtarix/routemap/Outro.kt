/*
 * Enumerates thirteen ending animation styles with wire numbers 0 to 12, and supplies a proto3
 * Wire adapter that encodes a constant as its value and decodes through the same lookup table
 * exposed to Java as a static method.
 */
package com.obtarix.routemap

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Outro governs the ending animation style.
 */
public enum class Outro(
  override val `value`: Int,
) : WireEnum {
  OUTRO_DEFAULT(0),
  OUTRO_SPIN(1),
  OUTRO_SPIN_HIGH(2),
  OUTRO_SPIN_LOW(3),
  OUTRO_SPIN_REVERSE(4),
  OUTRO_SPIN_REVERSE_HIGH(5),
  OUTRO_SPIN_REVERSE_LOW(6),
  OUTRO_2D(7),
  OUTRO_ROTATE_CLOCK(8),
  OUTRO_ROTATE_CCLOCK(9),
  OUTRO_ZOOM_IN(10),
  OUTRO_ZOOM_OUT(11),
  OUTRO_MULTDEV(12),
  ;

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<Outro> = object : EnumAdapter<Outro>(
      Outro::class,
      Syntax.PROTO_3,
      OUTRO_DEFAULT
    ) {
      override fun fromValue(`value`: Int): Outro? = Outro.fromValue(value)
    }

    /**
     * Each branch repeats a constructor number, so adding a constant means adding its branch here
     * too; for example 12 gives OUTRO_MULTDEV while 13 gives null.
     */
    @JvmStatic
    public fun fromValue(`value`: Int): Outro? = when (value) {
      0 -> OUTRO_DEFAULT
      1 -> OUTRO_SPIN
      2 -> OUTRO_SPIN_HIGH
      3 -> OUTRO_SPIN_LOW
      4 -> OUTRO_SPIN_REVERSE
      5 -> OUTRO_SPIN_REVERSE_HIGH
      6 -> OUTRO_SPIN_REVERSE_LOW
      7 -> OUTRO_2D
      8 -> OUTRO_ROTATE_CLOCK
      9 -> OUTRO_ROTATE_CCLOCK
      10 -> OUTRO_ZOOM_IN
      11 -> OUTRO_ZOOM_OUT
      12 -> OUTRO_MULTDEV
      else -> null
    }
  }
}
