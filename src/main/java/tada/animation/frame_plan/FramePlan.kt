/*
 * Combines three integer settings with an ordered list of AnimationState messages and turns the
 * whole into proto3 bytes and back through the companion ADAPTER. fps, width and height are
 * written as varints under tags 1 to 3, and only when non-zero. Sizing, encoding, decoding and
 * redaction of each list element are handed to AnimationState.ADAPTER. Decoding collects the list
 * in the order it arrives, and the constructor passes it through immutableCopyOf before storing
 * it.
 */
package tada.animation.frame_plan

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.`internal`.immutableCopyOf
import com.squareup.wire.`internal`.redactElements
import okio.ByteString

/**
 * The three ints use OMIT_IDENTITY, so 0 is never encoded and reads back as 0 when its tag is
 * missing.
 */
public class FramePlan(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 0,
  )
  public val fps: Int = 0,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 1,
  )
  public val width: Int = 0,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 2,
  )
  public val height: Int = 0,
  states: List<AnimationState> = emptyList(),
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<FramePlan, Nothing>(ADAPTER, unknownFields) {
  @field:WireField(
    tag = 4,
    adapter = "tada.animation.frame_plan.AnimationState#ADAPTER",
    label = WireField.Label.REPEATED,
    schemaIndex = 3,
  )
  /**
   * The property holds what immutableCopyOf returns for the argument. Equality, hashing, encoding
   * and copy all read this result, not the argument itself.
   */
  public val states: List<AnimationState> = immutableCopyOf("states", states)

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  public override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; " +
      "see https://square.github.io/wire/wire_compiler/#kotlin")

  public fun copy(
    fps: Int = this.fps,
    width: Int = this.width,
    height: Int = this.height,
    states: List<AnimationState> = this.states,
    unknownFields: ByteString = this.unknownFields,
  ): FramePlan = FramePlan(fps, width, height, states, unknownFields)

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is FramePlan) return false
    if (unknownFields != other.unknownFields) return false
    if (fps != other.fps) return false
    if (width != other.width) return false
    if (height != other.height) return false
    // Lists are compared element by element in order, so the same states in a different order make
    // plans that are not equal.
    if (states != other.states) return false
    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + fps.hashCode()
      result = result * 37 + width.hashCode()
      result = result * 37 + height.hashCode()
      // The list hash depends on element order, so reordering the states changes the cached value.
      result = result * 37 + states.hashCode()
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """fps=$fps"""
    result += """width=$width"""
    result += """height=$height"""
    // An empty list is left out of the text, while the three ints are always shown.
    if (states.isNotEmpty()) result += """states=$states"""
    return result.joinToString(prefix = "FramePlan{", separator = ", ", postfix = "}")
  }

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<FramePlan> = object : ProtoAdapter<FramePlan>(
      FieldEncoding.LENGTH_DELIMITED, 
      FramePlan::class, 
      "type.googleapis.com/tada.animation.frame_plan.FramePlan", 
      Syntax.PROTO_3, 
      null, 
      "frame_plan.proto"
    ) {
      // INT32 values use varints. With its tag, fps = 30 costs 2 bytes and width = 1920 costs 3,
      // while a negative value takes 10 bytes plus the tag. The list adds one length-prefixed
      // tag-4 record per element and nothing when it is empty.
      public override fun encodedSize(`value`: FramePlan): Int {
        var size = value.unknownFields.size
        if (value.fps != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.fps)
        if (value.width != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.width)
        if (value.height != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.height)
        size += AnimationState.ADAPTER.asRepeated().encodedSizeWithTag(4, value.states)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: FramePlan) {
        if (value.fps != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.fps)
        if (value.width != 0) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.width)
        if (value.height != 0) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.height)
        // Each state is written as its own length-delimited record under tag 4, one after another
        // in list order.
        AnimationState.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.states)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer works back to front: unknown bytes first, then the list, then the ints
      // from tag 3 down. Read front to back, the buffer then matches the forward encode.
      public override fun encode(writer: ReverseProtoWriter, `value`: FramePlan) {
        writer.writeBytes(value.unknownFields)
        AnimationState.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.states)
        if (value.height != 0) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.height)
        if (value.width != 0) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.width)
        if (value.fps != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.fps)
      }

      public override fun decode(reader: ProtoReader): FramePlan {
        var fps: Int = 0
        var width: Int = 0
        var height: Int = 0
        val states = mutableListOf<AnimationState>()
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> fps = ProtoAdapter.INT32.decode(reader)
            2 -> width = ProtoAdapter.INT32.decode(reader)
            3 -> height = ProtoAdapter.INT32.decode(reader)
            // Each tag-4 record adds one decoded element. Order on the wire is kept even when the
            // records are mixed in with other tags.
            4 -> states.add(AnimationState.ADAPTER.decode(reader))
            else -> reader.readUnknownField(tag)
          }
        }
        return FramePlan(
          fps = fps,
          width = width,
          height = height,
          states = states,
          unknownFields = unknownFields
        )
      }

      // Each element goes through AnimationState.ADAPTER's redact and the plan's own unknown bytes
      // are dropped, while the three ints are kept.
      public override fun redact(`value`: FramePlan): FramePlan = value.copy(
        states = value.states.redactElements(AnimationState.ADAPTER),
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
