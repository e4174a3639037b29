/*
 * Defines an immutable proto3 message that holds an integer pixel count under tag 1 and a text
 * label under tag 2, along with the ProtoAdapter that sizes, encodes, decodes and redacts it.
 * Decoding starts both fields at their proto3 defaults and overwrites them as tags arrive. Tags it
 * does not recognise are kept in unknownFields and written back out on encode. A field equal to
 * its default (0 or an empty string) is left off the wire. So a default instance encodes to
 * nothing but its unknown bytes. equals, hashCode and copy all include unknownFields.
 */
package com.obtarix.routemap

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.`internal`.sanitize
import kotlin.DeprecationLevel
import okio.ByteString

public class ResolutionMeta(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 0,
  )
  public val pixels: Int = 0,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 1,
  )
  public val label: String = "",
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<ResolutionMeta, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Always throws, so instances come only from the constructor, copy or ADAPTER.decode.
   */
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ResolutionMeta) return false
    if (unknownFields != other.unknownFields) return false
    if (pixels != other.pixels) return false
    if (label != other.label) return false
    return true
  }

  public override fun hashCode(): Int {
    // The inherited hashCode field is a lazy cache in which 0 means "not computed yet", so an
    // instance whose hash really is 0 recomputes it on every call.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + pixels.hashCode()
      result = result * 37 + label.hashCode()
      hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    result += """pixels=$pixels"""
    result += """label=${sanitize(label)}"""
    return result.joinToString(prefix = "ResolutionMeta{", separator = ", ", postfix = "}")
  }

  public fun copy(
    pixels: Int = this.pixels,
    label: String = this.label,
    unknownFields: ByteString = this.unknownFields,
  ): ResolutionMeta = ResolutionMeta(pixels, label, unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<ResolutionMeta> = object : ProtoAdapter<ResolutionMeta>(
      FieldEncoding.LENGTH_DELIMITED, 
      ResolutionMeta::class, 
      "type.googleapis.com/ResolutionMeta", 
      Syntax.PROTO_3, 
      null, 
      "animation_state.proto"
    ) {
      public override fun encodedSize(`value`: ResolutionMeta): Int {
        var size = value.unknownFields.size
        // This must add up exactly what encode writes, so it uses the same default checks; for
        // example, pixels = 0 with label = "" gives a size of just unknownFields.size.
        if (value.pixels != 0) size += INT32.encodedSizeWithTag(1, value.pixels)
        if (value.label != "") size += STRING.encodedSizeWithTag(2, value.label)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: ResolutionMeta) {
        if (value.pixels != 0) INT32.encodeWithTag(writer, 1, value.pixels)
        if (value.label != "") STRING.encodeWithTag(writer, 2, value.label)
        writer.writeBytes(value.unknownFields)
      }

      // ReverseProtoWriter fills its buffer from the end backwards, so the steps run in reverse
      // (unknown bytes, then tag 2, then tag 1). The bytes that result are laid out the same as
      // the forward encode above.
      public override fun encode(writer: ReverseProtoWriter, `value`: ResolutionMeta) {
        writer.writeBytes(value.unknownFields)
        if (value.label != "") STRING.encodeWithTag(writer, 2, value.label)
        if (value.pixels != 0) INT32.encodeWithTag(writer, 1, value.pixels)
      }

      public override fun decode(reader: ProtoReader): ResolutionMeta {
        var pixels: Int = 0
        var label: String = ""
        // forEachTag reads until the message ends and returns the bytes of every tag sent to
        // readUnknownField. If a tag is repeated, the later value overwrites the earlier one.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> pixels = INT32.decode(reader)
            2 -> label = STRING.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return ResolutionMeta(
          pixels = pixels,
          label = label,
          unknownFields = unknownFields
        )
      }

      // Neither field is marked redacted, so both are kept and only the unknown bytes are dropped.
      public override fun redact(`value`: ResolutionMeta): ResolutionMeta = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
