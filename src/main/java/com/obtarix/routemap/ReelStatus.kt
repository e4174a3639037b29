/*
 * Represents a reel's review state as protobuf enum numbers 0 to 3, encoded and decoded by a
 * proto3 Wire adapter built on fromValue.
 */
package com.obtarix.routemap

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * ReelStatus represents the review status of a reel.
 */
public enum class ReelStatus(
  override val `value`: Int,
) : WireEnum {
  REEL_STATUS_UNKNOWN(0),
  REEL_STATUS_PENDING(1),
  REEL_STATUS_APPROVED(2),
  REEL_STATUS_REJECTED(3),
  ;

  public companion object {
    /**
     * REEL_STATUS_UNKNOWN holds 0, so it is the identity value a proto3 field carries when no
     * status was set.
     */
    @JvmField
    public val ADAPTER: ProtoAdapter<ReelStatus> = object : EnumAdapter<ReelStatus>(
      ReelStatus::class,
      Syntax.PROTO_3,
      REEL_STATUS_UNKNOWN
    ) {
      override fun fromValue(`value`: Int): ReelStatus? = ReelStatus.fromValue(value)
    }

    /**
     * Example: 2 yields REEL_STATUS_APPROVED, and 4 yields null.
     */
    @JvmStatic
    public fun fromValue(`value`: Int): ReelStatus? = when (value) {
      0 -> REEL_STATUS_UNKNOWN
      1 -> REEL_STATUS_PENDING
      2 -> REEL_STATUS_APPROVED
      3 -> REEL_STATUS_REJECTED
      else -> null
    }
  }
}
