/*
 * Carries pitch, bearing and zoom as three doubles in an immutable proto3 message, whose adapter
 * sizes, writes, reads and redacts it. Every field is a fixed 64-bit double, so each one present
 * costs the same on the wire. A field is present only when it is nonzero. Unrecognized tags pass
 * through unchanged in unknownFields.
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

public class ModelCamera(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 0,
  )
  public val pitch: Double = 0.0,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 1,
  )
  public val bearing: Double = 0.0,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 2,
  )
  public val zoom: Double = 0.0,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<ModelCamera, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Hidden from Kotlin callers; any call throws AssertionError.
   */
  public override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ModelCamera) return false
    // Equality covers the preserved unknown bytes as well as the three doubles.
    if (unknownFields != other.unknownFields) return false
    if (pitch != other.pitch) return false
    if (bearing != other.bearing) return false
    if (zoom != other.zoom) return false
    return true
  }

  public override fun hashCode(): Int {
    // The cached hash lives in super.hashCode. Every field is an immutable val, so computing the
    // hash once stays correct.
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + pitch.hashCode()
      result = result * 37 + bearing.hashCode()
      result = result * 37 + zoom.hashCode()
      super.hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    result += """pitch=$pitch"""
    result += """bearing=$bearing"""
    result += """zoom=$zoom"""
    return result.joinToString(prefix = "ModelCamera{", separator = ", ", postfix = "}")
  }

  public fun copy(
    pitch: Double = this.pitch,
    bearing: Double = this.bearing,
    zoom: Double = this.zoom,
    unknownFields: ByteString = this.unknownFields,
  ): ModelCamera = ModelCamera(pitch, bearing, zoom, unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<ModelCamera> = object : ProtoAdapter<ModelCamera>(
      FieldEncoding.LENGTH_DELIMITED, 
      ModelCamera::class, 
      "type.googleapis.com/tada.animation.frame_plan.ModelCamera", 
      Syntax.PROTO_3, 
      null, 
      "frame_plan.proto"
    ) {
      // Each nonzero double adds 9 bytes, a one-byte tag and eight data bytes. So pitch = 30.0,
      // bearing = 0.0 and zoom = 12.0 give 18 bytes plus the unknown bytes.
      public override fun encodedSize(`value`: ModelCamera): Int {
        var size = value.unknownFields.size
        // A zero field adds nothing; because -0.0 equals 0.0 under this test, it is dropped as
        // well.
        if (value.pitch != 0.0) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.pitch)
        if (value.bearing != 0.0) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.bearing)
        if (value.zoom != 0.0) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(3, value.zoom)
        return size
      }

      // Field order is pitch, bearing, zoom, then the unknown bytes. Decode accepts any order, but
      // keeping this one makes the output match the reverse encode.
      public override fun encode(writer: ProtoWriter, `value`: ModelCamera) {
        if (value.pitch != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.pitch)
        if (value.bearing != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.bearing)
        if (value.zoom != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.zoom)
        writer.writeBytes(value.unknownFields)
      }

      // Writing back to front, the unknown bytes go first and pitch goes last, so the finished
      // buffer reads in the same order as the forward encode.
      public override fun encode(writer: ReverseProtoWriter, `value`: ModelCamera) {
        writer.writeBytes(value.unknownFields)
        if (value.zoom != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.zoom)
        if (value.bearing != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.bearing)
        if (value.pitch != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.pitch)
      }

      public override fun decode(reader: ProtoReader): ModelCamera {
        var pitch = 0.0
        var bearing = 0.0
        var zoom = 0.0
        // Tags 1 to 3 set the locals, and later repeats overwrite earlier ones; any other tag is
        // copied into the ByteString that forEachTag returns.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> pitch = ProtoAdapter.DOUBLE.decode(reader)
            2 -> bearing = ProtoAdapter.DOUBLE.decode(reader)
            3 -> zoom = ProtoAdapter.DOUBLE.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // Fields absent from the input keep their 0.0 start values, matching what encode omits.
        return ModelCamera(
          pitch = pitch,
          bearing = bearing,
          zoom = zoom,
          unknownFields = unknownFields
        )
      }

      // Keeps all three doubles and drops only unknownFields.
      public override fun redact(`value`: ModelCamera): ModelCamera = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
