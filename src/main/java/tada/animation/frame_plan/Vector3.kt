/*
 * Holds an immutable x, y, z triple of doubles as a proto3 message and converts it to and from
 * protobuf bytes. The companion ADAPTER does all the byte work: encodedSize and both encode
 * methods skip any coordinate equal to 0.0, and decode turns a missing coordinate back into 0.0.
 * Bytes with tags other than 1 to 3 are kept in unknownFields. These bytes take part in equality,
 * hashing and re-encoding, but redact drops them.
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
 * WHAT: Represents a three-dimensional position or spatial coordinate (x, y, z).
 * HOW: Follows Wire's standard protobuf structure, used to group coordinate fields together.
 */
public class Vector3(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 0,
  )
  public val x: Double = 0.0,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 1,
  )
  public val y: Double = 0.0,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 2,
  )
  public val z: Double = 0.0,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<Vector3, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Always throws, so copy is the only way to derive a changed instance.
   */
  override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  public override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Vector3) return false
    // Two vectors with equal coordinates but different retained unknown bytes are not equal.
    if (unknownFields != other.unknownFields) return false
    if (x != other.x) return false
    if (y != other.y) return false
    if (z != other.z) return false
    return true
  }

  public override fun hashCode(): Int {
    // The hashCode field caches the result, and 0 means it has not been computed yet, so a hash
    // that really is 0 gets recomputed on every call.
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + x.hashCode()
      result = result * 37 + y.hashCode()
      result = result * 37 + z.hashCode()
      hashCode = result
    }
    return result
  }

  public override fun toString(): String {
    val result = mutableListOf<String>()
    result += """x=$x"""
    result += """y=$y"""
    result += """z=$z"""
    return result.joinToString(prefix = "Vector3{", separator = ", ", postfix = "}")
  }

  public fun copy(
    x: Double = this.x,
    y: Double = this.y,
    z: Double = this.z,
    unknownFields: ByteString = this.unknownFields,
  ): Vector3 = Vector3(x, y, z, unknownFields)

  /**
   * ADAPTER is passed to the Message constructor, so every instance serializes through this
   * object.
   */
  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<Vector3> = object : ProtoAdapter<Vector3>(
      FieldEncoding.LENGTH_DELIMITED, 
      Vector3::class, 
      "type.googleapis.com/tada.animation.frame_plan.Vector3", 
      Syntax.PROTO_3, 
      null, 
      "frame_plan.proto"
    ) {
      public override fun encodedSize(`value`: Vector3): Int {
        // Each nonzero coordinate adds one tag byte plus eight fixed bytes, so Vector3(1.0, 0.0,
        // 2.0) with no unknown fields gives 9 + 9 = 18.
        var size = value.unknownFields.size
        if (value.x != 0.0) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.x)
        if (value.y != 0.0) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.y)
        if (value.z != 0.0) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(3, value.z)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: Vector3): Unit {
        if (value.x != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.x)
        if (value.y != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.y)
        if (value.z != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.z)
        // Unknown fields are appended after the known tags, which lets them survive a decode and
        // encode round trip.
        writer.writeBytes(value.unknownFields)
      }

      public override fun encode(writer: ReverseProtoWriter, `value`: Vector3): Unit {
        // The reverse writer builds output from the end, so writing unknown fields first and x
        // last gives the same byte order as the forward encode.
        writer.writeBytes(value.unknownFields)
        if (value.z != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.z)
        if (value.y != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.y)
        if (value.x != 0.0) ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.x)
      }

      public override fun decode(reader: ProtoReader): Vector3 {
        var x: Double = 0.0
        var y: Double = 0.0
        var z: Double = 0.0
        // If a tag appears more than once, the later value overwrites the earlier one.
        val unknownFields = reader.forEachTag { tag -> when (tag) {
          1 -> x = ProtoAdapter.DOUBLE.decode(reader)
          2 -> y = ProtoAdapter.DOUBLE.decode(reader)
          3 -> z = ProtoAdapter.DOUBLE.decode(reader)
          else -> reader.readUnknownField(tag)
        } }
        return Vector3(
          x = x,
          y = y,
          z = z,
          unknownFields = unknownFields
        )
      }

      // Only the unknown bytes are removed, and the coordinates stay unchanged.
      public override fun redact(`value`: Vector3): Vector3 = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
