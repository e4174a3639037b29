/*
 * Chooses between two output resolutions and converts each to and from its protobuf number for a
 * proto3 Wire adapter.
 */
package com.obtarix.routemap

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Resolution controls the output resolution.
 */
public enum class Resolution(
  override val `value`: Int,
) : WireEnum {
  RESOLUTION_HD(0),
  RESOLUTION_FHD(1),
  ;

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<Resolution> = object : EnumAdapter<Resolution>(
      Resolution::class,
      Syntax.PROTO_3,
      RESOLUTION_HD
    ) {
      override fun fromValue(`value`: Int): Resolution? = Resolution.fromValue(value)
    }

    /**
     * Kept in step with the constructor values by hand; 1 gives RESOLUTION_FHD, and any number
     * other than 0 or 1 gives null.
     */
    @JvmStatic
    public fun fromValue(`value`: Int): Resolution? = when (value) {
      0 -> RESOLUTION_HD
      1 -> RESOLUTION_FHD
      else -> null
    }
  }
}
