/*
 * Defines an immutable proto3 message that holds an ordered list of RoutePoint messages under tag
 * 1 and an unsigned 32-bit schema version under tag 100, along with the ProtoAdapter that sizes,
 * encodes, decodes and redacts it. The constructor copies the list it is given into an immutable
 * one, so later changes to the caller's list do not reach the message. Each point is encoded,
 * decoded and redacted through RoutePoint.ADAPTER. Unrecognised tags are kept in unknownFields and
 * written back on encode.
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
import com.squareup.wire.`internal`.immutableCopyOf
import com.squareup.wire.`internal`.redactElements
import kotlin.DeprecationLevel
import okio.ByteString

public class RouteData(
  route_points: List<RoutePoint> = emptyList(),
  @field:WireField(
    tag = 100,
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 1,
  )
  public val schema_version: Int = 0,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<RouteData, Nothing>(ADAPTER, unknownFields) {
  @field:WireField(
    tag = 1,
    adapter = "com.obtarix.routemap.RoutePoint#ADAPTER",
    label = WireField.Label.REPEATED,
    schemaIndex = 0,
  )
  /**
   * The stored list is an immutable copy of the constructor argument, so equals and the cached
   * hashCode see a list that cannot change after construction.
   */
  public val route_points: List<RoutePoint> = immutableCopyOf("route_points", route_points)

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is RouteData) return false
    if (unknownFields != other.unknownFields) return false
    if (route_points != other.route_points) return false
    if (schema_version != other.schema_version) return false
    return true
  }

  public override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      // The list hash depends on the hashCode of each RoutePoint in order, so two lists with the
      // same points in a different order usually hash differently.
      result = result * 37 + route_points.hashCode()
      result = result * 37 + schema_version.hashCode()
      hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    // The points appear only when the list is non-empty, but schema_version is always printed,
    // even when it is 0.
    if (route_points.isNotEmpty()) result += """route_points=$route_points"""
    result += """schema_version=$schema_version"""
    return result.joinToString(prefix = "RouteData{", separator = ", ", postfix = "}")
  }

  public fun copy(
    route_points: List<RoutePoint> = this.route_points,
    schema_version: Int = this.schema_version,
    unknownFields: ByteString = this.unknownFields,
  ): RouteData = RouteData(route_points, schema_version, unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<RouteData> = object : ProtoAdapter<RouteData>(
      FieldEncoding.LENGTH_DELIMITED, 
      RouteData::class, 
      "type.googleapis.com/RouteData", 
      Syntax.PROTO_3, 
      null, 
      "route.proto"
    ) {
      public override fun encodedSize(`value`: RouteData): Int {
        var size = value.unknownFields.size
        // The repeated adapter writes each point as its own tag-1 length-delimited record and adds
        // nothing for an empty list.
        size += RoutePoint.ADAPTER.asRepeated().encodedSizeWithTag(1,
            value.route_points)
        // Only 0 is omitted; a negative Int, meaning a uint32 above 2^31 - 1, is non-zero and is
        // still written.
        if (value.schema_version != 0) size += UINT32.encodedSizeWithTag(100, value.schema_version)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: RouteData) {
        RoutePoint.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.route_points)
        if (value.schema_version != 0) UINT32.encodeWithTag(writer, 100, value.schema_version)
        writer.writeBytes(value.unknownFields)
      }

      public override fun encode(writer: ReverseProtoWriter, `value`: RouteData) {
        writer.writeBytes(value.unknownFields)
        if (value.schema_version != 0) UINT32.encodeWithTag(writer, 100, value.schema_version)
        // The steps run in reverse because the writer fills backwards, so the points still end up
        // first in the output.
        RoutePoint.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.route_points)
      }

      public override fun decode(reader: ProtoReader): RouteData {
        val route_points = mutableListOf<RoutePoint>()
        var schema_version: Int = 0
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // Each tag-1 record appends one decoded point, which keeps the order the points had on
            // the wire.
            1 -> route_points.add(RoutePoint.ADAPTER.decode(reader))
            100 -> schema_version = UINT32.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return RouteData(
          route_points = route_points,
          schema_version = schema_version,
          unknownFields = unknownFields
        )
      }

      // Each point is redacted by RoutePoint.ADAPTER's own rules, schema_version is kept, and
      // unknown bytes are dropped.
      public override fun redact(`value`: RouteData): RouteData = value.copy(
        route_points = value.route_points.redactElements(RoutePoint.ADAPTER),
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
