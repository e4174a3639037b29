/*
 * Holds an immutable line style of type, color and width and turns it into protobuf bytes and back
 * through ADAPTER. Fields at their proto3 defaults are skipped on write and restored as defaults
 * on read, so a default style encodes to its unknown fields alone. Tags and enum numbers the
 * reader does not know are kept in unknownFields, written back on encode and counted by equals and
 * hashCode, while redact drops them.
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
import kotlin.DeprecationLevel
import kotlin.jvm.JvmField
import okio.ByteString

/**
 * Parameters follow schemaIndex order, not tag order: line_type is tag 4 yet comes first, then
 * color as tag 2 and width as tag 3.
 */
class LineStyle(
  /**
   * The type of line to use
   */
  @field:WireField(
    tag = 4,
    adapter = "com.obtarix.routemap.LineType#ADAPTER",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "lineType",
    schemaIndex = 0
  )
  val line_type: LineType = LineType.LINE_TYPE_AUTO,
  /**
   * The color of line to use
   */
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 1
  )
  val color: Int = 0,
  /**
   * The width of the line
   */
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 2
  )
  val width: Double = 0.0,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<LineStyle, Nothing>(ADAPTER, unknownFields) {
  
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN
  )
  /**
   * Always throws; from Kotlin use copy to derive a changed style.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is LineStyle) return false
    if (unknownFields != other.unknownFields) return false
    if (line_type != other.line_type) return false
    if (color != other.color) return false
    if (width != other.width) return false
    return true
  }

  override fun hashCode(): Int {
    // Cached in the inherited hashCode field, where 0 means not yet computed, so a style whose
    // hash is 0 is recomputed on every call.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + line_type.hashCode()
      result = result * 37 + color.hashCode()
      result = result * 37 + width.hashCode()
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """line_type=$line_type"""
    result += """color=$color"""
    result += """width=$width"""
    return result.joinToString(prefix = "LineStyle{", separator = ", ", postfix = "}")
  }

  fun copy(
    line_type: LineType = this.line_type,
    color: Int = this.color,
    width: Double = this.width,
    unknownFields: ByteString = this.unknownFields
  ): LineStyle = LineStyle(line_type, color, width, unknownFields)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<LineStyle> = object : ProtoAdapter<LineStyle>(
      FieldEncoding.LENGTH_DELIMITED, 
      LineStyle::class, 
      "type.googleapis.com/LineStyle", 
      Syntax.PROTO_3, 
      null, 
      "animation_state.proto"
    ) {
      override fun encodedSize(`value`: LineStyle): Int {
        var size = value.unknownFields.size
        // For DOTTED, a color of -16777216 (0xFF000000 read as unsigned) and width 2.0, this gives
        // 2 + 6 + 9 = 17 bytes plus unknown fields: the negative color needs a 5-byte varint and a
        // double always takes 8.
        if (value.line_type != LineType.LINE_TYPE_AUTO) size += LineType.ADAPTER.encodedSizeWithTag(4, value.line_type)
        if (value.color != 0) size += ProtoAdapter.UINT32.encodedSizeWithTag(2, value.color)
        // equals tells -0.0 from 0.0, so -0.0 is counted and written while 0.0 is skipped.
        if (!value.width.equals(0.0)) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(3, value.width)
        return size
      }

      override fun encode(writer: ProtoWriter, `value`: LineStyle) {
        if (value.line_type != LineType.LINE_TYPE_AUTO) LineType.ADAPTER.encodeWithTag(writer, 4, value.line_type)
        if (value.color != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.color)
        if (!value.width.equals(0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.width)
        writer.writeBytes(value.unknownFields)
      }

      // Reverse writing builds bytes from the end, so this order mirrors encode and yields the
      // same output: tags 4, 2, 3, then unknown fields.
      override fun encode(writer: ReverseProtoWriter, `value`: LineStyle) {
        writer.writeBytes(value.unknownFields)
        if (!value.width.equals(0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.width)
        if (value.color != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.color)
        if (value.line_type != LineType.LINE_TYPE_AUTO) LineType.ADAPTER.encodeWithTag(writer, 4, value.line_type)
      }

      override fun decode(reader: ProtoReader): LineStyle {
        // Fields absent from the input keep these defaults; a repeated tag overwrites, so the last
        // one wins.
        var lineType: LineType = LineType.LINE_TYPE_AUTO
        var color: Int = 0
        var width: Double = 0.0
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            2 -> color = ProtoAdapter.UINT32.decode(reader)
            3 -> width = ProtoAdapter.DOUBLE.decode(reader)
            4 -> try {
              lineType = LineType.ADAPTER.decode(reader)
            } catch (e: EnumConstantNotFoundException) {
              // An unknown enum number such as 9 is kept as a varint under tag 4, so encoding
              // writes it back, while lineType keeps its earlier value.
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            else -> reader.readUnknownField(tag)
          }
        }
        return LineStyle(
          line_type = lineType,
          color = color,
          width = width,
          unknownFields = unknownFields
        )
      }

      override fun redact(`value`: LineStyle): LineStyle = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
