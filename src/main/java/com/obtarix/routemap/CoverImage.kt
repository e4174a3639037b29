/*
 * Holds the cover-image settings of a route map as an immutable protobuf message and converts it
 * to and from the proto3 wire format through the companion ADAPTER. Instances are built by the
 * constructor, by copy, or by ADAPTER.decode, which reads tagged fields into local defaults before
 * calling the constructor. encodedSize, both encode overloads and decode must agree on the same
 * tag numbers and the same default-skipping rules, or round trips lose or misplace data. Bytes
 * with tags this class does not recognise are kept in unknownFields and written back unchanged
 * when the message is encoded.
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
import okio.ByteString

/**
 * Tags 6 and 9 are not declared here, so input carrying them is read by the else branch of decode
 * and ends up in unknownFields.
 */
public class CoverImage(
  use_for_intro: Boolean = false,
  color: Int = 0,
  text: String = "",
  add_text: Boolean = false,
  grid_captions: List<String> = emptyList(),
  days_text: String = "",
  distance_text: String = "",
  cover_style: CoverStyle = CoverStyle.COVER_STYLE_NONE,
  terra_ink_theme: TerraInkThemeId = TerraInkThemeId.TERRA_INK_THEME_MIDNIGHT_BLUE,
  grid_image_uris: List<String> = emptyList(),
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<CoverImage, Nothing>(ADAPTER, unknownFields) {
  /**
   * Whether the cover image is used in the intro
   */
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 0,
  )
  public val use_for_intro: Boolean = use_for_intro

  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 1,
  )
  /**
   * Holds an unsigned 32-bit value in a signed Int, so values above Int.MAX_VALUE appear negative;
   * -1 encodes as a five-byte varint.
   */
  public val color: Int = color

  /**
   * Text on image
   */
  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 2,
  )
  public val text: String = text

  /**
   * If text on image
   */
  @field:WireField(
    tag = 5,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 3,
  )
  public val add_text: Boolean = add_text

  @field:WireField(
    tag = 7,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.REPEATED,
    schemaIndex = 4,
  )
  /**
   * The given list goes through immutableCopyOf, so changing the caller's list later does not
   * alter this message.
   */
  public val grid_captions: List<String> =
      com.squareup.wire.internal.immutableCopyOf("grid_captions", grid_captions)

  @field:WireField(
    tag = 8,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 5,
  )
  public val days_text: String = days_text

  @field:WireField(
    tag = 10,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 6,
  )
  public val distance_text: String = distance_text

  @field:WireField(
    tag = 11,
    adapter = "com.obtarix.routemap.CoverStyle#ADAPTER",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 7,
  )
  public val cover_style: CoverStyle = cover_style

  @field:WireField(
    tag = 12,
    adapter = "com.obtarix.routemap.TerraInkThemeId#ADAPTER",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 8,
  )
  public val terra_ink_theme: TerraInkThemeId = terra_ink_theme

  @field:WireField(
    tag = 13,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.REPEATED,
    schemaIndex = 9,
  )
  public val grid_image_uris: List<String> =
      com.squareup.wire.internal.immutableCopyOf("grid_image_uris", grid_image_uris)

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Always throws AssertionError, and the HIDDEN level keeps it out of Kotlin callers; use copy to
   * derive changed instances.
   */
  override public fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * Compares unknownFields as well, so two messages with equal declared fields but different
   * unrecognised bytes are not equal.
   */
  override public fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is CoverImage) return false
    if (unknownFields != other.unknownFields) return false
    if (use_for_intro != other.use_for_intro) return false
    if (color != other.color) return false
    if (text != other.text) return false
    if (add_text != other.add_text) return false
    if (grid_captions != other.grid_captions) return false
    if (days_text != other.days_text) return false
    if (distance_text != other.distance_text) return false
    if (cover_style != other.cover_style) return false
    if (terra_ink_theme != other.terra_ink_theme) return false
    if (grid_image_uris != other.grid_image_uris) return false
    return true
  }

  override public fun hashCode(): Int {
    // Uses the cached hashCode field from Message, where 0 means not yet computed; a message whose
    // hash really comes to 0 is recomputed on each call.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      // Mixes each field into the running result by multiplying by 37, in declaration order, so
      // equal messages always produce equal hashes.
      result = result * 37 + use_for_intro.hashCode()
      result = result * 37 + color.hashCode()
      result = result * 37 + text.hashCode()
      result = result * 37 + add_text.hashCode()
      result = result * 37 + grid_captions.hashCode()
      result = result * 37 + days_text.hashCode()
      result = result * 37 + distance_text.hashCode()
      result = result * 37 + cover_style.hashCode()
      result = result * 37 + terra_ink_theme.hashCode()
      result = result * 37 + grid_image_uris.hashCode()
      hashCode = result
    }
    return result
  }

  /**
   * Scalar fields are always listed, but a repeated field is listed only when it is non-empty;
   * strings pass through sanitize before they are added.
   */
  override public fun toString(): String {
    val result = mutableListOf<String>()
    result += """use_for_intro=$use_for_intro"""
    result += """color=$color"""
    result += """text=${sanitize(text)}"""
    result += """add_text=$add_text"""
    if (grid_captions.isNotEmpty()) result += """grid_captions=${sanitize(grid_captions)}"""
    result += """days_text=${sanitize(days_text)}"""
    result += """distance_text=${sanitize(distance_text)}"""
    result += """cover_style=$cover_style"""
    result += """terra_ink_theme=$terra_ink_theme"""
    if (grid_image_uris.isNotEmpty()) result += """grid_image_uris=${sanitize(grid_image_uris)}"""
    return result.joinToString(prefix = "CoverImage{", separator = ", ", postfix = "}")
  }

  /**
   * Any argument left out keeps the current value, and the constructor builds a new instance each
   * time, so the original stays unchanged.
   */
  public fun copy(
    use_for_intro: Boolean = this.use_for_intro,
    color: Int = this.color,
    text: String = this.text,
    add_text: Boolean = this.add_text,
    grid_captions: List<String> = this.grid_captions,
    days_text: String = this.days_text,
    distance_text: String = this.distance_text,
    cover_style: CoverStyle = this.cover_style,
    terra_ink_theme: TerraInkThemeId = this.terra_ink_theme,
    grid_image_uris: List<String> = this.grid_image_uris,
    unknownFields: ByteString = this.unknownFields,
  ): CoverImage = CoverImage(use_for_intro, color, text, add_text, grid_captions, days_text,
      distance_text, cover_style, terra_ink_theme, grid_image_uris, unknownFields)

  public companion object {
    // @JvmField exposes ADAPTER as a static field to Java, and the constructor passes the same
    // instance to Message.
    @JvmField
    public val ADAPTER: ProtoAdapter<CoverImage> = object : ProtoAdapter<CoverImage>(
      FieldEncoding.LENGTH_DELIMITED, 
      CoverImage::class, 
      "type.googleapis.com/CoverImage", 
      Syntax.PROTO_3, 
      null, 
      "animation_state.proto"
    ) {
      // Must mirror encode exactly, since writers use this size for length prefixes; for example,
      // color = 5 adds 2 bytes (a one-byte key for tag 3 plus a one-byte varint), and text = "abc"
      // adds 5 (key, length, three bytes).
      override fun encodedSize(`value`: CoverImage): Int {
        var size = value.unknownFields.size
        if (value.use_for_intro != false) size += ProtoAdapter.BOOL.encodedSizeWithTag(2,
            value.use_for_intro)
        if (value.color != 0) size += ProtoAdapter.UINT32.encodedSizeWithTag(3, value.color)
        // A field equal to its proto3 default adds nothing, so a decoded message cannot tell a
        // default that was sent from one that was absent.
        if (value.text != "") size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.text)
        if (value.add_text != false) size += ProtoAdapter.BOOL.encodedSizeWithTag(5, value.add_text)
        // Repeated fields are not guarded by a check: an empty list adds 0 bytes, and each element
        // adds its own key and length prefix.
        size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(7, value.grid_captions)
        if (value.days_text != "") size += ProtoAdapter.STRING.encodedSizeWithTag(8,
            value.days_text)
        if (value.distance_text != "") size += ProtoAdapter.STRING.encodedSizeWithTag(10,
            value.distance_text)
        // The enum fields are skipped only when they equal the same default constant that decode
        // starts from, so omitting them decodes back to the same value.
        if (value.cover_style != CoverStyle.COVER_STYLE_NONE) size +=
            CoverStyle.ADAPTER.encodedSizeWithTag(11, value.cover_style)
        if (value.terra_ink_theme != TerraInkThemeId.TERRA_INK_THEME_MIDNIGHT_BLUE) size +=
            TerraInkThemeId.ADAPTER.encodedSizeWithTag(12, value.terra_ink_theme)
        size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(13, value.grid_image_uris)
        return size
      }

      // Writes fields in ascending tag order and then appends unknownFields last, keeping
      // unrecognised data in the output.
      override fun encode(writer: ProtoWriter, `value`: CoverImage) {
        if (value.use_for_intro != false) ProtoAdapter.BOOL.encodeWithTag(writer, 2,
            value.use_for_intro)
        if (value.color != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.color)
        if (value.text != "") ProtoAdapter.STRING.encodeWithTag(writer, 4, value.text)
        if (value.add_text != false) ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.add_text)
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 7, value.grid_captions)
        if (value.days_text != "") ProtoAdapter.STRING.encodeWithTag(writer, 8, value.days_text)
        if (value.distance_text != "") ProtoAdapter.STRING.encodeWithTag(writer, 10,
            value.distance_text)
        if (value.cover_style != CoverStyle.COVER_STYLE_NONE)
            CoverStyle.ADAPTER.encodeWithTag(writer, 11, value.cover_style)
        if (value.terra_ink_theme != TerraInkThemeId.TERRA_INK_THEME_MIDNIGHT_BLUE)
            TerraInkThemeId.ADAPTER.encodeWithTag(writer, 12, value.terra_ink_theme)
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 13, value.grid_image_uris)
        writer.writeBytes(value.unknownFields)
      }

      // ReverseProtoWriter prepends what it writes, so the calls run in the opposite order to the
      // forward encode, with unknownFields first, giving the same byte layout.
      override fun encode(writer: ReverseProtoWriter, `value`: CoverImage) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 13, value.grid_image_uris)
        if (value.terra_ink_theme != TerraInkThemeId.TERRA_INK_THEME_MIDNIGHT_BLUE)
            TerraInkThemeId.ADAPTER.encodeWithTag(writer, 12, value.terra_ink_theme)
        if (value.cover_style != CoverStyle.COVER_STYLE_NONE)
            CoverStyle.ADAPTER.encodeWithTag(writer, 11, value.cover_style)
        if (value.distance_text != "") ProtoAdapter.STRING.encodeWithTag(writer, 10,
            value.distance_text)
        if (value.days_text != "") ProtoAdapter.STRING.encodeWithTag(writer, 8, value.days_text)
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 7, value.grid_captions)
        if (value.add_text != false) ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.add_text)
        if (value.text != "") ProtoAdapter.STRING.encodeWithTag(writer, 4, value.text)
        if (value.color != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.color)
        if (value.use_for_intro != false) ProtoAdapter.BOOL.encodeWithTag(writer, 2,
            value.use_for_intro)
      }

      // Starts every field at the value that encode would have omitted, so a missing tag leaves
      // that default in place.
      override fun decode(reader: ProtoReader): CoverImage {
        var use_for_intro: Boolean = false
        var color: Int = 0
        var text: String = ""
        var add_text: Boolean = false
        val grid_captions = mutableListOf<String>()
        var days_text: String = ""
        var distance_text: String = ""
        var cover_style: CoverStyle = CoverStyle.COVER_STYLE_NONE
        var terra_ink_theme: TerraInkThemeId = TerraInkThemeId.TERRA_INK_THEME_MIDNIGHT_BLUE
        val grid_image_uris = mutableListOf<String>()
        // forEachTag loops over every field in the message, calls this block for each tag and
        // returns the bytes gathered through readUnknownField and addUnknownField.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // A scalar tag that appears more than once is simply assigned again, so the last
            // occurrence wins.
            2 -> use_for_intro = ProtoAdapter.BOOL.decode(reader)
            3 -> color = ProtoAdapter.UINT32.decode(reader)
            4 -> text = ProtoAdapter.STRING.decode(reader)
            5 -> add_text = ProtoAdapter.BOOL.decode(reader)
            // Each occurrence of tag 7 or 13 appends one element, so the list order follows the
            // order of the input.
            7 -> grid_captions.add(ProtoAdapter.STRING.decode(reader))
            8 -> days_text = ProtoAdapter.STRING.decode(reader)
            10 -> distance_text = ProtoAdapter.STRING.decode(reader)
            // Unrecognized enum values are kept as unknown fields.
            11 -> try {
              cover_style = CoverStyle.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              // The unrecognised number is kept under its original tag as a varint, and
              // cover_style keeps its default, so encoding the message again writes the number
              // back.
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            12 -> try {
              terra_ink_theme = TerraInkThemeId.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            13 -> grid_image_uris.add(ProtoAdapter.STRING.decode(reader))
            else -> reader.readUnknownField(tag)
          }
        }
        // The mutable lists are handed to the constructor, which copies them into immutable lists
        // before storing them.
        return CoverImage(
          use_for_intro = use_for_intro,
          color = color,
          text = text,
          add_text = add_text,
          grid_captions = grid_captions,
          days_text = days_text,
          distance_text = distance_text,
          cover_style = cover_style,
          terra_ink_theme = terra_ink_theme,
          grid_image_uris = grid_image_uris,
          unknownFields = unknownFields
        )
      }

      // No field is marked for redaction, so only unknownFields is dropped and every declared
      // value is kept.
      override fun redact(`value`: CoverImage): CoverImage = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    // Fixes the serialized class version, because Message instances can be Java-serialized.
    private const val serialVersionUID: Long = 0L
  }
}
