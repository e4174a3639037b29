/*
 * Holds a step, an AnimationName and an integer offset as an immutable proto3 message, with an
 * adapter that sizes, writes, reads and redacts it. Fields equal to their defaults are left off
 * the wire, so a missing field decodes back to its default. Unrecognized tags are kept as raw
 * bytes in unknownFields. Those bytes count in equality and hashing and are written back on
 * encode.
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

public class ModelAnimation(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 0,
  )
  public val step: Double = 0.0,
  @field:WireField(
    tag = 2,
    adapter = "tada.animation.frame_plan.AnimationName#ADAPTER",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 1,
  )
  public val name: AnimationName = AnimationName.ANIMATION_NAME_UNSPECIFIED,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 2,
  )
  public val offset: Int = 0,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<ModelAnimation, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Always throws; build instances with the constructor or with copy instead.
   */
  public override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ModelAnimation) return false
    // Unknown bytes are compared too, so two messages with equal fields but different preserved
    // unknown data are unequal.
    if (unknownFields != other.unknownFields) return false
    if (step != other.step) return false
    if (name != other.name) return false
    if (offset != other.offset) return false
    return true
  }

  public override fun hashCode(): Int {
    // super.hashCode caches the result, and 0 means not yet computed, so a hash that works out to
    // 0 is recomputed on each call.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + step.hashCode()
      result = result * 37 + name.hashCode()
      result = result * 37 + offset.hashCode()
      super.hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    result += """step=$step"""
    result += """name=$name"""
    result += """offset=$offset"""
    return result.joinToString(prefix = "ModelAnimation{", separator = ", ", postfix = "}")
  }

  public fun copy(
    step: Double = this.step,
    name: AnimationName = this.name,
    offset: Int = this.offset,
    unknownFields: ByteString = this.unknownFields,
  ): ModelAnimation = ModelAnimation(step, name, offset, unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<ModelAnimation> = object : ProtoAdapter<ModelAnimation>(
      FieldEncoding.LENGTH_DELIMITED, 
      ModelAnimation::class, 
      "type.googleapis.com/tada.animation.frame_plan.ModelAnimation", 
      Syntax.PROTO_3, 
      null, 
      "frame_plan.proto"
    ) {
      // Sums the bytes that encode writes. For example, step = 1.5 costs 9 bytes (a tag byte plus
      // an 8-byte double), and offset = 5 costs 2. A negative offset costs 11 because INT32
      // sign-extends it to a 10-byte varint.
      public override fun encodedSize(`value`: ModelAnimation): Int {
        var size = value.unknownFields.size
        // -0.0 compares equal to 0.0 under this test, so it is left off the wire too and decodes
        // as 0.0.
        if (value.step != 0.0) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.step)
        if (value.name != AnimationName.ANIMATION_NAME_UNSPECIFIED) size +=
            AnimationName.ADAPTER.encodedSizeWithTag(2, value.name)
        if (value.offset != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.offset)
        return size
      }

      // Writes tags 1, 2 and 3, then the unknown bytes. Each skip test must match encodedSize,
      // which supplies the length prefix when this message is nested.
      public override fun encode(writer: ProtoWriter, `value`: ModelAnimation) {
        if (value.step != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.step)
        if (value.name != AnimationName.ANIMATION_NAME_UNSPECIFIED)
            AnimationName.ADAPTER.encodeWithTag(writer, 2, value.name)
        if (value.offset != 0) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.offset)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills its buffer from the end, so fields go in the opposite order to
      // yield the same bytes as the forward encode.
      public override fun encode(writer: ReverseProtoWriter, `value`: ModelAnimation) {
        writer.writeBytes(value.unknownFields)
        if (value.offset != 0) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.offset)
        if (value.name != AnimationName.ANIMATION_NAME_UNSPECIFIED)
            AnimationName.ADAPTER.encodeWithTag(writer, 2, value.name)
        if (value.step != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.step)
      }

      public override fun decode(reader: ProtoReader): ModelAnimation {
        var step = 0.0
        var name = AnimationName.ANIMATION_NAME_UNSPECIFIED
        var offset = 0
        // forEachTag runs the block once per field and returns the unknown bytes it collected; a
        // repeated tag overwrites, so the last one wins.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> step = ProtoAdapter.DOUBLE.decode(reader)
            // An enum number that AnimationName does not know throws here. It is stored as a
            // varint unknown field under tag 2 so it survives re-encoding, and name keeps its
            // previous value.
            2 -> try {
              name = AnimationName.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            3 -> offset = ProtoAdapter.INT32.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return ModelAnimation(
          step = step,
          name = name,
          offset = offset,
          unknownFields = unknownFields
        )
      }

      // Redaction drops only the unknown bytes; step, name and offset are kept as they are.
      public override fun redact(`value`: ModelAnimation): ModelAnimation = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
