/*
 * Defines Annotation, an immutable proto3 message from route.proto, plus the ProtoAdapter that
 * sizes, writes, reads and redacts it. Callers build instances with named constructor arguments or
 * with copy, and turn them into bytes and back only through Annotation.ADAPTER. Encoding walks the
 * fields in declaration order and leaves out non-null scalars that hold their default value.
 * Decoding dispatches on tag numbers and puts any tag it does not know into unknownFields, so that
 * data is written back when the message is encoded again. Equality and hashing cover every field
 * plus unknownFields, and the hash is cached after its first use.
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
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.redactElements
import com.squareup.wire.internal.sanitize
import okio.ByteString

/**
 * Fields come in two kinds. Non-null fields are marked OMIT_IDENTITY: for them the zero value (an
 * empty string or 0f) means absent and is never put on the wire. Nullable fields treat null as
 * absent, and any non-null value is written, even 0 or an empty string. Tag numbers do not follow
 * declaration order: element_placement_lng uses tag 17 but sits between tags 13 and 14, and
 * schemaIndex records its position in the declaration.
 */
public class Annotation(
  @WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 0,
  )
  public val frame_name: String = "",
  @WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 1,
  )
  public val text: String = "",
  @WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 2,
  )
  public val font_family: String? = null,
  @WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 3,
  )
  public val font_color: String? = null,
  @WireField(
    tag = 5,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    schemaIndex = 4,
  )
  public val frame_color: Int? = null,
  @WireField(
    tag = 6,
    adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 5,
  )
  public val svg_scale: Float = 0f,
  @WireField(
    tag = 7,
    adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 6,
  )
  public val offset_x: Float = 0f,
  @WireField(
    tag = 8,
    adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 7,
  )
  public val offset_y: Float = 0f,
  @WireField(
    tag = 9,
    adapter = "com.obtarix.routemap.AspectRatio#ADAPTER",
    schemaIndex = 8,
  )
  public val aspect_ratio: AspectRatio? = null,
  media: List<AnnotationMedia> = emptyList(),
  @WireField(
    tag = 11,
    adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 10,
  )
  public val duration: Float = 0f,
  @WireField(
    tag = 12,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 11,
  )
  public val element_id: String? = null,
  @WireField(
    tag = 13,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    schemaIndex = 12,
  )
  public val element_placement_lat: Double? = null,
  @WireField(
    tag = 17,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    schemaIndex = 13,
  )
  public val element_placement_lng: Double? = null,
  @WireField(
    tag = 14,
    adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
    schemaIndex = 14,
  )
  public val element_user_scale: Float? = null,
  @WireField(
    tag = 15,
    adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
    schemaIndex = 15,
  )
  public val element_z_rotation: Float? = null,
  @WireField(
    tag = 16,
    adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
    schemaIndex = 16,
  )
  public val element_duration: Float? = null,
  @WireField(
    tag = 18,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    schemaIndex = 17,
  )
  public val element_placement_bearing: Double? = null,
  @WireField(
    tag = 19,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 18,
  )
  public val element_animation_type: String? = null,
  @WireField(
    tag = 20,
    adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
    schemaIndex = 19,
  )
  public val element_orbit_fraction: Float? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<Annotation, Nothing>(ADAPTER, unknownFields) {
  // Declared in the body because the constructor parameter media is not itself a property. The
  // stored list is the one immutableCopyOf returns, and schemaIndex 9 keeps the field's place
  // between aspect_ratio and duration.
  @WireField(
    tag = 10,
    adapter = "com.obtarix.routemap.AnnotationMedia#ADAPTER",
    label = WireField.Label.REPEATED,
    schemaIndex = 9,
  )
  public val media: List<AnnotationMedia> = immutableCopyOf("media", media)

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  // Hidden from Kotlin callers and typed Nothing: any call throws AssertionError, so a changed
  // instance has to be made with copy instead.
  public override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  // Compares unknownFields first, then every field in declaration order. Two messages that differ
  // only in unrecognized bytes read from the wire are therefore unequal. Non-null Float fields are
  // compared with Kotlin's primitive !=, while nullable Float and Double fields compare boxed
  // values.
  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Annotation) return false
    if (unknownFields != other.unknownFields) return false
    if (frame_name != other.frame_name) return false
    if (text != other.text) return false
    if (font_family != other.font_family) return false
    if (font_color != other.font_color) return false
    if (frame_color != other.frame_color) return false
    if (svg_scale != other.svg_scale) return false
    if (offset_x != other.offset_x) return false
    if (offset_y != other.offset_y) return false
    if (aspect_ratio != other.aspect_ratio) return false
    if (media != other.media) return false
    if (duration != other.duration) return false
    if (element_id != other.element_id) return false
    if (element_placement_lat != other.element_placement_lat) return false
    if (element_placement_lng != other.element_placement_lng) return false
    if (element_user_scale != other.element_user_scale) return false
    if (element_z_rotation != other.element_z_rotation) return false
    if (element_duration != other.element_duration) return false
    if (element_placement_bearing != other.element_placement_bearing) return false
    if (element_animation_type != other.element_animation_type) return false
    if (element_orbit_fraction != other.element_orbit_fraction) return false
    return true
  }

  // The hashCode field inherited from Message holds 0 until the first call. The result is then
  // stored there so later calls return it directly, but a hash that truly works out to 0 is
  // recomputed on every call. Each step multiplies by 37 and adds the next field's hash, using 0
  // for a null field. For example, if unknownFields hashes to u and frame_name to f, the first two
  // steps give u*37 + f.
  public override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + frame_name.hashCode()
      result = result * 37 + text.hashCode()
      result = result * 37 + (font_family?.hashCode() ?: 0)
      result = result * 37 + (font_color?.hashCode() ?: 0)
      result = result * 37 + (frame_color?.hashCode() ?: 0)
      result = result * 37 + svg_scale.hashCode()
      result = result * 37 + offset_x.hashCode()
      result = result * 37 + offset_y.hashCode()
      result = result * 37 + (aspect_ratio?.hashCode() ?: 0)
      result = result * 37 + media.hashCode()
      result = result * 37 + duration.hashCode()
      result = result * 37 + (element_id?.hashCode() ?: 0)
      result = result * 37 + (element_placement_lat?.hashCode() ?: 0)
      result = result * 37 + (element_placement_lng?.hashCode() ?: 0)
      result = result * 37 + (element_user_scale?.hashCode() ?: 0)
      result = result * 37 + (element_z_rotation?.hashCode() ?: 0)
      result = result * 37 + (element_duration?.hashCode() ?: 0)
      result = result * 37 + (element_placement_bearing?.hashCode() ?: 0)
      result = result * 37 + (element_animation_type?.hashCode() ?: 0)
      result = result * 37 + (element_orbit_fraction?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  // Strings pass through sanitize before printing. The non-null fields frame_name, text,
  // svg_scale, offset_x, offset_y and duration always appear, even at their defaults. Nullable
  // fields appear only when non-null, and media only when non-empty; unknownFields never appear.
  public override fun toString(): String {
    val result = mutableListOf<String>()
    result += """frame_name=${sanitize(frame_name)}"""
    result += """text=${sanitize(text)}"""
    if (font_family != null) result += """font_family=${sanitize(font_family)}"""
    if (font_color != null) result += """font_color=${sanitize(font_color)}"""
    if (frame_color != null) result += """frame_color=$frame_color"""
    result += """svg_scale=$svg_scale"""
    result += """offset_x=$offset_x"""
    result += """offset_y=$offset_y"""
    if (aspect_ratio != null) result += """aspect_ratio=$aspect_ratio"""
    if (media.isNotEmpty()) result += """media=$media"""
    result += """duration=$duration"""
    if (element_id != null) result += """element_id=${sanitize(element_id)}"""
    if (element_placement_lat != null) result += """element_placement_lat=$element_placement_lat"""
    if (element_placement_lng != null) result += """element_placement_lng=$element_placement_lng"""
    if (element_user_scale != null) result += """element_user_scale=$element_user_scale"""
    if (element_z_rotation != null) result += """element_z_rotation=$element_z_rotation"""
    if (element_duration != null) result += """element_duration=$element_duration"""
    if (element_placement_bearing != null) result +=
        """element_placement_bearing=$element_placement_bearing"""
    if (element_animation_type != null) result +=
        """element_animation_type=${sanitize(element_animation_type)}"""
    if (element_orbit_fraction != null) result += """element_orbit_fraction=$element_orbit_fraction"""
    return result.joinToString(prefix = "Annotation{", separator = ", ", postfix = "}")
  }

  // Every parameter defaults to the current value, including unknownFields, so copy(text = "x")
  // keeps any unrecognized wire data. A media list passed in goes through the constructor's
  // immutableCopyOf again.
  public fun copy(
    frame_name: String = this.frame_name,
    text: String = this.text,
    font_family: String? = this.font_family,
    font_color: String? = this.font_color,
    frame_color: Int? = this.frame_color,
    svg_scale: Float = this.svg_scale,
    offset_x: Float = this.offset_x,
    offset_y: Float = this.offset_y,
    aspect_ratio: AspectRatio? = this.aspect_ratio,
    media: List<AnnotationMedia> = this.media,
    duration: Float = this.duration,
    element_id: String? = this.element_id,
    element_placement_lat: Double? = this.element_placement_lat,
    element_placement_lng: Double? = this.element_placement_lng,
    element_user_scale: Float? = this.element_user_scale,
    element_z_rotation: Float? = this.element_z_rotation,
    element_duration: Float? = this.element_duration,
    element_placement_bearing: Double? = this.element_placement_bearing,
    element_animation_type: String? = this.element_animation_type,
    element_orbit_fraction: Float? = this.element_orbit_fraction,
    unknownFields: ByteString = this.unknownFields,
  ): Annotation = Annotation(frame_name, text, font_family, font_color, frame_color, svg_scale,
      offset_x, offset_y, aspect_ratio, media, duration, element_id, element_placement_lat,
      element_placement_lng, element_user_scale, element_z_rotation, element_duration,
      element_placement_bearing, element_animation_type, element_orbit_fraction, unknownFields)

  public companion object {
    // A single shared adapter, also handed to the Message base through the constructor. It reads
    // and writes the LENGTH_DELIMITED proto3 form under the type URL given here. encodedSize, both
    // encode overloads and decode must stay in agreement field by field.
    @JvmField
    public val ADAPTER: ProtoAdapter<Annotation> = object : ProtoAdapter<Annotation>(
      FieldEncoding.LENGTH_DELIMITED, 
      Annotation::class, 
      "type.googleapis.com/Annotation", 
      Syntax.PROTO_3, 
      null, 
      "route.proto"
    ) {
      // Must return exactly the number of bytes encode(ProtoWriter) produces, because a
      // length-delimited field that embeds this message is prefixed with this size. For that
      // reason each omission check here mirrors the one in encode. Nullable fields and the
      // repeated media list go straight to encodedSizeWithTag, which handles the null or empty
      // case itself.
      public override fun encodedSize(`value`: Annotation): Int {
        var size = value.unknownFields.size
        if (value.frame_name != "") size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.frame_name)
        if (value.text != "") size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
        size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.font_family)
        size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.font_color)
        size += ProtoAdapter.INT32.encodedSizeWithTag(5, value.frame_color)
        // 0f != 0f is false, and -0f also compares equal to 0f, so both are skipped and a -0f
        // decodes back as 0f. NaN is not equal to 0f, so it is counted.
        if (value.svg_scale != 0f) size += ProtoAdapter.FLOAT.encodedSizeWithTag(6, value.svg_scale)
        if (value.offset_x != 0f) size += ProtoAdapter.FLOAT.encodedSizeWithTag(7, value.offset_x)
        if (value.offset_y != 0f) size += ProtoAdapter.FLOAT.encodedSizeWithTag(8, value.offset_y)
        size += AspectRatio.ADAPTER.encodedSizeWithTag(9, value.aspect_ratio)
        size += AnnotationMedia.ADAPTER.asRepeated().encodedSizeWithTag(10, value.media)
        if (value.duration != 0f) size += ProtoAdapter.FLOAT.encodedSizeWithTag(11, value.duration)
        size += ProtoAdapter.STRING.encodedSizeWithTag(12, value.element_id)
        size += ProtoAdapter.DOUBLE.encodedSizeWithTag(13, value.element_placement_lat)
        size += ProtoAdapter.DOUBLE.encodedSizeWithTag(17, value.element_placement_lng)
        size += ProtoAdapter.FLOAT.encodedSizeWithTag(14, value.element_user_scale)
        size += ProtoAdapter.FLOAT.encodedSizeWithTag(15, value.element_z_rotation)
        size += ProtoAdapter.FLOAT.encodedSizeWithTag(16, value.element_duration)
        size += ProtoAdapter.DOUBLE.encodedSizeWithTag(18, value.element_placement_bearing)
        size += ProtoAdapter.STRING.encodedSizeWithTag(19, value.element_animation_type)
        size += ProtoAdapter.FLOAT.encodedSizeWithTag(20, value.element_orbit_fraction)
        return size
      }

      // Writes fields in declaration order, so tag 17 is written between 13 and 14; a reader must
      // not expect ascending tags. The omission checks match encodedSize and the reverse encoder.
      public override fun encode(writer: ProtoWriter, `value`: Annotation) {
        if (value.frame_name != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.frame_name)
        if (value.text != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.font_family)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.font_color)
        ProtoAdapter.INT32.encodeWithTag(writer, 5, value.frame_color)
        if (value.svg_scale != 0f) ProtoAdapter.FLOAT.encodeWithTag(writer, 6, value.svg_scale)
        if (value.offset_x != 0f) ProtoAdapter.FLOAT.encodeWithTag(writer, 7, value.offset_x)
        if (value.offset_y != 0f) ProtoAdapter.FLOAT.encodeWithTag(writer, 8, value.offset_y)
        AspectRatio.ADAPTER.encodeWithTag(writer, 9, value.aspect_ratio)
        AnnotationMedia.ADAPTER.asRepeated().encodeWithTag(writer, 10, value.media)
        if (value.duration != 0f) ProtoAdapter.FLOAT.encodeWithTag(writer, 11, value.duration)
        ProtoAdapter.STRING.encodeWithTag(writer, 12, value.element_id)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 13, value.element_placement_lat)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 17, value.element_placement_lng)
        ProtoAdapter.FLOAT.encodeWithTag(writer, 14, value.element_user_scale)
        ProtoAdapter.FLOAT.encodeWithTag(writer, 15, value.element_z_rotation)
        ProtoAdapter.FLOAT.encodeWithTag(writer, 16, value.element_duration)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 18, value.element_placement_bearing)
        ProtoAdapter.STRING.encodeWithTag(writer, 19, value.element_animation_type)
        ProtoAdapter.FLOAT.encodeWithTag(writer, 20, value.element_orbit_fraction)
        // Unknown fields are written last, after all known ones, so a decode-then-encode round
        // trip keeps them, though not necessarily at their original position.
        writer.writeBytes(value.unknownFields)
      }

      // ReverseProtoWriter builds its output from the end backwards, so this overload makes the
      // same writes as the forward encode in exactly the opposite order, giving the same final
      // bytes. Adding or moving a field means changing both lists at mirrored positions.
      public override fun encode(writer: ReverseProtoWriter, `value`: Annotation) {
        // Written first here so that it ends up last in the output, matching the forward encoder.
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.FLOAT.encodeWithTag(writer, 20, value.element_orbit_fraction)
        ProtoAdapter.STRING.encodeWithTag(writer, 19, value.element_animation_type)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 18, value.element_placement_bearing)
        ProtoAdapter.FLOAT.encodeWithTag(writer, 16, value.element_duration)
        ProtoAdapter.FLOAT.encodeWithTag(writer, 15, value.element_z_rotation)
        ProtoAdapter.FLOAT.encodeWithTag(writer, 14, value.element_user_scale)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 17, value.element_placement_lng)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 13, value.element_placement_lat)
        ProtoAdapter.STRING.encodeWithTag(writer, 12, value.element_id)
        if (value.duration != 0f) ProtoAdapter.FLOAT.encodeWithTag(writer, 11, value.duration)
        AnnotationMedia.ADAPTER.asRepeated().encodeWithTag(writer, 10, value.media)
        AspectRatio.ADAPTER.encodeWithTag(writer, 9, value.aspect_ratio)
        if (value.offset_y != 0f) ProtoAdapter.FLOAT.encodeWithTag(writer, 8, value.offset_y)
        if (value.offset_x != 0f) ProtoAdapter.FLOAT.encodeWithTag(writer, 7, value.offset_x)
        if (value.svg_scale != 0f) ProtoAdapter.FLOAT.encodeWithTag(writer, 6, value.svg_scale)
        ProtoAdapter.INT32.encodeWithTag(writer, 5, value.frame_color)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.font_color)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.font_family)
        if (value.text != "") ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text)
        if (value.frame_name != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.frame_name)
      }

      // Each local starts at the value the constructor would use, so a tag missing from the input
      // leaves that default. If a scalar tag appears more than once, the last value wins. media
      // instead gains one element for each tag-10 occurrence, in input order.
      public override fun decode(reader: ProtoReader): Annotation {
        var frame_name: String = ""
        var text: String = ""
        var font_family: String? = null
        var font_color: String? = null
        var frame_color: Int? = null
        var svg_scale: Float = 0f
        var offset_x: Float = 0f
        var offset_y: Float = 0f
        var aspect_ratio: AspectRatio? = null
        val media = mutableListOf<AnnotationMedia>()
        var duration: Float = 0f
        var element_id: String? = null
        var element_placement_lat: Double? = null
        var element_placement_lng: Double? = null
        var element_user_scale: Float? = null
        var element_z_rotation: Float? = null
        var element_duration: Float? = null
        var element_placement_bearing: Double? = null
        var element_animation_type: String? = null
        var element_orbit_fraction: Float? = null
        // forEachTag loops over every tag in the message body. It returns the bytes of all fields
        // passed to readUnknownField or addUnknownField, and those bytes become the message's
        // unknownFields.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> frame_name = ProtoAdapter.STRING.decode(reader)
            2 -> text = ProtoAdapter.STRING.decode(reader)
            3 -> font_family = ProtoAdapter.STRING.decode(reader)
            4 -> font_color = ProtoAdapter.STRING.decode(reader)
            5 -> frame_color = ProtoAdapter.INT32.decode(reader)
            6 -> svg_scale = ProtoAdapter.FLOAT.decode(reader)
            7 -> offset_x = ProtoAdapter.FLOAT.decode(reader)
            8 -> offset_y = ProtoAdapter.FLOAT.decode(reader)
            // A number AspectRatio.ADAPTER cannot map throws EnumConstantNotFoundException.
            // Instead of failing, decode records the raw number as a varint unknown field under
            // tag 9 and leaves aspect_ratio as it was. A later encode writes that number back out
            // through unknownFields.
            9 -> try {
              aspect_ratio = AspectRatio.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              // Unrecognized enum values are preserved as unknown fields.
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            10 -> media.add(AnnotationMedia.ADAPTER.decode(reader))
            11 -> duration = ProtoAdapter.FLOAT.decode(reader)
            12 -> element_id = ProtoAdapter.STRING.decode(reader)
            13 -> element_placement_lat = ProtoAdapter.DOUBLE.decode(reader)
            14 -> element_user_scale = ProtoAdapter.FLOAT.decode(reader)
            15 -> element_z_rotation = ProtoAdapter.FLOAT.decode(reader)
            16 -> element_duration = ProtoAdapter.FLOAT.decode(reader)
            // Branches are keyed by tag rather than by declaration order, so tag 17 fills
            // element_placement_lng here.
            17 -> element_placement_lng = ProtoAdapter.DOUBLE.decode(reader)
            18 -> element_placement_bearing = ProtoAdapter.DOUBLE.decode(reader)
            19 -> element_animation_type = ProtoAdapter.STRING.decode(reader)
            20 -> element_orbit_fraction = ProtoAdapter.FLOAT.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // The mutable media list is handed to the constructor, which stores the result of
        // immutableCopyOf rather than this list.
        return Annotation(
          frame_name = frame_name,
          text = text,
          font_family = font_family,
          font_color = font_color,
          frame_color = frame_color,
          svg_scale = svg_scale,
          offset_x = offset_x,
          offset_y = offset_y,
          aspect_ratio = aspect_ratio,
          media = media,
          duration = duration,
          element_id = element_id,
          element_placement_lat = element_placement_lat,
          element_placement_lng = element_placement_lng,
          element_user_scale = element_user_scale,
          element_z_rotation = element_z_rotation,
          element_duration = element_duration,
          element_placement_bearing = element_placement_bearing,
          element_animation_type = element_animation_type,
          element_orbit_fraction = element_orbit_fraction,
          unknownFields = unknownFields
        )
      }

      // Clears unknownFields and redacts each media element with AnnotationMedia.ADAPTER. Every
      // other field is kept unchanged, since none of them is marked as redacted.
      public override fun redact(`value`: Annotation): Annotation = value.copy(
        media = value.media.redactElements(AnnotationMedia.ADAPTER),
        unknownFields = ByteString.EMPTY
      )
    }

    // Fixed serialVersionUID used by Java serialization; changing it makes previously serialized
    // instances incompatible.
    private const val serialVersionUID: Long = 0L
  }
}
