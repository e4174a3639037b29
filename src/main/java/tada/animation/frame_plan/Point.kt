/*
 * Serialises a geographic point as a proto3 message through the Wire runtime. Longitude and
 * latitude are plain doubles left off the wire when zero, so a point at exactly 0 longitude
 * decodes back to the 0.0 default. altitude_m is optional and written whenever it is set. The
 * companion ADAPTER handles sizing, both encoders, decoding and redaction. Unknown field bytes
 * travel with the message through equals, hashCode, copy and re-encoding.
 */
package tada.animation.frame_plan

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import kotlin.DeprecationLevel
import kotlin.jvm.JvmField
import okio.ByteString

/**
 * A geographic point: longitude, latitude and an optional altitude in meters.
 */
public class Point(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 0,
  )
  public val lng: Double = 0.0,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 1,
  )
  public val lat: Double = 0.0,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    jsonName = "altitudeM",
    schemaIndex = 2,
  )
  public val altitude_m: Double? = null,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<Point, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Calling this always throws; build instances through the constructor or copy.
   */
  public override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Point) return false
    if (unknownFields != other.unknownFields) return false
    if (lng != other.lng) return false
    if (lat != other.lat) return false
    if (altitude_m != other.altitude_m) return false
    return true
  }

  public override fun hashCode(): Int {
    var result = super.hashCode
    // The result is cached in the base class, with zero meaning not yet computed.
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + lng.hashCode()
      result = result * 37 + lat.hashCode()
      result = result * 37 + (altitude_m?.hashCode() ?: 0)
      super.hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    result += """lng=$lng"""
    result += """lat=$lat"""
    // A missing altitude is left out of the text.
    if (altitude_m != null) result += """altitude_m=$altitude_m"""
    return result.joinToString(prefix = "Point{", separator = ", ", postfix = "}")
  }

  public fun copy(
    lng: Double = this.lng,
    lat: Double = this.lat,
    altitude_m: Double? = this.altitude_m,
    unknownFields: ByteString = this.unknownFields,
  ): Point = Point(lng, lat, altitude_m, unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<Point> = object : ProtoAdapter<Point>(
      FieldEncoding.LENGTH_DELIMITED, 
      Point::class, 
      "type.googleapis.com/tada.animation.frame_plan.Point", 
      Syntax.PROTO_3, 
      null, 
      "frame_plan.proto"
    ) {
      public override fun encodedSize(`value`: Point): Int {
        var size = value.unknownFields.size
        // Each present coordinate costs a one-byte tag plus eight bytes, so lng 2.35 and lat 48.85
        // with no altitude size to 18 plus any unknown bytes. -0.0 compares equal to 0.0 here, so
        // it is omitted too and decodes as 0.0.
        if (value.lng != 0.0) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.lng)
        if (value.lat != 0.0) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.lat)
        // An absent altitude adds no bytes, but an altitude set to 0.0 is still sized and written.
        size += ProtoAdapter.DOUBLE.encodedSizeWithTag(3, value.altitude_m)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: Point) {
        if (value.lng != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.lng)
        if (value.lat != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.lat)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.altitude_m)
        writer.writeBytes(value.unknownFields)
      }

      // Reverse writing emits unknown fields, then tags 3, 2 and 1, so the bytes read front to
      // back in the same order as the forward encoder's.
      public override fun encode(writer: ReverseProtoWriter, `value`: Point) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.altitude_m)
        if (value.lat != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.lat)
        if (value.lng != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.lng)
      }

      public override fun decode(reader: ProtoReader): Point {
        var lng: Double = 0.0
        var lat: Double = 0.0
        var altitude_m: Double? = null
        // Tags not listed are kept as unknown bytes, and a tag seen twice keeps its last value.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> lng = ProtoAdapter.DOUBLE.decode(reader)
            2 -> lat = ProtoAdapter.DOUBLE.decode(reader)
            3 -> altitude_m = ProtoAdapter.DOUBLE.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return Point(
          lng = lng,
          lat = lat,
          altitude_m = altitude_m,
          unknownFields = unknownFields
        )
      }

      // Redaction removes only the unknown fields; the coordinates stay.
      public override fun redact(`value`: Point): Point = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
