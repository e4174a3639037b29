/*
 * Holds one annotation's index, frame and pin scales, and optional progress, and converts it to
 * and from protobuf bytes through the companion ADAPTER. On encode, index, frame_scale and
 * pin_scale are skipped when they equal their zero defaults. Progress is written whenever it is
 * non-null, so a decoded value can tell an explicit 0.0 from an absent one. Decoding starts from
 * the same defaults and keeps any unrecognized tags as unknownFields, which equality, hashing and
 * both encoders carry along.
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
import kotlin.DeprecationLevel
import kotlin.jvm.JvmField
import okio.ByteString

public class AnnotationState(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 0,
  )
  public val index: Int = 0,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    jsonName = "frameScale",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 1,
  )
  public val frame_scale: Double = 0.0,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    jsonName = "pinScale",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 2,
  )
  public val pin_scale: Double = 0.0,
  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    schemaIndex = 3,
  )
  public val progress: Double? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<AnnotationState, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Calling this always throws, so derive changed instances with copy instead.
   */
  public override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is AnnotationState) return false
    // Retained unknown bytes take part in equality, so states with identical fields but different
    // unknown tags are not equal.
    if (unknownFields != other.unknownFields) return false
    if (index != other.index) return false
    if (frame_scale != other.frame_scale) return false
    if (pin_scale != other.pin_scale) return false
    if (progress != other.progress) return false
    return true
  }

  public override fun hashCode(): Int {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed; a
    // state whose real hash is 0 is recomputed on every call.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + index.hashCode()
      result = result * 37 + frame_scale.hashCode()
      result = result * 37 + pin_scale.hashCode()
      result = result * 37 + (progress?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    result += "index=$index"
    result += "frame_scale=$frame_scale"
    result += "pin_scale=$pin_scale"
    // Progress is listed only when present, while the other three are always shown, even at 0.
    if (progress != null) result += "progress=$progress"
    return result.joinToString(prefix = "AnnotationState{", separator = ", ", postfix = "}")
  }

  public fun copy(
    index: Int = this.index,
    frame_scale: Double = this.frame_scale,
    pin_scale: Double = this.pin_scale,
    progress: Double? = this.progress,
    unknownFields: ByteString = this.unknownFields,
  ): AnnotationState = AnnotationState(index, frame_scale, pin_scale, progress, unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<AnnotationState> = object :
        ProtoAdapter<AnnotationState>(
      FieldEncoding.LENGTH_DELIMITED, 
      AnnotationState::class, 
      "type.googleapis.com/tada.animation.frame_plan.AnnotationState", 
      Syntax.PROTO_3, 
      null, 
      "frame_plan.proto"
    ) {
      public override fun encodedSize(`value`: AnnotationState): Int {
        var size = value.unknownFields.size
        if (value.index != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.index)
        // Double.equals compares bit patterns rather than numeric value, so -0.0 and NaN are
        // counted and written, while only +0.0 is skipped. The same test appears in both encoders
        // so the sizes stay in step.
        if (!value.frame_scale.equals(0.0)) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(2,
            value.frame_scale)
        if (!value.pin_scale.equals(0.0)) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(3,
            value.pin_scale)
        // A null progress adds nothing here, matching encode, which writes nothing for null.
        size += ProtoAdapter.DOUBLE.encodedSizeWithTag(4, value.progress)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: AnnotationState) {
        if (value.index != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.index)
        if (!value.frame_scale.equals(0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.frame_scale)
        if (!value.pin_scale.equals(0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.pin_scale)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 4, value.progress)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills its buffer from the end, so fields go in descending tag order
      // with unknownFields first. This yields the same byte layout as the forward encode.
      public override fun encode(writer: ReverseProtoWriter, `value`: AnnotationState) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 4, value.progress)
        if (!value.pin_scale.equals(0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.pin_scale)
        if (!value.frame_scale.equals(0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2,
            value.frame_scale)
        if (value.index != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.index)
      }

      public override fun decode(reader: ProtoReader): AnnotationState {
        var index: Int = 0
        var frame_scale: Double = 0.0
        var pin_scale: Double = 0.0
        // Progress starts as null, so a message without tag 4 decodes as absent rather than 0.0.
        var progress: Double? = null
        // forEachTag visits every tag and returns the bytes kept by readUnknownField. A repeated
        // known tag overwrites the earlier value, so the last one wins.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> index = ProtoAdapter.INT32.decode(reader)
            2 -> frame_scale = ProtoAdapter.DOUBLE.decode(reader)
            3 -> pin_scale = ProtoAdapter.DOUBLE.decode(reader)
            4 -> progress = ProtoAdapter.DOUBLE.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return AnnotationState(
          index = index,
          frame_scale = frame_scale,
          pin_scale = pin_scale,
          progress = progress,
          unknownFields = unknownFields
        )
      }

      // No field is marked for redaction, so only the unknown bytes are dropped and all four
      // values stay as they are.
      public override fun redact(`value`: AnnotationState): AnnotationState = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
