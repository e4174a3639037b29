/*
 * Holds five double values and turns them into proto3 bytes and back through the companion
 * ADAPTER. Encoding writes each non-zero value under tags 1 to 5, followed by any unknown field
 * bytes kept from an earlier decode. Decoding sets any missing value to 0.0. All fields are
 * read-only, so changes go through copy, and the hash code is computed once and then cached on the
 * Message base.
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
import okio.ByteString

/**
 * The OMIT_IDENTITY label means 0.0 counts as unset. It is never written, and a message that lacks
 * the tag decodes back to 0.0, so an explicit zero and a missing field look the same.
 */
public class CameraState(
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
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 2,
  )
  public val zoom: Double = 0.0,
  @field:WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 3,
  )
  public val pitch: Double = 0.0,
  @field:WireField(
    tag = 5,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 4,
  )
  public val bearing: Double = 0.0,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<CameraState, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * This always throws. Kotlin callers cannot see it and should use copy to get a changed
   * instance.
   */
  public override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; " +
      "see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * Any argument left out keeps the current value, including the unknown field bytes, so a copy
   * encodes the same fields plus whatever was changed.
   */
  public fun copy(
    lng: Double = this.lng,
    lat: Double = this.lat,
    zoom: Double = this.zoom,
    pitch: Double = this.pitch,
    bearing: Double = this.bearing,
    unknownFields: ByteString = this.unknownFields,
  ): CameraState = CameraState(lng, lat, zoom, pitch, bearing, unknownFields)

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is CameraState) return false
    // Unknown field bytes count toward equality. Two messages with the same five values but
    // different unknown tags are not equal.
    if (unknownFields != other.unknownFields) return false
    if (lng != other.lng) return false
    if (lat != other.lat) return false
    if (zoom != other.zoom) return false
    if (pitch != other.pitch) return false
    if (bearing != other.bearing) return false
    return true
  }

  override fun hashCode(): Int {
    // The base field holds 0 until the first call, when the combined value is stored there. This
    // works only because every field is read-only. A result that happens to be 0 is computed again
    // on each call.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + lng.hashCode()
      result = result * 37 + lat.hashCode()
      result = result * 37 + zoom.hashCode()
      result = result * 37 + pitch.hashCode()
      result = result * 37 + bearing.hashCode()
      super.hashCode = result
    }
    return result
  }

  /**
   * All five values are printed even when they are 0.0, although the encoding leaves those out.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """lng=$lng"""
    result += """lat=$lat"""
    result += """zoom=$zoom"""
    result += """pitch=$pitch"""
    result += """bearing=$bearing"""
    return result.joinToString(prefix = "CameraState{", separator = ", ", postfix = "}")
  }

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<CameraState> = object : ProtoAdapter<CameraState>(
      FieldEncoding.LENGTH_DELIMITED, 
      CameraState::class, 
      "type.googleapis.com/tada.animation.frame_plan.CameraState", 
      Syntax.PROTO_3, 
      null, 
      "frame_plan.proto"
    ) {
      // Each non-zero double costs one tag byte plus eight fixed bytes. For example, lng = 1.5 and
      // lat = 2.0 with the rest zero and no unknown fields give 18 bytes.
      public override fun encodedSize(`value`: CameraState): Int {
        var size = value.unknownFields.size
        if (value.lng != 0.0) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.lng)
        if (value.lat != 0.0) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.lat)
        if (value.zoom != 0.0) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(3, value.zoom)
        if (value.pitch != 0.0) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(4, value.pitch)
        if (value.bearing != 0.0) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(5, value.bearing)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: CameraState) {
        if (value.lng != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.lng)
        if (value.lat != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.lat)
        if (value.zoom != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.zoom)
        if (value.pitch != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 4, value.pitch)
        if (value.bearing != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 5, value.bearing)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills its buffer from the end. It therefore writes the unknown bytes
      // first and then the tags in falling order, which gives the same bytes as the forward
      // encode.
      public override fun encode(writer: ReverseProtoWriter, `value`: CameraState) {
        writer.writeBytes(value.unknownFields)
        if (value.bearing != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 5, value.bearing)
        if (value.pitch != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 4, value.pitch)
        if (value.zoom != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.zoom)
        if (value.lat != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.lat)
        if (value.lng != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.lng)
      }

      public override fun decode(reader: ProtoReader): CameraState {
        var lng: Double = 0.0
        var lat: Double = 0.0
        var zoom: Double = 0.0
        var pitch: Double = 0.0
        var bearing: Double = 0.0
        // forEachTag reads to the end of the message and returns the bytes of tags passed to
        // readUnknownField. If a known tag appears twice, the later value overwrites the earlier
        // one.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> lng = ProtoAdapter.DOUBLE.decode(reader)
            2 -> lat = ProtoAdapter.DOUBLE.decode(reader)
            3 -> zoom = ProtoAdapter.DOUBLE.decode(reader)
            4 -> pitch = ProtoAdapter.DOUBLE.decode(reader)
            5 -> bearing = ProtoAdapter.DOUBLE.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return CameraState(
          lng = lng,
          lat = lat,
          zoom = zoom,
          pitch = pitch,
          bearing = bearing,
          unknownFields = unknownFields
        )
      }

      // No field is marked for redaction, so only the unknown field bytes are dropped and the five
      // values stay.
      public override fun redact(`value`: CameraState): CameraState =
          value.copy(unknownFields = ByteString.EMPTY)
    }

    private const val serialVersionUID: Long = 0L
  }
}
