/*
 * Maps the wire integers 0 to 3 to four animation-name constants and back, so Wire can read and
 * write this enum with proto3 rules through ADAPTER.
 */
package tada.animation.frame_plan

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

public enum class AnimationName(
  override val `value`: Int,
) : WireEnum {
  ANIMATION_NAME_UNSPECIFIED(0),
  ANIMATION_NAME_ENTRY(1),
  ANIMATION_NAME_EXIT(2),
  ANIMATION_NAME_RUNNING(3),
  ;

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<AnimationName> = object : EnumAdapter<AnimationName>(
      AnimationName::class,
      Syntax.PROTO_3,
      ANIMATION_NAME_UNSPECIFIED
    ) {
      // This delegates to the companion lookup, so both conversion paths use one table.
      override fun fromValue(`value`: Int): AnimationName? = AnimationName.fromValue(value)
    }

    @JvmStatic
    public fun fromValue(`value`: Int): AnimationName? = when (value) {
      0 -> ANIMATION_NAME_UNSPECIFIED
      1 -> ANIMATION_NAME_ENTRY
      2 -> ANIMATION_NAME_EXIT
      3 -> ANIMATION_NAME_RUNNING
      else -> null
    }
  }
}
