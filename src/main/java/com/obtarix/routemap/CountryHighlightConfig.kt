/*
 * Holds a set of styling values for country highlighting: a visibility enum, four doubles, a
 * repeated list of palette items and a flag. The ADAPTER in the companion object converts it to
 * and from the proto3 wire format. Instances are immutable, and copy builds a new one through the
 * same constructor. encodedSize, both encode methods and decode must agree on tag numbers and
 * defaults, because any scalar equal to its default is never written. Unknown fields met while
 * decoding are kept and written back on encode, and redact removes them.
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
import kotlin.DeprecationLevel
import kotlin.jvm.JvmField
import okio.ByteString

/**
 * Styling options for country highlighting.
 */
class CountryHighlightConfig(
  @field:WireField(
    tag = 1,
    adapter = "com.obtarix.routemap.VisibilityStyle#ADAPTER",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 0
  )
  val visibility_style: com.obtarix.routemap.VisibilityStyle =
      VisibilityStyle.VISIBILITY_STYLE_CURRENT,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 1
  )
  val dash_gap: Double = 0.0,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 2
  )
  val line_emissive_strength: Double = 0.0,
  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 3
  )
  val line_thickness: Double = 0.0,
  @field:WireField(
    tag = 5,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 4
  )
  val extrusion: Double = 0.0,
  color_pallet: List<CountryHighlightPalletItem> = emptyList(),
  @field:WireField(
    tag = 7,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 6
  )
  val soft_fill: Boolean = false,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<CountryHighlightConfig, Nothing>(ADAPTER, unknownFields) {
  /**
   * color_pallet is declared in the body rather than the constructor so that the stored list is
   * the result of immutableCopyOf on the constructor argument, not the argument itself.
   */
  @field:WireField(
    tag = 6,
    adapter = "com.obtarix.routemap.CountryHighlightPalletItem#ADAPTER",
    label = WireField.Label.REPEATED,
    schemaIndex = 5
  )
  val color_pallet: List<CountryHighlightPalletItem> = immutableCopyOf("color_pallet", color_pallet)

  /**
   * Hidden from Kotlin callers and always throws AssertionError, so changed instances must come
   * from copy instead.
   */
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN
  )
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * Unknown field bytes take part in equality, so two messages with identical known fields but
   * different unknown bytes are not equal. The palette lists are compared element by element
   * through List equality.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is CountryHighlightConfig) return false
    if (unknownFields != other.unknownFields) return false
    if (visibility_style != other.visibility_style) return false
    if (dash_gap != other.dash_gap) return false
    if (line_emissive_strength != other.line_emissive_strength) return false
    if (line_thickness != other.line_thickness) return false
    if (extrusion != other.extrusion) return false
    if (color_pallet != other.color_pallet) return false
    if (soft_fill != other.soft_fill) return false
    return true
  }

  /**
   * The result is cached in the inherited hashCode field, with 0 meaning "not yet computed", so a
   * message whose combined hash really is 0 recomputes it on every call. Each step folds in the
   * next field as result * 37 + fieldHash, starting from the unknown fields' hash, so the field
   * order here fixes the value.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + visibility_style.hashCode()
      result = result * 37 + dash_gap.hashCode()
      result = result * 37 + line_emissive_strength.hashCode()
      result = result * 37 + line_thickness.hashCode()
      result = result * 37 + extrusion.hashCode()
      result = result * 37 + color_pallet.hashCode()
      result = result * 37 + soft_fill.hashCode()
      hashCode = result
    }
    return result
  }

  /**
   * Every known field is printed except color_pallet, which appears only when non-empty, and
   * unknown fields are never printed. For example, a default instance prints dash_gap=0.0,
   * line_emissive_strength=0.0, line_thickness=0.0, extrusion=0.0 and soft_fill=false with no
   * color_pallet entry.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """visibility_style=$visibility_style"""
    result += """dash_gap=$dash_gap"""
    result += """line_emissive_strength=$line_emissive_strength"""
    result += """line_thickness=$line_thickness"""
    result += """extrusion=$extrusion"""
    if (color_pallet.isNotEmpty()) result += """color_pallet=$color_pallet"""
    result += """soft_fill=$soft_fill"""
    return result.joinToString(prefix = "CountryHighlightConfig{", separator = ", ", postfix = "}")
  }

  /**
   * Each parameter defaults to this instance's value. The result goes through the primary
   * constructor, so a new color_pallet is passed through immutableCopyOf again.
   */
  fun copy(
    visibility_style: com.obtarix.routemap.VisibilityStyle = this.visibility_style,
    dash_gap: Double = this.dash_gap,
    line_emissive_strength: Double = this.line_emissive_strength,
    line_thickness: Double = this.line_thickness,
    extrusion: Double = this.extrusion,
    color_pallet: List<CountryHighlightPalletItem> = this.color_pallet,
    soft_fill: Boolean = this.soft_fill,
    unknownFields: ByteString = this.unknownFields
  ): CountryHighlightConfig = CountryHighlightConfig(visibility_style, dash_gap,
      line_emissive_strength, line_thickness, extrusion, color_pallet, soft_fill, unknownFields)

  companion object {
    private const val serialVersionUID: Long = 0L

    // Instances pass this adapter to the Message superclass. The adapter is length-delimited, so
    // an instance nested in another message is written with a length prefix.
    @JvmField
    val ADAPTER: ProtoAdapter<CountryHighlightConfig> = object :
        ProtoAdapter<CountryHighlightConfig>(
      FieldEncoding.LENGTH_DELIMITED, 
      CountryHighlightConfig::class, 
      "type.googleapis.com/CountryHighlightConfig", 
      Syntax.PROTO_3, 
      null, 
      "animation_state.proto"
    ) {
      // Starts from the unknown bytes' size and adds tag plus value only for fields that encode
      // will actually write. For example, with only dash_gap = 1.5 set and no unknown fields, the
      // size is 1 key byte (tag 2, fixed64) plus 8 value bytes, giving 9.
      override fun encodedSize(value: CountryHighlightConfig): Int {
        var size = value.unknownFields.size
        if (value.visibility_style != VisibilityStyle.VISIBILITY_STYLE_CURRENT) size +=
            VisibilityStyle.ADAPTER.encodedSizeWithTag(1, value.visibility_style)
        if (value.dash_gap != 0.0) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(2,
            value.dash_gap)
        if (value.line_emissive_strength != 0.0) size +=
            ProtoAdapter.DOUBLE.encodedSizeWithTag(3, value.line_emissive_strength)
        if (value.line_thickness != 0.0) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(4,
            value.line_thickness)
        if (value.extrusion != 0.0) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(5, value.extrusion)
        // No default check is needed here: each element is sized with its own tag, so an empty
        // list adds nothing.
        size += CountryHighlightPalletItem.ADAPTER.asRepeated().encodedSizeWithTag(6,
            value.color_pallet)
        // The flag is counted only when true, matching encode, which omits false.
        if (value.soft_fill) size += ProtoAdapter.BOOL.encodedSizeWithTag(7, value.soft_fill)
        return size
      }

      // Writes the fields in ascending tag order and appends the preserved unknown bytes last. Any
      // field left at its default is skipped entirely.
      override fun encode(writer: ProtoWriter, value: CountryHighlightConfig) {
        if (value.visibility_style != VisibilityStyle.VISIBILITY_STYLE_CURRENT)
            VisibilityStyle.ADAPTER.encodeWithTag(writer, 1, value.visibility_style)
        if (value.dash_gap != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.dash_gap)
        if (value.line_emissive_strength != 0.0)
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.line_emissive_strength)
        if (value.line_thickness != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 4, value.line_thickness)
        if (value.extrusion != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 5, value.extrusion)
        CountryHighlightPalletItem.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.color_pallet)
        if (value.soft_fill) ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.soft_fill)
        writer.writeBytes(value.unknownFields)
      }

      // ReverseProtoWriter fills its output from the end toward the front. The calls therefore run
      // in exactly the opposite order of the forward encode, so the final bytes match it:
      // ascending tags first, unknown bytes last.
      override fun encode(writer: ReverseProtoWriter, value: CountryHighlightConfig) {
        writer.writeBytes(value.unknownFields)
        if (value.soft_fill) ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.soft_fill)
        CountryHighlightPalletItem.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.color_pallet)
        if (value.extrusion != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 5, value.extrusion)
        if (value.line_thickness != 0.0)
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 4, value.line_thickness)
        if (value.line_emissive_strength != 0.0)
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.line_emissive_strength)
        if (value.dash_gap != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.dash_gap)
        if (value.visibility_style != VisibilityStyle.VISIBILITY_STYLE_CURRENT)
            VisibilityStyle.ADAPTER.encodeWithTag(writer, 1, value.visibility_style)
      }

      // Locals start at the proto3 defaults, so a field missing from the input keeps its default.
      // If a scalar tag occurs more than once, the last occurrence wins. forEachTag returns the
      // bytes collected for unrecognized tags, and these become the new message's unknownFields.
      override fun decode(reader: ProtoReader): CountryHighlightConfig {
        var visibility_style: VisibilityStyle = VisibilityStyle.VISIBILITY_STYLE_CURRENT
        var dash_gap: Double = 0.0
        var line_emissive_strength: Double = 0.0
        var line_thickness: Double = 0.0
        var extrusion: Double = 0.0
        val color_pallet = mutableListOf<CountryHighlightPalletItem>()
        var soft_fill: Boolean = false
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // If the enum number is not a known VisibilityStyle constant, the raw number is kept
            // as an unknown varint under tag 1 instead of failing. visibility_style then keeps its
            // earlier value, and the number is re-emitted through unknownFields on encode.
            1 -> try {
              visibility_style = VisibilityStyle.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            2 -> dash_gap = ProtoAdapter.DOUBLE.decode(reader)
            3 -> line_emissive_strength = ProtoAdapter.DOUBLE.decode(reader)
            4 -> line_thickness = ProtoAdapter.DOUBLE.decode(reader)
            5 -> extrusion = ProtoAdapter.DOUBLE.decode(reader)
            // Each occurrence of tag 6 appends one decoded item, so the list keeps wire order and
            // keeps duplicates.
            6 -> color_pallet.add(CountryHighlightPalletItem.ADAPTER.decode(reader))
            7 -> soft_fill = ProtoAdapter.BOOL.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // The mutable list built above is handed to the constructor, which stores the result of
        // immutableCopyOf rather than this list.
        return CountryHighlightConfig(
          visibility_style = visibility_style,
          dash_gap = dash_gap,
          line_emissive_strength = line_emissive_strength,
          line_thickness = line_thickness,
          extrusion = extrusion,
          color_pallet = color_pallet,
          soft_fill = soft_fill,
          unknownFields = unknownFields
        )
      }

      // Palette items are redacted one by one through their own adapter, and all unknown bytes are
      // dropped. The enum, the doubles and the flag are copied unchanged.
      override fun redact(value: CountryHighlightConfig): CountryHighlightConfig = value.copy(
        color_pallet = value.color_pallet.redactElements(CountryHighlightPalletItem.ADAPTER),
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
