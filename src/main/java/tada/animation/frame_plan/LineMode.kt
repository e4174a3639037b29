/*
 * Maps the two line modes to their wire numbers 0 and 1 and supplies the adapter that reads and
 * writes them as proto3 enum values, with LINE_MODE_GROUND as the default.
 */
package tada.animation.frame_plan

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

public enum class LineMode(
  override val `value`: Int,
) : WireEnum {
  LINE_MODE_GROUND(0),
  LINE_MODE_ARC(1),
  ;

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<LineMode> = object : EnumAdapter<LineMode>(
      LineMode::class,
      Syntax.PROTO_3,
      LINE_MODE_GROUND
    ) {
      override fun fromValue(`value`: Int): LineMode? = LineMode.fromValue(value)
    }

    @JvmStatic
    public fun fromValue(`value`: Int): LineMode? = when (value) {
      0 -> LINE_MODE_GROUND
      1 -> LINE_MODE_ARC
      else -> null
    }
  }
}
