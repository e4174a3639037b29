/*
 * Holds the display settings for one media item as an immutable proto3 message and converts it to
 * and from protobuf bytes through the ADAPTER in its companion. Each field has a default value: an
 * empty string, MEDIA_TYPE_IMAGE or 0f. The adapter's encodedSize, both encode methods and decode
 * treat a field equal to its default as absent, so all four must change together when a field is
 * added. Tags the adapter does not recognise are kept as raw bytes in unknownFields, written back
 * out on encode and included in equals and hashCode.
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
import com.squareup.wire.internal.sanitize
import kotlin.DeprecationLevel
import kotlin.jvm.JvmField
import okio.ByteString

/**
 * 注釈に紐づくメディアの表示設定。
 */
class AnnotationMedia(
  media_uri: String = "",
  media_type: MediaType = MediaType.MEDIA_TYPE_IMAGE,
  from: Float = 0f,
  to: Float = 0f,
  crop_offset_x: Float = 0f,
  crop_offset_y: Float = 0f,
  crop_scale: Float = 0f,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<AnnotationMedia, Nothing>(ADAPTER, unknownFields) {
  /**
   * Each tag number here must match the tag used in encodedSize, both encode methods and decode;
   * OMIT_IDENTITY means a field holding its default value is left out of the encoded bytes.
   */
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 0,
  )
  val media_uri: String = media_uri

  @field:WireField(
    tag = 2,
    adapter = "com.obtarix.routemap.MediaType#ADAPTER",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 1,
  )
  val media_type: MediaType = media_type

  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 2,
  )
  val from: Float = from

  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 3,
  )
  val to: Float = to

  @field:WireField(
    tag = 5,
    adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 4,
  )
  val crop_offset_x: Float = crop_offset_x

  @field:WireField(
    tag = 6,
    adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 5,
  )
  val crop_offset_y: Float = crop_offset_y

  @field:WireField(
    tag = 7,
    adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 6,
  )
  val crop_scale: Float = crop_scale

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Throws on every call instead of returning a builder, so a changed instance has to be made with
   * copy.
   */
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * Two messages are equal only if their unknownFields bytes match and every declared field
   * matches, so a message decoded with extra unrecognised tags differs from one built directly
   * with the same field values.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is AnnotationMedia) return false
    if (unknownFields != other.unknownFields) return false
    if (media_uri != other.media_uri) return false
    if (media_type != other.media_type) return false
    if (from != other.from) return false
    if (to != other.to) return false
    if (crop_offset_x != other.crop_offset_x) return false
    if (crop_offset_y != other.crop_offset_y) return false
    if (crop_scale != other.crop_scale) return false
    return true
  }

  /**
   * The result is cached in the inherited hashCode field, where 0 means not yet computed, so a
   * hash that really comes out as 0 is recomputed on every call. Each field is folded in with a
   * multiplier of 37, starting from unknownFields.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + media_uri.hashCode()
      result = result * 37 + media_type.hashCode()
      result = result * 37 + from.hashCode()
      result = result * 37 + to.hashCode()
      result = result * 37 + crop_offset_x.hashCode()
      result = result * 37 + crop_offset_y.hashCode()
      result = result * 37 + crop_scale.hashCode()
      hashCode = result
    }
    return result
  }

  /**
   * Only media_uri passes through sanitize; the enum and float values are printed as they are.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """media_uri=${sanitize(media_uri)}"""
    result += """media_type=$media_type"""
    result += """from=$from"""
    result += """to=$to"""
    result += """crop_offset_x=$crop_offset_x"""
    result += """crop_offset_y=$crop_offset_y"""
    result += """crop_scale=$crop_scale"""
    return result.joinToString(prefix = "AnnotationMedia{", separator = ", ", postfix = "}")
  }

  /**
   * Any argument left out keeps this instance's value, including unknownFields, so a copy still
   * re-encodes the unrecognised tags of the original.
   */
  fun copy(
    media_uri: String = this.media_uri,
    media_type: MediaType = this.media_type,
    from: Float = this.from,
    to: Float = this.to,
    crop_offset_x: Float = this.crop_offset_x,
    crop_offset_y: Float = this.crop_offset_y,
    crop_scale: Float = this.crop_scale,
    unknownFields: ByteString = this.unknownFields,
  ): AnnotationMedia = AnnotationMedia(media_uri, media_type, from, to, crop_offset_x,
      crop_offset_y, crop_scale, unknownFields)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<AnnotationMedia> = object : ProtoAdapter<AnnotationMedia>(
      FieldEncoding.LENGTH_DELIMITED, 
      AnnotationMedia::class, 
      "type.googleapis.com/AnnotationMedia", 
      Syntax.PROTO_3, 
      null, 
      "route.proto"
    ) {
      // Adds the length of unknownFields to the tagged size of each non-default field, and must
      // skip exactly the fields that encode skips. For example, a message with only from = 1.5f
      // and no unknown fields measures 5 bytes: 1 tag byte plus 4 fixed bytes for the float. A
      // media_uri of "ab" would add 4 more: 1 tag byte, 1 length byte and 2 data bytes.
      override fun encodedSize(`value`: AnnotationMedia): Int {
        var size = value.unknownFields.size
        if (value.media_uri != "") size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.media_uri)
        if (value.media_type != MediaType.MEDIA_TYPE_IMAGE) size +=
            MediaType.ADAPTER.encodedSizeWithTag(2, value.media_type)
        // equals(0f) compares the way Float.equals does, so -0f does not count as the default; it
        // is still written, and its sign survives decoding.
        if (!value.from.equals(0f)) size += ProtoAdapter.FLOAT.encodedSizeWithTag(3, value.from)
        if (!value.to.equals(0f)) size += ProtoAdapter.FLOAT.encodedSizeWithTag(4, value.to)
        if (!value.crop_offset_x.equals(0f)) size +=
            ProtoAdapter.FLOAT.encodedSizeWithTag(5, value.crop_offset_x)
        if (!value.crop_offset_y.equals(0f)) size +=
            ProtoAdapter.FLOAT.encodedSizeWithTag(6, value.crop_offset_y)
        if (!value.crop_scale.equals(0f)) size += ProtoAdapter.FLOAT.encodedSizeWithTag(7, value.crop_scale)
        return size
      }

      // Writes the fields in ascending tag order and appends the unknown bytes last.
      override fun encode(writer: ProtoWriter, `value`: AnnotationMedia) {
        if (value.media_uri != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.media_uri)
        if (value.media_type != MediaType.MEDIA_TYPE_IMAGE) MediaType.ADAPTER.encodeWithTag(writer,
            2, value.media_type)
        if (!value.from.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.from)
        if (!value.to.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 4, value.to)
        if (!value.crop_offset_x.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 5,
            value.crop_offset_x)
        if (!value.crop_offset_y.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 6,
            value.crop_offset_y)
        if (!value.crop_scale.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 7, value.crop_scale)
        writer.writeBytes(value.unknownFields)
      }

      // ReverseProtoWriter fills its buffer from the end, so the calls run in the opposite order,
      // unknownFields first and tag 1 last. The bytes come out in the same layout as the forward
      // encode.
      override fun encode(writer: ReverseProtoWriter, `value`: AnnotationMedia) {
        writer.writeBytes(value.unknownFields)
        if (!value.crop_scale.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 7, value.crop_scale)
        if (!value.crop_offset_y.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 6,
            value.crop_offset_y)
        if (!value.crop_offset_x.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 5,
            value.crop_offset_x)
        if (!value.to.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 4, value.to)
        if (!value.from.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.from)
        if (value.media_type != MediaType.MEDIA_TYPE_IMAGE)
            MediaType.ADAPTER.encodeWithTag(writer, 2, value.media_type)
        if (value.media_uri != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.media_uri)
      }

      // Every local starts at its default, so a tag missing from the input leaves that field at
      // its default. If a tag appears more than once, the later value overwrites the earlier one.
      // forEachTag returns the bytes gathered by readUnknownField and addUnknownField.
      override fun decode(reader: ProtoReader): AnnotationMedia {
        var media_uri: String = ""
        var media_type: MediaType = MediaType.MEDIA_TYPE_IMAGE
        var from: Float = 0f
        var to: Float = 0f
        var crop_offset_x: Float = 0f
        var crop_offset_y: Float = 0f
        var crop_scale: Float = 0f
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> media_uri = ProtoAdapter.STRING.decode(reader)
            2 ->
                try {
                  // A number that MediaType does not define makes decode throw. The raw number is
                  // then stored as an unknown varint for tag 2, so it is written back on
                  // re-encode, and media_type keeps the value it already had.
                  media_type = MediaType.ADAPTER.decode(reader)
                } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                  reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                }
            3 -> from = ProtoAdapter.FLOAT.decode(reader)
            4 -> to = ProtoAdapter.FLOAT.decode(reader)
            5 -> crop_offset_x = ProtoAdapter.FLOAT.decode(reader)
            6 -> crop_offset_y = ProtoAdapter.FLOAT.decode(reader)
            7 -> crop_scale = ProtoAdapter.FLOAT.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return AnnotationMedia(
          media_uri = media_uri,
          media_type = media_type,
          from = from,
          to = to,
          crop_offset_x = crop_offset_x,
          crop_offset_y = crop_offset_y,
          crop_scale = crop_scale,
          unknownFields = unknownFields
        )
      }

      // Only unknownFields is cleared; every declared field is kept as it is.
      override fun redact(`value`: AnnotationMedia): AnnotationMedia = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
