/*
 * Models an immutable proto3 message for a distance readout (unit, style, color, font scale and
 * screen position), plus unrecognized fields kept as raw bytes. The companion ADAPTER sizes,
 * encodes and decodes it. Each field is written only when it differs from its default, and
 * decoding starts each field at that same default, so an absent field comes back equal. Unknown
 * enum numbers and unknown tags are kept in unknownFields instead of being lost.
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
import okio.ByteString

/**
 * The defaults match exactly what the adapter omits, so Distance() encodes to zero bytes and
 * decodes from an empty buffer back to an equal instance.
 */
class Distance(
    @field:WireField(
        tag = 1,
        adapter = "com.obtarix.routemap.Distance${'$'}Unit#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 0
    )
    val unit: Unit = Unit.KM,
    @field:WireField(
        tag = 2,
        adapter = "com.obtarix.routemap.Distance${'$'}Style#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 1
    )
    val style: Style = Style.NONE,
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 2
    )
    val color: Int = 0,
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 3
    )
    val font_scale: Float = 0f,
    @field:WireField(
        tag = 5,
        adapter = "com.obtarix.routemap.ScreenPosition#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 4
    )
    val position: ScreenPosition = ScreenPosition.BOTTOM_CENTER,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<Distance, Nothing>(ADAPTER, unknownFields) {
    /**
     * KM, number 0, is the identity value, so a KM unit is never written to the wire.
     */
    enum class Unit(
        override val value: Int,
    ) : WireEnum {
        KM(0),
        MILE(1),
        NAUTICAL_MILE(2),
        ;

        companion object {
            @JvmField
            val ADAPTER: ProtoAdapter<Unit> =
                object : EnumAdapter<Unit>(
                    Unit::class,
                    Syntax.PROTO_3,
                    KM
                ) {
                    override fun fromValue(value: Int): Unit? = Unit.fromValue(value)
                }

            @JvmStatic
            fun fromValue(value: Int): Unit? = when (value) {
                0 -> KM
                1 -> MILE
                2 -> NAUTICAL_MILE
                else -> null
            }
        }
    }

    /**
     * NONE, number 0, is the default, so only styles 1 through 7 take up bytes when encoded.
     */
    enum class Style(
        override val value: Int,
    ) : WireEnum {
        NONE(0),
        FILLED(1),
        CORNER_TEXT(2),
        PIN(3),
        TILE(4),
        ROUND(5),
        CHIP(6),
        CORNER_PROGRESS(7),
        ;

        companion object {
            @JvmField
            val ADAPTER: ProtoAdapter<Style> =
                object : EnumAdapter<Style>(
                    Style::class,
                    Syntax.PROTO_3,
                    NONE
                ) {
                    override fun fromValue(value: Int): Style? = Style.fromValue(value)
                }

            @JvmStatic
            fun fromValue(value: Int): Style? = when (value) {
                0 -> NONE
                1 -> FILLED
                2 -> CORNER_TEXT
                3 -> PIN
                4 -> TILE
                5 -> ROUND
                6 -> CHIP
                7 -> CORNER_PROGRESS
                else -> null
            }
        }
    }

    /**
     * Kotlin callers use copy instead; this override is hidden from Kotlin and throws
     * AssertionError whenever it runs.
     */
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN
    )
    override fun newBuilder(): Nothing  = throw
  AssertionError("Builders are deprecated and only available in a javaInterop build; " +
      "see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Compares unknownFields before the declared fields, so two instances with identical fields
     * but different preserved unknown bytes are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is Distance) return false
        if (unknownFields != other.unknownFields) return false
        if (unit != other.unit) return false
        if (style != other.style) return false
        if (color != other.color) return false
        if (font_scale != other.font_scale) return false
        if (position != other.position) return false
        return true
    }

    /**
     * Caches the result in the inherited hashCode property, where 0 means not yet computed, so a
     * hash that really works out to 0 is recomputed on each call.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + unit.hashCode()
            result = result * 37 + style.hashCode()
            result = result * 37 + color.hashCode()
            result = result * 37 + font_scale.hashCode()
            result = result * 37 + position.hashCode()
            hashCode = result
        }
        return result
    }

    /**
     * Prints all five fields even at their defaults; unknownFields is left out.
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        result += """unit=$unit"""
        result += """style=$style"""
        result += """color=$color"""
        result += """font_scale=$font_scale"""
        result += """position=$position"""
        return result.joinToString(prefix = "Distance{", separator = ", ", postfix = "}")
    }

    /**
     * Keeps the current unknownFields unless one is passed, so copying preserves bytes this class
     * could not decode.
     */
    fun copy(
        unit: Unit = this.unit,
        style: Style = this.style,
        color: Int = this.color,
        font_scale: Float = this.font_scale,
        position: ScreenPosition = this.position,
        unknownFields: ByteString = this.unknownFields
    ): Distance = Distance(unit, style, color, font_scale, position, unknownFields)

    companion object {
        private const val serialVersionUID: Long = 0L

        // Uses LENGTH_DELIMITED encoding because a Distance travels as length-prefixed bytes when
        // nested in another message.
        @JvmField
        val ADAPTER: ProtoAdapter<Distance> = object : ProtoAdapter<Distance>(
            FieldEncoding.LENGTH_DELIMITED, 
            Distance::class, 
            "type.googleapis.com/Distance", 
            Syntax.PROTO_3, 
            null, 
            "animation_state.proto"
        ) {
            // Must test the same conditions as both encode methods, or the length prefixes written
            // for enclosing messages would not match the bytes. For example, setting only unit =
            // MILE gives a one-byte key for tag 1 plus a one-byte varint 1, so 2 bytes. A color
            // with the top bit set is a five-byte UINT32 varint, so 6 bytes with its key.
            override fun encodedSize(value: Distance): Int {
                var size = value.unknownFields.size
                if (value.unit != Unit.KM) size += Unit.ADAPTER.encodedSizeWithTag(1, value.unit)
                if (value.style != Style.NONE) size += Style.ADAPTER.encodedSizeWithTag(2, value.style)
                if (value.color != 0) size += ProtoAdapter.UINT32.encodedSizeWithTag(3, value.color)
                // Float.equals compares boxed values, so -0f is not equal to 0f here and a
                // negative-zero scale is still written.
                if (!value.font_scale.equals(0f)) size += ProtoAdapter.FLOAT.encodedSizeWithTag(4, value.font_scale)
                if (value.position != ScreenPosition.BOTTOM_CENTER) size += ScreenPosition.ADAPTER.encodedSizeWithTag(5, value.position)
                return size
            }

            // Writes fields in ascending tag order and appends the preserved unknown bytes last.
            override fun encode(writer: ProtoWriter, value: Distance) {
                if (value.unit != Unit.KM) Unit.ADAPTER.encodeWithTag(writer, 1, value.unit)
                if (value.style != Style.NONE) Style.ADAPTER.encodeWithTag(writer, 2, value.style)
                if (value.color != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.color)
                if (!value.font_scale.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 4, value.font_scale)
                if (value.position != ScreenPosition.BOTTOM_CENTER) ScreenPosition.ADAPTER.encodeWithTag(writer, 5, value.position)
                writer.writeBytes(value.unknownFields)
            }

            // ReverseProtoWriter fills its buffer from the end, so the calls run in the opposite
            // order, unknownFields first and tag 1 last, to produce the same byte layout as the
            // forward encoder.
            override fun encode(writer: ReverseProtoWriter, value: Distance) {
                writer.writeBytes(value.unknownFields)
                if (value.position != ScreenPosition.BOTTOM_CENTER) ScreenPosition.ADAPTER.encodeWithTag(writer, 5, value.position)
                if (!value.font_scale.equals(0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 4, value.font_scale)
                if (value.color != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.color)
                if (value.style != Style.NONE) Style.ADAPTER.encodeWithTag(writer, 2, value.style)
                if (value.unit != Unit.KM) Unit.ADAPTER.encodeWithTag(writer, 1, value.unit)
            }

            // The locals start at the proto3 defaults, so any tag missing from the input leaves
            // its field at that default.
            override fun decode(reader: ProtoReader): Distance {
                var unit: Unit = Unit.KM
                var style: Style = Style.NONE
                var color: Int = 0
                var font_scale: Float = 0f
                var position: ScreenPosition = ScreenPosition.BOTTOM_CENTER
                // The token from beginMessage must be handed to endMessageAndGetUnknownFields so
                // the reader can close this message and return the unknown bytes it gathered.
                val token = reader.beginMessage()
                while (true) {
                    val tag = reader.nextTag()
                    // nextTag returns -1 once the message's bytes are used up. A tag seen twice
                    // overwrites the earlier value, so the last one wins.
                    if (tag == -1) break
                    when (tag) {
                        1 -> try {
             unit = Unit.ADAPTER.decode(reader)
           } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
             reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
           }
                        2 -> try {
             style = Style.ADAPTER.decode(reader)
           } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
             reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
           }
                        3 -> color = ProtoAdapter.UINT32.decode(reader)
                        4 -> font_scale = ProtoAdapter.FLOAT.decode(reader)
                        5 -> try {
             position = ScreenPosition.ADAPTER.decode(reader)
           } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
             reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
           }
                        else -> reader.readUnknownField(tag)
                    }
                }
                return Distance(
                    unit = unit,
                    style = style,
                    color = color,
                    font_scale = font_scale,
                    position = position,
                    unknownFields = reader.endMessageAndGetUnknownFields(token)
                )
            }

            // No field is marked redacted, so redaction only clears the unknown bytes and keeps
            // all five values.
            override fun redact(value: Distance): Distance = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }
    }
}
