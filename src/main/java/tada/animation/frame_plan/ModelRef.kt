/*
 * Serialises a model reference as a proto3 message with the Wire runtime. The constructor holds
 * the three fields plus any unknown field bytes read from the wire. The companion ADAPTER sizes,
 * encodes, decodes and redacts it. equals, hashCode and copy all include unknownFields, so fields
 * this code does not know survive a decode and re-encode. id and type are left off the wire when
 * zero, while texture_id is optional and written whenever it is set, even to zero.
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

/**
 * A model's identity within a frame: id, the ModelType number and the optional texture id.
 */
public class ModelRef(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 0,
  )
  public val id: Int = 0,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 1,
  )
  public val type: Int = 0,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    jsonName = "textureId",
    schemaIndex = 2,
  )
  public val texture_id: Int? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<ModelRef, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Builders are not available here; build instances with the constructor or copy.
   */
  public override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ModelRef) return false
    // Unknown fields count, so two refs with equal known fields but different unknown bytes are
    // not equal.
    if (unknownFields != other.unknownFields) return false
    if (id != other.id) return false
    if (type != other.type) return false
    if (texture_id != other.texture_id) return false
    return true
  }

  public override fun hashCode(): Int {
    var result = super.hashCode
    // The hash is cached in the base class, with zero meaning not yet computed. A hash that works
    // out to zero is therefore recomputed on each call.
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + id.hashCode()
      result = result * 37 + type.hashCode()
      result = result * 37 + (texture_id?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    result += """id=$id"""
    result += """type=$type"""
    // An unset texture id is left out rather than printed as null.
    if (texture_id != null) result += """texture_id=$texture_id"""
    return result.joinToString(prefix = "ModelRef{", separator = ", ", postfix = "}")
  }

  public fun copy(
    id: Int = this.id,
    type: Int = this.type,
    texture_id: Int? = this.texture_id,
    unknownFields: ByteString = this.unknownFields,
  ): ModelRef = ModelRef(id, type, texture_id, unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<ModelRef> = object : ProtoAdapter<ModelRef>(
      FieldEncoding.LENGTH_DELIMITED, 
      ModelRef::class, 
      "type.googleapis.com/tada.animation.frame_plan.ModelRef", 
      Syntax.PROTO_3, 
      null, 
      "frame_plan.proto"
    ) {
      public override fun encodedSize(`value`: ModelRef): Int {
        var size = value.unknownFields.size
        // Sizes must match encode exactly. id and type at zero add nothing, matching their
        // omission in encode.
        if (value.id != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.id)
        if (value.type != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.type)
        // There is no zero check here: a null texture id adds no bytes, while a set 0 is sized and
        // written.
        size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.texture_id)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: ModelRef) {
        if (value.id != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.id)
        if (value.type != 0) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.type)
        ProtoAdapter.INT32.encodeWithTag(writer, 3, value.texture_id)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer builds the message back to front. Writing unknown fields first, then
      // tags 3, 2 and 1, gives the same bytes as the forward encoder.
      public override fun encode(writer: ReverseProtoWriter, `value`: ModelRef) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.INT32.encodeWithTag(writer, 3, value.texture_id)
        if (value.type != 0) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.type)
        if (value.id != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.id)
      }

      public override fun decode(reader: ProtoReader): ModelRef {
        var id: Int = 0
        var type: Int = 0
        var texture_id: Int? = null
        // For a repeated tag the last value wins. forEachTag returns the bytes of the tags read as
        // unknown.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> id = ProtoAdapter.INT32.decode(reader)
            2 -> type = ProtoAdapter.INT32.decode(reader)
            3 -> texture_id = ProtoAdapter.INT32.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return ModelRef(
          id = id,
          type = type,
          texture_id = texture_id,
          unknownFields = unknownFields
        )
      }

      // Only unknown fields are dropped; id, type and texture id stay.
      public override fun redact(`value`: ModelRef): ModelRef = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
