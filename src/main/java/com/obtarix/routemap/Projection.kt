/*
 * Selects between two map projections and maps each to its protobuf number, with a Wire adapter
 * for encoding and decoding.
 */
package com.obtarix.routemap

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Projection controls the map projection.
 */
public enum class Projection(
  override val `value`: Int,
) : WireEnum {
  MERCATOR(0),
  GLOBE(1),
  ;

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<Projection> = object : EnumAdapter<Projection>(
      Projection::class,
      Syntax.PROTO_3,
      MERCATOR
    ) {
      override fun fromValue(`value`: Int): Projection? = Projection.fromValue(value)
    }

    /**
     * Only 0 and 1 resolve; 2 returns null, which the adapter treats as an unrecognized number.
     */
    @JvmStatic
    public fun fromValue(`value`: Int): Projection? = when (value) {
      0 -> MERCATOR
      1 -> GLOBE
      else -> null
    }
  }
}
