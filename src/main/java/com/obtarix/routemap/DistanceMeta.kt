/*
 * Holds a proto3 message with a text symbol and a numeric multiplier, and turns it into protobuf
 * bytes and back through the shared ADAPTER. Encoding skips any field still at its default, which
 * is the empty string or 0.0. Decoding puts those defaults back for absent tags. Tags the decoder
 * does not recognise are kept as raw bytes and written out again after the known fields. Instances
 * are immutable, so changed values come from copy, and the builder path always throws.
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

class DistanceMeta(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 0
    )
    val symbol: String = "",
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 1
    )
    val multiplier: Double = 0.0,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<DistanceMeta, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN
    )
    /**
     * Always throws, so Kotlin callers must build instances with the constructor or copy.
     */
    override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is DistanceMeta) return false
        // Unknown fields take part in equality, so messages with equal symbol and multiplier but
        // different unrecognised bytes are not equal.
        if (unknownFields != other.unknownFields) return false
        if (symbol != other.symbol) return false
        if (multiplier != other.multiplier) return false
        return true
    }

    override fun hashCode(): Int {
        // The cached hash lives in the inherited hashCode field, and zero means not yet computed,
        // so a hash that really works out to zero is recomputed on every call.
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + symbol.hashCode()
            result = result * 37 + multiplier.hashCode()
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // The symbol passes through sanitize before it is embedded, and unknown fields are never
        // printed.
        result += """symbol=${sanitize(symbol)}"""
        result += """multiplier=$multiplier"""
        return result.joinToString(prefix = "DistanceMeta{", separator = ", ", postfix = "}")
    }

    fun copy(
        symbol: String = this.symbol,
        multiplier: Double = this.multiplier,
        unknownFields: ByteString = this.unknownFields
    ): DistanceMeta = DistanceMeta(symbol, multiplier, unknownFields)

    companion object {
        private const val serialVersionUID: Long = 0L

        @JvmField
        val ADAPTER: ProtoAdapter<DistanceMeta> = object : ProtoAdapter<DistanceMeta>(
            FieldEncoding.LENGTH_DELIMITED,
            DistanceMeta::class,
            "type.googleapis.com/DistanceMeta",
            Syntax.PROTO_3,
            null,
            "animation_state.proto"
        ) {
            // Doubles are compared boxed here, so -0.0 still counts as a set value.
            override fun encodedSize(value: DistanceMeta): Int {
                // For example, symbol "km" and multiplier 1.0 give 4 bytes for tag 1 (key, length
                // and two chars) plus 9 for tag 2 (key and eight bytes), so 13 bytes plus any
                // unknown bytes.
                var size = value.unknownFields.size
                if (value.symbol != "") size += ProtoAdapter.STRING.encodedSizeWithTag(1,
                    value.symbol)
                if (!value.multiplier.equals(0.0)) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(2,
                    value.multiplier)
                return size
            }

            override fun encode(writer: ProtoWriter, value: DistanceMeta) {
                if (value.symbol != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.symbol)
                if (!value.multiplier.equals(0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2,
                    value.multiplier)
                // Unknown fields go after the known ones, so bytes that pass through decode and
                // then encode keep their tags.
                writer.writeBytes(value.unknownFields)
            }

            override fun encode(writer: ReverseProtoWriter, value: DistanceMeta) {
                // The reverse writer builds output back to front, so writing unknown fields first
                // and tag 1 last gives the same byte order as the forward encode.
                writer.writeBytes(value.unknownFields)
                if (!value.multiplier.equals(0.0)) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2,
                    value.multiplier)
                if (value.symbol != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.symbol)
            }

            override fun decode(reader: ProtoReader): DistanceMeta {
                var symbol: String = ""
                var multiplier: Double = 0.0
                // A tag that appears more than once simply overwrites the earlier value, so the
                // last one wins. Absent tags leave the defaults, and forEachTag returns the bytes
                // collected by readUnknownField.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> symbol = ProtoAdapter.STRING.decode(reader)
                        2 -> multiplier = ProtoAdapter.DOUBLE.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return DistanceMeta(
                    symbol = symbol,
                    multiplier = multiplier,
                    unknownFields = unknownFields
                )
            }

            // Only the unknown bytes are dropped, and symbol and multiplier pass through
            // unchanged.
            override fun redact(value: DistanceMeta): DistanceMeta = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }
    }
}
