/*
 * Defines fourteen intro choices numbered 0 to 13 with no gaps, turns numbers back into constants
 * through fromValue, and provides a proto3 Wire adapter whose default constant is INTRO_DEFAULT,
 * the 0 value proto3 treats as unset.
 */
package com.obtarix.routemap

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

enum class Intro(
  override val value: Int
) : WireEnum {
  INTRO_DEFAULT(0),
  INTRO_FRONT_TO_BACK(1),
  INTRO_FRONT_TO_BACK_HIGH(2),
  INTRO_FRONT_TO_BACK_LOW(3),
  INTRO_EMPTY(4),
  INTRO_2D(5),
  INTRO_BACK_TO_FRONT(6),
  INTRO_BACK_TO_FRONT_HIGH(7),
  INTRO_BACK_TO_FRONT_LOW(8),
  INTRO_ROTATE_CLOCK(9),
  INTRO_ROTATE_CCLOCK(10),
  INTRO_ZOOM_IN(11),
  INTRO_ZOOM_OUT(12),
  INTRO_GLOBE(13),
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<Intro> = object : EnumAdapter<Intro>(
      Intro::class,
      Syntax.PROTO_3,
      INTRO_DEFAULT
    ) {
      override fun fromValue(value: Int): Intro? = Intro.fromValue(value)
    }

    /**
     * Any number outside 0 to 13, negative ones included, yields null, so a new constant needs
     * both an enum entry and a branch here.
     */
    @JvmStatic
    fun fromValue(`value`: Int): Intro? = when (value) {
      0 -> INTRO_DEFAULT
      1 -> INTRO_FRONT_TO_BACK
      2 -> INTRO_FRONT_TO_BACK_HIGH
      3 -> INTRO_FRONT_TO_BACK_LOW
      4 -> INTRO_EMPTY
      5 -> INTRO_2D
      6 -> INTRO_BACK_TO_FRONT
      7 -> INTRO_BACK_TO_FRONT_HIGH
      8 -> INTRO_BACK_TO_FRONT_LOW
      9 -> INTRO_ROTATE_CLOCK
      10 -> INTRO_ROTATE_CCLOCK
      11 -> INTRO_ZOOM_IN
      12 -> INTRO_ZOOM_OUT
      13 -> INTRO_GLOBE
      else -> null
    }
  }
}
