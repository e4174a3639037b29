/*
 * Defines a proto3 map-flag message with five appearance fields (color, scale, shape, screen
 * position, style) and its binary codec. A field that holds its default value is left out of the
 * encoded bytes, and decode restores that default, so an empty payload decodes to Flag(). Values
 * flow through the companion ADAPTER. encodedSize and encode apply the same five default checks,
 * and decode fills local defaults before building an immutable Flag. Unrecognized tags and enum
 * numbers are kept in unknownFields so that they are written back out unchanged. Equality and the
 * cached hash both include those kept bytes.
 */
package com.obtarix.routemap

import com.squareup.wire.EnumAdapter
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import kotlin.DeprecationLevel
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import okio.ByteString

/**
 * Field tags (4, 40-43) do not follow declaration order, which schemaIndex records instead.
 * border_color is a UINT32 held in a signed Int, so values above Int.MAX_VALUE appear negative but
 * still encode as their unsigned varint.
 */
class Flag(
  @field:WireField(
    tag = 40,
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 0,
  )
  val border_color: Int = 0,
  @field:WireField(
    tag = 43,
    adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 1,
  )
  val scale: Float = 0f,
  @field:WireField(
    tag = 41,
    adapter = "com.obtarix.routemap.Flag${'$'}Shape#ADAPTER",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 2,
  )
  val shape: Shape = Flag.Shape.ROUNDED,
  @field:WireField(
    tag = 42,
    adapter = "com.obtarix.routemap.ScreenPosition#ADAPTER",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 3,
  )
  val position: ScreenPosition = ScreenPosition.BOTTOM_CENTER,
  @field:WireField(
    tag = 4,
    adapter = "com.obtarix.routemap.Flag${'$'}Style#ADAPTER",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 4,
  )
  val style: Style = Flag.Style.TRANSPARENT,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<Flag, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Throws whenever it is reached and is hidden from Kotlin callers, who change values through
   * copy instead.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * Compares unknownFields as well as the five fields, so two flags with identical known values
   * but different kept unknown bytes are not equal.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Flag) return false
    if (unknownFields != other.unknownFields) return false
    if (border_color != other.border_color) return false
    if (scale != other.scale) return false
    if (shape != other.shape) return false
    if (position != other.position) return false
    if (style != other.style) return false
    return true
  }

  override fun hashCode(): Int {
    // super.hashCode caches the hash, and zero means not yet computed, so a hash that itself comes
    // out as zero is recomputed on every call.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      // Each step folds in one field as result * 37 + fieldHash; for example, a running 5 and a
      // field hash of 2 give 187.
      result = result * 37 + border_color.hashCode()
      result = result * 37 + scale.hashCode()
      result = result * 37 + shape.hashCode()
      result = result * 37 + position.hashCode()
      result = result * 37 + style.hashCode()
      super.hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """border_color=$border_color"""
    result += """scale=$scale"""
    result += """shape=$shape"""
    result += """position=$position"""
    result += """style=$style"""
    // Prints only the five known fields, never unknownFields, e.g. Flag{border_color=0, scale=0.0,
    // shape=ROUNDED, position=BOTTOM_CENTER, style=TRANSPARENT}.
    return result.joinToString(prefix = "Flag{", separator = ", ", postfix = "}")
  }

  /**
   * Every argument defaults to this instance's value, so naming one field changes only that field
   * and carries the kept unknownFields over.
   */
  fun copy(
    border_color: Int = this.border_color,
    scale: Float = this.scale,
    shape: Shape = this.shape,
    position: ScreenPosition = this.position,
    style: Style = this.style,
    unknownFields: ByteString = this.unknownFields,
  ): Flag = Flag(border_color, scale, shape, position, style, unknownFields)

  /**
   * Each constant's value is its wire number; ROUNDED (0) is the default and is never written.
   */
  enum class Shape(
    override val value: Int,
  ) : WireEnum {
    ROUNDED(0),
    CIRCLE(1),
    RECTANGLE(2),
    SQUARE(3),
    ;

    companion object {
      @JvmField
      val ADAPTER: ProtoAdapter<Shape> =
        object : EnumAdapter<Shape>(
          Shape::class,
          Syntax.PROTO_3,
          ROUNDED
        ) {
          // EnumAdapter calls this, and a null result makes decoding throw
          // EnumConstantNotFoundException, which Flag's decode catches.
          override fun fromValue(value: Int): Shape? = Shape.fromValue(value)
        }

      @JvmStatic
      fun fromValue(value: Int): Shape? = when (value) {
        0 -> ROUNDED
        1 -> CIRCLE
        2 -> RECTANGLE
        3 -> SQUARE
        else -> null
      }
    }
  }

  /**
   * Uses the same wire scheme as Shape but with six numbers; TRANSPARENT (0) is the default that
   * encoding omits.
   */
  enum class Style(
    override val value: Int,
  ) : WireEnum {
    TRANSPARENT(0),
    STACKED(1),
    CAROUSEL(2),
    SPOTLIGHT(3),
    PASSPORT_STAMP(4),
    PASSPORT_STACK(5),
    ;

    companion object {
      @JvmField
      val ADAPTER: ProtoAdapter<Style> =
        object : EnumAdapter<Style>(
          Style::class,
          Syntax.PROTO_3,
          TRANSPARENT
        ) {
          override fun fromValue(value: Int): Style? = Style.fromValue(value)
        }

      @JvmStatic
      fun fromValue(value: Int): Style? = when (value) {
        0 -> TRANSPARENT
        1 -> STACKED
        2 -> CAROUSEL
        3 -> SPOTLIGHT
        4 -> PASSPORT_STAMP
        5 -> PASSPORT_STACK
        else -> null
      }
    }
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<Flag> = object : ProtoAdapter<Flag>(
      FieldEncoding.LENGTH_DELIMITED,
      Flag::class,
      "type.googleapis.com/Flag",
      Syntax.PROTO_3,
      null,
      "animation_state.proto"
    ) {
      // Must count exactly the fields that encode writes, under the same default checks, because
      // the result sizes the length prefix. For example, with only border_color=1 set, key
      // 40<<3=320 takes 2 varint bytes and the value takes 1, giving 3 plus the unknownFields
      // size.
      override fun encodedSize(value: Flag): Int {
        var size = value.unknownFields.size
        if (value.border_color != 0) size += ProtoAdapter.UINT32.encodedSizeWithTag(40, value.border_color)
        if (!value.scale.equals(0f)) size += ProtoAdapter.FLOAT.encodedSizeWithTag(43, value.scale)
        if (value.shape != Shape.ROUNDED) size += Flag.Shape.ADAPTER.encodedSizeWithTag(41, value.shape)
        if (value.position != ScreenPosition.BOTTOM_CENTER) size += ScreenPosition.ADAPTER.encodedSizeWithTag(42, value.position)
        if (value.style != Style.TRANSPARENT) size += Flag.Style.ADAPTER.encodedSizeWithTag(4, value.style)
        return size
      }

      // Writes fields in declaration order and appends the kept unknown bytes last.
      override fun encode(writer: ProtoWriter, value: Flag) {
        if (value.border_color != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 40, value.border_color)
        if (!value.scale.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 43, value.scale)
        if (value.shape != Shape.ROUNDED) Flag.Shape.ADAPTER.encodeWithTag(writer, 41, value.shape)
        if (value.position != ScreenPosition.BOTTOM_CENTER) ScreenPosition.ADAPTER.encodeWithTag(writer, 42, value.position)
        if (value.style != Style.TRANSPARENT) Flag.Style.ADAPTER.encodeWithTag(writer, 4, value.style)
        writer.writeBytes(value.unknownFields)
      }

      // A reverse writer fills its buffer from the end, so the steps run in the opposite order to
      // produce the same byte layout as the forward encode.
      override fun encode(writer: ReverseProtoWriter, value: Flag) {
        writer.writeBytes(value.unknownFields)
        if (value.style != Style.TRANSPARENT) Flag.Style.ADAPTER.encodeWithTag(writer, 4, value.style)
        if (value.position != ScreenPosition.BOTTOM_CENTER) ScreenPosition.ADAPTER.encodeWithTag(writer, 42, value.position)
        if (value.shape != Shape.ROUNDED) Flag.Shape.ADAPTER.encodeWithTag(writer, 41, value.shape)
        if (!value.scale.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 43, value.scale)
        if (value.border_color != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 40, value.border_color)
      }

      // Every field starts at its default so that tags missing from the input keep that value; if
      // a tag repeats, the later value overwrites the earlier one.
      override fun decode(reader: ProtoReader): Flag {
        var border_color: Int = 0
        var scale: Float = 0f
        var shape: Shape = Shape.ROUNDED
        var position: ScreenPosition = ScreenPosition.BOTTOM_CENTER
        var style: Style = Style.TRANSPARENT
        // forEachTag runs the block once per tag and returns the bytes gathered by
        // readUnknownField and addUnknownField as the new message's unknownFields.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            40 -> border_color = ProtoAdapter.UINT32.decode(reader)
            43 -> scale = ProtoAdapter.FLOAT.decode(reader)
            // An enum number this code doesn't know, such as shape 7, leaves shape at ROUNDED and
            // stores 7 as a varint unknown field under tag 41, so re-encoding keeps it.
            41 -> try { shape = Flag.Shape.ADAPTER.decode(reader) } catch (e: ProtoAdapter.EnumConstantNotFoundException) { reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong()) }
            42 -> try { position = ScreenPosition.ADAPTER.decode(reader) } catch (e: ProtoAdapter.EnumConstantNotFoundException) { reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong()) }
            4 -> try { style = Flag.Style.ADAPTER.decode(reader) } catch (e: ProtoAdapter.EnumConstantNotFoundException) { reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong()) }
            else -> reader.readUnknownField(tag)
          }
        }
        return Flag(
          border_color = border_color,
          scale = scale,
          shape = shape,
          position = position,
          style = style,
          unknownFields = unknownFields
        )
      }

      // Redaction here only drops unknownFields and keeps all five known fields as they are.
      override fun redact(value: Flag): Flag = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
