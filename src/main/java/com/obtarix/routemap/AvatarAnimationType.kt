/*
 * Proto3 enum of the avatar animation kinds, each carrying its wire number. The companion's
 * adapter decodes through fromValue, which maps 0..3 to a constant and any other number to null.
 * AVATAR_ANIMATION_NONE is the adapter's default value.
 */
package com.obtarix.routemap

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

public enum class AvatarAnimationType(
  override val `value`: Int,
) : WireEnum {
  AVATAR_ANIMATION_NONE(0),
  AVATAR_ANIMATION_BOUNCE(1),
  AVATAR_ANIMATION_WAVE(2),
  AVATAR_ANIMATION_SWAY(3),
  ;

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<AvatarAnimationType> = object : EnumAdapter<AvatarAnimationType>(
      AvatarAnimationType::class,
      Syntax.PROTO_3,
      AVATAR_ANIMATION_NONE
    ) {
      override fun fromValue(`value`: Int): AvatarAnimationType? = AvatarAnimationType.fromValue(value)
    }

    @JvmStatic
    public fun fromValue(`value`: Int): AvatarAnimationType? = when (value) {
      0 -> AVATAR_ANIMATION_NONE
      1 -> AVATAR_ANIMATION_BOUNCE
      2 -> AVATAR_ANIMATION_WAVE
      3 -> AVATAR_ANIMATION_SWAY
      else -> null
    }
  }
}
