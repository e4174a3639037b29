/*
 * Maps the two model pose modes to and from their protobuf numbers, with EXTRA_ROTATION as the
 * proto3 default.
 */
package tada.animation.frame_plan

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

public enum class ModelPoseMode(
  override val `value`: Int,
) : WireEnum {
  MODEL_POSE_MODE_EXTRA_ROTATION(0),
  MODEL_POSE_MODE_STICKER_SIDE_LAY(1),
  ;

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<ModelPoseMode> = object : EnumAdapter<ModelPoseMode>(
      ModelPoseMode::class,
      Syntax.PROTO_3,
      MODEL_POSE_MODE_EXTRA_ROTATION
    ) {
      // Decoding delegates to fromValue so both share one mapping.
      override fun fromValue(`value`: Int): ModelPoseMode? = ModelPoseMode.fromValue(value)
    }

    @JvmStatic
    public fun fromValue(`value`: Int): ModelPoseMode? = when (value) {
      0 -> MODEL_POSE_MODE_EXTRA_ROTATION
      1 -> MODEL_POSE_MODE_STICKER_SIDE_LAY
      else -> null
    }
  }
}
