/*
 * Holds one export configuration as an immutable proto3 message and converts it to and from
 * protobuf bytes through the shared ADAPTER. The class keeps six known fields plus the raw bytes
 * of any unrecognised fields, and equals, hashCode and copy all cover the same seven values. On
 * the write side, encodedSize and both encode methods emit only fields that differ from their
 * defaults, and they must agree on exactly which bytes are produced. decode starts every field at
 * its proto3 default, reads tags until the end marker, and builds a new instance, with any tag it
 * does not know (including 6) kept in unknownFields.
 */
package com.obtarix.routemap.ipc

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.`internal`.immutableCopyOf
import com.squareup.wire.`internal`.redactElements
import com.squareup.wire.`internal`.sanitize
import com.obtarix.routemap.AnimationState
import com.obtarix.routemap.RoutePoint
import kotlin.DeprecationLevel
import kotlin.jvm.JvmField
import okio.ByteString

/**
 * Fields marked OMIT_IDENTITY are written only when they differ from 0, "" or null, so a field set
 * to its default and a field left out decode to the same value.
 */
@StabilityInferred(parameters = 0)
class ExportConfig(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 0,
    )
    val schema_version: Int = 0,
    route_points: List<RoutePoint> = emptyList(),
    @field:WireField(
        tag = 3,
        adapter = "com.obtarix.routemap.AnimationState#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 2,
    )
    val animation_state: AnimationState? = null,
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 3,
    )
    val style: String = "",
    @field:WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 4,
    )
    val cover_intro_image_path: String = "",
    @field:WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 5,
    )
    val watermark_slot: Int = 0,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<ExportConfig, Nothing>(ADAPTER, unknownFields) {
    // Stored as an immutable copy so callers can't mutate the message afterwards.
    @field:WireField(
        tag = 2,
        adapter = "com.obtarix.routemap.RoutePoint#ADAPTER",
        label = WireField.Label.REPEATED,
        schemaIndex = 1,
    )
    /**
     * The property is declared in the body rather than the constructor so that the incoming list
     * can be replaced by a copy. REPEATED means each point becomes its own tag-2 record.
     */
    val route_points: List<RoutePoint> = immutableCopyOf("route_points", route_points)

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    /**
     * Hidden from Kotlin callers and always throws; use copy to derive a changed instance.
     */
    override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * unknownFields takes part in equality, so two messages with the same known fields but
     * different leftover bytes are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ExportConfig) return false
        if (unknownFields != other.unknownFields) return false
        if (schema_version != other.schema_version) return false
        if (route_points != other.route_points) return false
        if (animation_state != other.animation_state) return false
        if (style != other.style) return false
        if (cover_intro_image_path != other.cover_intro_image_path) return false
        if (watermark_slot != other.watermark_slot) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. If
        // the real hash happens to be 0, it is simply recomputed on each call, and the result is
        // the same.
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            // Each step multiplies the running value by 37 before adding the next field's hash, so
            // field order affects the result.
            result = result * 37 + schema_version.hashCode()
            result = result * 37 + route_points.hashCode()
            // Kotlin's hashCode on a nullable value returns 0 for null, so an absent
            // animation_state adds nothing at this step.
            result = result * 37 + animation_state.hashCode()
            result = result * 37 + style.hashCode()
            result = result * 37 + cover_intro_image_path.hashCode()
            result = result * 37 + watermark_slot.hashCode()
            hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        result += "schema_version=$schema_version"
        // An empty list and a null state are left out of the text, while the scalar fields are
        // always shown, even at their defaults.
        if (route_points.isNotEmpty()) result += "route_points=$route_points"
        if (animation_state != null) result += "animation_state=$animation_state"
        // sanitize escapes the string so that commas or braces inside it can't be mistaken for
        // field separators.
        result += "style=${sanitize(style)}"
        result += "cover_intro_image_path=${sanitize(cover_intro_image_path)}"
        result += "watermark_slot=$watermark_slot"
        return result.joinToString(prefix = "ExportConfig{", separator = ", ", postfix = "}")
    }

    /**
     * The new instance goes through the constructor again, so the route_points list is copied once
     * more there.
     */
    fun copy(
        schema_version: Int = this.schema_version,
        route_points: List<RoutePoint> = this.route_points,
        animation_state: AnimationState? = this.animation_state,
        style: String = this.style,
        cover_intro_image_path: String = this.cover_intro_image_path,
        watermark_slot: Int = this.watermark_slot,
        unknownFields: ByteString = this.unknownFields,
    ): ExportConfig = ExportConfig(schema_version, route_points, animation_state, style, cover_intro_image_path,
            watermark_slot, unknownFields)

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<ExportConfig> = object : ProtoAdapter<ExportConfig>(
            FieldEncoding.LENGTH_DELIMITED, 
            ExportConfig::class, 
            "type.googleapis.com/ExportConfig", 
            Syntax.PROTO_3, 
            null, 
            "export_config.proto"
        ) {
            // Must match encode byte for byte, which is why the same default checks appear here.
            // The repeated adapter adds 0 for an empty list.
            override fun encodedSize(`value`: ExportConfig): Int {
                var size = value.unknownFields.size
                // For example, schema_version = 1 costs one tag byte plus one varint byte, so 2.
                if (value.schema_version != 0) size += ProtoAdapter.UINT32.encodedSizeWithTag(1, value.schema_version)
                size += RoutePoint.ADAPTER.asRepeated().encodedSizeWithTag(2, value.route_points)
                if (value.animation_state != null) size += AnimationState.ADAPTER.encodedSizeWithTag(3,
                        value.animation_state)
                if (value.style != "") size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.style)
                if (value.cover_intro_image_path != "") size +=
                        ProtoAdapter.STRING.encodedSizeWithTag(5, value.cover_intro_image_path)
                // A negative INT32 is sign-extended to a 10-byte varint, so watermark_slot = -1
                // costs 1 + 10 = 11 bytes.
                if (value.watermark_slot != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(7, value.watermark_slot)
                return size
            }

            // Writes known fields in ascending tag order, then appends the preserved unknown
            // bytes.
            override fun encode(writer: ProtoWriter, `value`: ExportConfig) {
                if (value.schema_version != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.schema_version)
                RoutePoint.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.route_points)
                if (value.animation_state != null) AnimationState.ADAPTER.encodeWithTag(writer, 3, value.animation_state)
                if (value.style != "") ProtoAdapter.STRING.encodeWithTag(writer, 4, value.style)
                if (value.cover_intro_image_path != "") ProtoAdapter.STRING.encodeWithTag(writer, 5,
                        value.cover_intro_image_path)
                if (value.watermark_slot != 0) ProtoAdapter.INT32.encodeWithTag(writer, 7, value.watermark_slot)
                writer.writeBytes(value.unknownFields)
            }

            // ReverseProtoWriter fills its buffer from the end backwards, so the steps run in the
            // opposite order to the forward encode. The unknown bytes go first here so that they
            // end up last in the output, giving the same layout as the forward path.
            override fun encode(writer: ReverseProtoWriter, `value`: ExportConfig) {
                writer.writeBytes(value.unknownFields)
                if (value.watermark_slot != 0) ProtoAdapter.INT32.encodeWithTag(writer, 7, value.watermark_slot)
                if (value.cover_intro_image_path != "") ProtoAdapter.STRING.encodeWithTag(writer, 5,
                        value.cover_intro_image_path)
                if (value.style != "") ProtoAdapter.STRING.encodeWithTag(writer, 4, value.style)
                if (value.animation_state != null) AnimationState.ADAPTER.encodeWithTag(writer, 3,
                        value.animation_state)
                RoutePoint.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.route_points)
                if (value.schema_version != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.schema_version)
            }

            override fun decode(reader: ProtoReader): ExportConfig {
                var schema_version: Int = 0
                val route_points = mutableListOf<RoutePoint>()
                var animation_state: AnimationState? = null
                var style: String = ""
                var cover_intro_image_path: String = ""
                var watermark_slot: Int = 0
                // The token from beginMessage must be handed back to endMessageAndGetUnknownFields
                // once the loop has finished.
                val token = reader.beginMessage()
                while (true) {
                    when (val tag = reader.nextTag()) {
                        -1 -> break
                        // When a scalar tag appears more than once in the input, the later value
                        // overwrites the earlier one. The same holds for tag 3 as decoded here.
                        1 -> schema_version = ProtoAdapter.UINT32.decode(reader)
                        // Each tag-2 record appends one point, keeping the order of the input.
                        2 -> route_points.add(RoutePoint.ADAPTER.decode(reader))
                        3 -> animation_state = AnimationState.ADAPTER.decode(reader)
                        4 -> style = ProtoAdapter.STRING.decode(reader)
                        5 -> cover_intro_image_path = ProtoAdapter.STRING.decode(reader)
                        7 -> watermark_slot = ProtoAdapter.INT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // Tags that were never seen keep the defaults set above, which matches how encode
                // left them out.
                return ExportConfig(
                    schema_version = schema_version,
                    route_points = route_points,
                    animation_state = animation_state,
                    style = style,
                    cover_intro_image_path = cover_intro_image_path,
                    watermark_slot = watermark_slot,
                    unknownFields = reader.endMessageAndGetUnknownFields(token)
                )
            }

            // Recurses into each route point and the animation state, and drops the unknown bytes.
            // Scalar and string fields are carried over unchanged.
            override fun redact(`value`: ExportConfig): ExportConfig = value.copy(
                route_points = value.route_points.redactElements(RoutePoint.ADAPTER),
                animation_state = value.animation_state?.let(AnimationState.ADAPTER::redact),
                unknownFields = ByteString.EMPTY
            )
        }

        // A fixed value for Java serialization of the message class.
        private const val serialVersionUID: Long = 0L
    }
}
