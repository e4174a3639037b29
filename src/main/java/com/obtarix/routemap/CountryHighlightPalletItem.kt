/*
 * Holds a proto3 message with an optional bitmap URI, an optional fill color and a border color
 * that defaults to zero, plus the raw bytes of any fields it does not recognise. The companion
 * ADAPTER turns instances into wire bytes and back, computes their encoded size and strips unknown
 * fields on redaction. Instances are immutable, so copy is how a changed value is made, while
 * equals, hashCode and toString all cover the three fields, and the first two also cover the
 * unknown bytes.
 */
package com.obtarix.routemap

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax.PROTO_3
import com.squareup.wire.WireField
import com.squareup.wire.internal.sanitize
import kotlin.DeprecationLevel
import okio.ByteString

@StabilityInferred(parameters = 0)
class CountryHighlightPalletItem(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    schemaIndex = 0,
  )
  val bitmap_uri: String? = null,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    schemaIndex = 1,
  )
  val fill_color: Int? = null,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 2,
  )
  val border_color: Int = 0,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<CountryHighlightPalletItem, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Always throws, so instances come only from the constructor, copy or ADAPTER.decode.
   */
  override fun newBuilder(): Nothing =
      throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is CountryHighlightPalletItem) return false
    // Unknown bytes take part in equality, so two messages with equal fields but different
    // unrecognised data are unequal.
    if (unknownFields != other.unknownFields) return false
    if (bitmap_uri != other.bitmap_uri) return false
    if (fill_color != other.fill_color) return false
    if (border_color != other.border_color) return false
    return true
  }

  override fun hashCode(): Int {
    // The hash is cached in the inherited field, with 0 meaning not yet computed, so a hash that
    // really is 0 gets recomputed on every call.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + bitmap_uri.hashCode()
      result = result * 37 + fill_color.hashCode()
      result = result * 37 + border_color.hashCode()
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    if (bitmap_uri != null) result += """bitmap_uri=${sanitize(bitmap_uri)}"""
    if (fill_color != null) result += """fill_color=$fill_color"""
    // The border color is printed even at its default of 0, while null fields are left out.
    result += """border_color=$border_color"""
    return result.joinToString(prefix = "CountryHighlightPalletItem{", separator = ", ", postfix =
        "}")
  }

  fun copy(
    bitmap_uri: String? = this.bitmap_uri,
    fill_color: Int? = this.fill_color,
    border_color: Int = this.border_color,
    unknownFields: ByteString = this.unknownFields,
  ): CountryHighlightPalletItem = CountryHighlightPalletItem(bitmap_uri, fill_color, border_color,
      unknownFields)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<CountryHighlightPalletItem> = object :
        ProtoAdapter<CountryHighlightPalletItem>(
      FieldEncoding.LENGTH_DELIMITED, 
      CountryHighlightPalletItem::class, 
      "type.googleapis.com/CountryHighlightPalletItem", 
      PROTO_3, 
      null, 
      "animation_state.proto"
    ) {
      // Must give exactly the byte count encode writes; null fields add nothing, and the border
      // check mirrors encode's.
      override fun encodedSize(value: CountryHighlightPalletItem): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.bitmap_uri)
        size += ProtoAdapter.UINT32.encodedSizeWithTag(2, value.fill_color)
        if (value.border_color != 0) size += ProtoAdapter.UINT32.encodedSizeWithTag(3,
            value.border_color)
        return size
      }

      override fun encode(writer: ProtoWriter, value: CountryHighlightPalletItem) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.bitmap_uri)
        ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.fill_color)
        if (value.border_color != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.border_color)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer builds output back to front, so writing unknown bytes first and tag 1
      // last yields the same layout as the forward encode: tags 1, 2, 3, then unknown fields.
      override fun encode(writer: ReverseProtoWriter, value: CountryHighlightPalletItem) {
        writer.writeBytes(value.unknownFields)
        if (value.border_color != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 3,
            value.border_color)
        ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.fill_color)
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.bitmap_uri)
      }

      override fun decode(reader: ProtoReader): CountryHighlightPalletItem {
        var bitmap_uri: String? = null
        var fill_color: Int? = null
        var border_color: Int = 0
        // Tags absent from the input leave their defaults; if a tag repeats, the last value wins,
        // and unrecognised tags are gathered into the returned bytes.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> bitmap_uri = ProtoAdapter.STRING.decode(reader)
            // A uint32 above 2147483647 lands in a Kotlin Int as a negative number.
            2 -> fill_color = ProtoAdapter.UINT32.decode(reader)
            3 -> border_color = ProtoAdapter.UINT32.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return CountryHighlightPalletItem(
          bitmap_uri = bitmap_uri,
          fill_color = fill_color,
          border_color = border_color,
          unknownFields = unknownFields
        )
      }

      // Only the unknown bytes are dropped; no field is marked redacted, so all three values are
      // kept.
      override fun redact(value: CountryHighlightPalletItem): CountryHighlightPalletItem =
          value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
