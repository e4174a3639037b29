/*
 * Holds one set of field constraints (a description, numeric bounds, allowed values, a format
 * hint, a minimum item count and a default value) as an immutable proto3 message, and turns it
 * into bytes and back through the Wire runtime. The constructor freezes the allowed list, and
 * equals, hashCode and toString cover every field plus the preserved unknown bytes. The companion
 * ADAPTER sizes, encodes, decodes and redacts instances. Its forward writer, reverse writer and
 * size calculation must all agree on which fields are skipped. Tags it does not recognise survive
 * decoding in unknownFields and are written back out unchanged.
 */
package mcp

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax.PROTO_3
import com.squareup.wire.WireField
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.sanitize
import kotlin.DeprecationLevel
import kotlin.jvm.JvmField
import okio.ByteString

@Suppress("DEPRECATION")
class FieldMetadata(
    // description of the field
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 0,
    )
    val description: String = "",
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
        schemaIndex = 1,
    )
    val min: Double? = null,
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
        schemaIndex = 2,
    )
    val max: Double? = null,
    allowed: List<String> = emptyList(),
    // semantic format hint for string types
    @field:WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 4,
    )
    val format: String? = null,
    // minimum number of items (use with repeated fields)
    @field:WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        jsonName = "minItems",
        schemaIndex = 5,
    )
    val min_items: Int? = null,
    // default value (string format)
    @field:WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        jsonName = "defaultValue",
        schemaIndex = 6,
    )
    val default_value: String? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<FieldMetadata, Nothing>(ADAPTER, unknownFields) {
    // restrict to specific allowed values
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REPEATED,
        schemaIndex = 3,
    )
    /**
     * Copies the caller's list into an unmodifiable one, so changing the passed list afterwards
     * cannot alter this message or its cached hash.
     */
    val allowed: List<String> = immutableCopyOf("allowed", allowed)

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Hidden from Kotlin callers, and any call to it always throws AssertionError; use copy to
     * derive a modified instance.
     */
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is FieldMetadata) return false
        // Unknown bytes take part in equality, so two messages with the same known fields but
        // different preserved unknown tags are not equal.
        if (unknownFields != other.unknownFields) return false
        if (description != other.description) return false
        if (min != other.min) return false
        if (max != other.max) return false
        if (allowed != other.allowed) return false
        if (format != other.format) return false
        if (min_items != other.min_items) return false
        if (default_value != other.default_value) return false
        return true
    }

    override fun hashCode(): Int {
        // The hashCode property inherited from Message caches the result, and 0 means not yet
        // computed. A message whose real hash is 0 is therefore recomputed on every call. Null
        // fields hash as 0 through the nullable hashCode.
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + description.hashCode()
            result = result * 37 + min.hashCode()
            result = result * 37 + max.hashCode()
            result = result * 37 + allowed.hashCode()
            result = result * 37 + format.hashCode()
            result = result * 37 + min_items.hashCode()
            result = result * 37 + default_value.hashCode()
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // The description is always printed, even when empty, while the other fields appear only
        // when they are set or non-empty.
        result += """description=${sanitize(description)}"""
        if (min != null) result += """min=$min"""
        if (max != null) result += """max=$max"""
        if (allowed.isNotEmpty()) result += """allowed=${sanitize(allowed)}"""
        if (format != null) result += """format=${sanitize(format)}"""
        if (min_items != null) result += """min_items=$min_items"""
        if (default_value != null) result += """default_value=${sanitize(default_value)}"""
        return result.joinToString(prefix = "FieldMetadata{", separator = ", ", postfix = "}")
    }

    /**
     * The copy keeps the unknown bytes unless they are replaced, and the allowed list goes through
     * the constructor, so it is copied again.
     */
    fun copy(
        description: String = this.description,
        min: Double? = this.min,
        max: Double? = this.max,
        allowed: List<String> = this.allowed,
        format: String? = this.format,
        min_items: Int? = this.min_items,
        default_value: String? = this.default_value,
        unknownFields: ByteString = this.unknownFields
    ): FieldMetadata = FieldMetadata(description, min, max, allowed, format, min_items, default_value, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<FieldMetadata> = object : ProtoAdapter<FieldMetadata>(
            FieldEncoding.LENGTH_DELIMITED, 
            FieldMetadata::class, 
            "type.googleapis.com/mcp.FieldMetadata", 
            PROTO_3, 
            null, 
            "mcp_options.proto"
        ) {
            override fun encodedSize(value: FieldMetadata): Int {
                // The size starts from the raw unknown bytes. encodedSizeWithTag adds nothing for
                // a null value or an empty list. For example, min = 1.5 adds 9 bytes: one key
                // byte, (2 shl 3) or 1 = 17, plus 8 bytes for the fixed64 double. This sum must
                // match what encode writes.
                var size = value.unknownFields.size
                if (value.description != "") size += STRING.encodedSizeWithTag(1, value.description)
                size += DOUBLE.encodedSizeWithTag(2, value.min)
                size += DOUBLE.encodedSizeWithTag(3, value.max)
                size += STRING.asRepeated().encodedSizeWithTag(4, value.allowed)
                size += STRING.encodedSizeWithTag(5, value.format)
                size += INT32.encodedSizeWithTag(6, value.min_items)
                size += STRING.encodedSizeWithTag(7, value.default_value)
                return size
            }

            override fun encode(writer: ProtoWriter, value: FieldMetadata) {
                // An empty description is left out, just as in encodedSize, because proto3 omits
                // identity values. Decoding then gives back the empty default.
                if (value.description != "") STRING.encodeWithTag(writer, 1, value.description)
                DOUBLE.encodeWithTag(writer, 2, value.min)
                DOUBLE.encodeWithTag(writer, 3, value.max)
                STRING.asRepeated().encodeWithTag(writer, 4, value.allowed)
                STRING.encodeWithTag(writer, 5, value.format)
                INT32.encodeWithTag(writer, 6, value.min_items)
                STRING.encodeWithTag(writer, 7, value.default_value)
                writer.writeBytes(value.unknownFields)
            }

            override fun encode(writer: ReverseProtoWriter, value: FieldMetadata) {
                // The reverse writer fills its buffer from back to front. Writing the unknown
                // bytes first and then tags 7 down to 1 produces the same byte order as the
                // forward encode.
                writer.writeBytes(value.unknownFields)
                STRING.encodeWithTag(writer, 7, value.default_value)
                INT32.encodeWithTag(writer, 6, value.min_items)
                STRING.encodeWithTag(writer, 5, value.format)
                STRING.asRepeated().encodeWithTag(writer, 4, value.allowed)
                DOUBLE.encodeWithTag(writer, 3, value.max)
                DOUBLE.encodeWithTag(writer, 2, value.min)
                if (value.description != "") STRING.encodeWithTag(writer, 1, value.description)
            }

            override fun decode(reader: ProtoReader): FieldMetadata {
                // These start values equal the constructor defaults, so a tag missing from the
                // input decodes as an unset field.
                var description: String = ""
                var min: Double? = null
                var max: Double? = null
                val allowed = mutableListOf<String>()
                var format: String? = null
                var min_items: Int? = null
                var default_value: String? = null
                // forEachTag visits each tag in order. It returns the bytes of every field that
                // readUnknownField consumed in the else branch.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        // If a singular tag occurs more than once, the last value read wins. Tag 4
                        // appends instead, so every allowed entry is kept in wire order.
                        1 -> description = STRING.decode(reader)
                        2 -> min = DOUBLE.decode(reader)
                        3 -> max = DOUBLE.decode(reader)
                        4 -> allowed.add(STRING.decode(reader))
                        5 -> format = STRING.decode(reader)
                        6 -> min_items = INT32.decode(reader)
                        7 -> default_value = STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // The mutable list collected above is frozen by the constructor's copy.
                return FieldMetadata(description, min, max, allowed, format, min_items, default_value, unknownFields)
            }

            override fun redact(value: FieldMetadata): FieldMetadata {
                // Redaction only drops the unknown bytes. No field here is marked redacted, so
                // every known value, default_value included, remains in the result.
                return value.copy(
                    unknownFields = ByteString.EMPTY
                )
            }
        }

        private const val serialVersionUID: Long = 0L
    }
}
