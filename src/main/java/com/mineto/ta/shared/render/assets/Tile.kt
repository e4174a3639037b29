/*
 * Models a proto2 vector tile message tree with the Wire library. A Tile holds Layers, and each
 * Layer holds Features, a list of key strings and a list of Values. Every message class is
 * immutable, is changed through copy, and hands its companion ADAPTER to the Message base for
 * serialization. The adapters nest: Tile's adapter calls Layer's, which calls Feature's and
 * Value's, so one recursive pass reads or writes a whole tile. Tags the schema here does not name
 * are kept as unknownFields and written after the known fields, so unrecognized data survives a
 * decode and re-encode.
 */
package com.mineto.ta.shared.render.assets

import com.squareup.wire.EnumAdapter
import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax.PROTO_2
import com.squareup.wire.WireEnum
import com.squareup.wire.WireField
import com.squareup.wire.internal.immutableCopyOf
import com.squareup.wire.internal.missingRequiredFields
import com.squareup.wire.internal.redactElements
import com.squareup.wire.internal.sanitize
import okio.ByteString
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Root message with one repeated field, layers under tag 3, and no scalar fields; unknownFields
 * carries any other tags read from the input.
 */
public class Tile(
  layers: List<Layer> = emptyList(),
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<Tile, Nothing>(ADAPTER, unknownFields) {
  /**
   * The adapter string names Layer's companion ADAPTER by its binary class name, with $ marking
   * the nesting, so moving the package or renaming Layer means this string must change too.
   */
  @field:WireField(
    tag = 3,
    adapter = "com.mineto.ta.shared.render.assets.Tile${'$'}Layer#ADAPTER",
    label = WireField.Label.REPEATED,
    schemaIndex = 0,
  )
  public val layers: List<Layer> = immutableCopyOf("layers", layers)

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Always throws, and is hidden from Kotlin callers; build a changed Tile with copy instead.
   */
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * Unknown fields count toward equality, so two tiles with equal layers but different leftover
   * bytes are not equal.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Tile) return false
    if (unknownFields != other.unknownFields) return false
    if (layers != other.layers) return false
    return true
  }

  /**
   * The hash is cached in the base class's hashCode field, and 0 means not yet computed, so a hash
   * that really works out to 0 is recomputed on every call; it is safe to cache only because every
   * field is immutable.
   */
  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + layers.hashCode()
      super.hashCode = result
    }
    return result
  }

  /**
   * Lists only fields that hold data, so a Tile with no layers prints as Tile{}.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    if (layers.isNotEmpty()) result += """layers=$layers"""
    return result.joinToString(prefix = "Tile{", separator = ", ", postfix = "}")
  }

  /**
   * Builds a new Tile; each argument left out reuses this instance's current value.
   */
  public fun copy(layers: List<Layer> = this.layers, unknownFields: ByteString = this.unknownFields): Tile =
      Tile(layers, unknownFields)

  /**
   * Proto enum whose value is the wire number; a Feature stores one of these under tag 3.
   */
  public enum class GeomType(
    override val `value`: Int,
  ) : WireEnum {
    UNKNOWN(0),
    POINT(1),
    LINESTRING(2),
    POLYGON(3),
    ;

    // The adapter and fromValue work as a pair: the adapter reads a varint and asks fromValue for
    // the constant.
    public companion object {
      @JvmField
      public val ADAPTER: ProtoAdapter<GeomType> = object : EnumAdapter<GeomType>(
          GeomType::class,
      syntax = PROTO_2,
      identity = GeomType.UNKNOWN,
      ) {
        // A null here makes the adapter raise EnumConstantNotFoundException, which Feature's
        // decoder catches.
        override fun fromValue(`value`: Int): GeomType? = GeomType.fromValue(value)
      }

      @JvmStatic
      public fun fromValue(`value`: Int): GeomType? = when (value) {
        0 -> UNKNOWN
        1 -> POINT
        2 -> LINESTRING
        3 -> POLYGON
        else -> null
      }
    }
  }

  /**
   * One typed attribute value. Seven independent optional fields each have their own tag, and
   * nothing here stops more than one of them being set. uint_value holds an unsigned 64-bit number
   * in a signed Long, so values above Long.MAX_VALUE read as negative.
   */
  public class Value(
    @field:WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      schemaIndex = 0,
    )
    public val string_value: String? = null,
    @field:WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
      schemaIndex = 1,
    )
    public val float_value: Float? = null,
    @field:WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
      schemaIndex = 2,
    )
    public val double_value: Double? = null,
    @field:WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      schemaIndex = 3,
    )
    public val int_value: Long? = null,
    @field:WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      schemaIndex = 4,
    )
    public val uint_value: Long? = null,
    @field:WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#SINT64",
      schemaIndex = 5,
    )
    public val sint_value: Long? = null,
    @field:WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      schemaIndex = 6,
    )
    public val bool_value: Boolean? = null,
    unknownFields: ByteString = ByteString.EMPTY,
  ) : Message<Value, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Fields are compared one by one, unknownFields first; a Float or Double field compares as the
     * boxed value, so two NaN values count as equal.
     */
    override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is Value) return false
      if (unknownFields != other.unknownFields) return false
      if (string_value != other.string_value) return false
      if (float_value != other.float_value) return false
      if (double_value != other.double_value) return false
      if (int_value != other.int_value) return false
      if (uint_value != other.uint_value) return false
      if (sint_value != other.sint_value) return false
      if (bool_value != other.bool_value) return false
      return true
    }

    /**
     * Same caching scheme as Tile.hashCode: start from the unknownFields hash, then for each field
     * multiply by 37 and add that field's hash, with a null field adding 0.
     */
    override fun hashCode(): Int {
      var result = super.hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + (string_value?.hashCode() ?: 0)
        result = result * 37 + (float_value?.hashCode() ?: 0)
        result = result * 37 + (double_value?.hashCode() ?: 0)
        result = result * 37 + (int_value?.hashCode() ?: 0)
        result = result * 37 + (uint_value?.hashCode() ?: 0)
        result = result * 37 + (sint_value?.hashCode() ?: 0)
        result = result * 37 + (bool_value?.hashCode() ?: 0)
        super.hashCode = result
      }
      return result
    }

    /**
     * The string is passed through sanitize before it is added; the numeric and boolean fields are
     * printed as they are, and null fields are left out.
     */
    override fun toString(): String {
      val result = mutableListOf<String>()
      if (string_value != null) result += """string_value=${sanitize(string_value)}"""
      if (float_value != null) result += """float_value=$float_value"""
      if (double_value != null) result += """double_value=$double_value"""
      if (int_value != null) result += """int_value=$int_value"""
      if (uint_value != null) result += """uint_value=$uint_value"""
      if (sint_value != null) result += """sint_value=$sint_value"""
      if (bool_value != null) result += """bool_value=$bool_value"""
      return result.joinToString(prefix = "Value{", separator = ", ", postfix = "}")
    }

    /**
     * Any field can be cleared by passing null explicitly, because each parameter's default is the
     * current value, not null.
     */
    public fun copy(
      string_value: String? = this.string_value,
      float_value: Float? = this.float_value,
      double_value: Double? = this.double_value,
      int_value: Long? = this.int_value,
      uint_value: Long? = this.uint_value,
      sint_value: Long? = this.sint_value,
      bool_value: Boolean? = this.bool_value,
      unknownFields: ByteString = this.unknownFields,
    ): Value = Value(string_value, float_value, double_value, int_value, uint_value, sint_value,
        bool_value, unknownFields)

    public companion object {
      private const val serialVersionUID: Long = 0L

      // Serializes Value as a length-delimited message, so a parent writes a length prefix before
      // the bytes that encode produces.
      @JvmField
      public val ADAPTER: ProtoAdapter<Value> = object : ProtoAdapter<Value>(
        FieldEncoding.LENGTH_DELIMITED, 
        Value::class, 
        "type.googleapis.com/vector_tile.Tile.Value", 
        PROTO_2, 
        null, 
        "vector_tile.proto"
      ) {
        // The sum must match exactly the byte count that encode writes, because the enclosing
        // Layer uses it as this message's length prefix; add a field here whenever you add one to
        // encode.
        override fun encodedSize(`value`: Value): Int {
          var size = value.unknownFields.size
          size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.string_value)
          size += ProtoAdapter.FLOAT.encodedSizeWithTag(2, value.float_value)
          size += ProtoAdapter.DOUBLE.encodedSizeWithTag(3, value.double_value)
          size += ProtoAdapter.INT64.encodedSizeWithTag(4, value.int_value)
          size += ProtoAdapter.UINT64.encodedSizeWithTag(5, value.uint_value)
          size += ProtoAdapter.SINT64.encodedSizeWithTag(6, value.sint_value)
          size += ProtoAdapter.BOOL.encodedSizeWithTag(7, value.bool_value)
          return size
        }

        // Writes the fields in ascending tag order and appends unknownFields last, so data this
        // class does not model keeps its bytes but moves after the known fields.
        override fun encode(writer: ProtoWriter, `value`: Value) {
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.string_value)
          ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.float_value)
          ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.double_value)
          ProtoAdapter.INT64.encodeWithTag(writer, 4, value.int_value)
          ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.uint_value)
          ProtoAdapter.SINT64.encodeWithTag(writer, 6, value.sint_value)
          ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.bool_value)
          writer.writeBytes(value.unknownFields)
        }

        // Wire's ReverseProtoWriter fills its buffer from the end, so the steps run in reverse
        // order: unknownFields first, then tags 7 down to 1. The resulting bytes then match the
        // forward encode.
        override fun encode(writer: ReverseProtoWriter, `value`: Value) {
          writer.writeBytes(value.unknownFields)
          ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.bool_value)
          ProtoAdapter.SINT64.encodeWithTag(writer, 6, value.sint_value)
          ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.uint_value)
          ProtoAdapter.INT64.encodeWithTag(writer, 4, value.int_value)
          ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.double_value)
          ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.float_value)
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.string_value)
        }

        // Each field starts as null and stays null unless its tag shows up. If a tag repeats, the
        // last occurrence wins; for example, tag 4 read as 5 and then as 7 leaves int_value at 7.
        override fun decode(reader: ProtoReader): Value {
          var string_value: String? = null
          var float_value: Float? = null
          var double_value: Double? = null
          var int_value: Long? = null
          var uint_value: Long? = null
          var sint_value: Long? = null
          var bool_value: Boolean? = null
          // forEachTag runs the lambda once per field and returns the bytes that readUnknownField
          // kept for unmatched tags, and these become the message's unknownFields.
          val unknownFields = reader.forEachTag { tag ->
            when (tag) {
              1 -> string_value = ProtoAdapter.STRING.decode(reader)
              2 -> float_value = ProtoAdapter.FLOAT.decode(reader)
              3 -> double_value = ProtoAdapter.DOUBLE.decode(reader)
              4 -> int_value = ProtoAdapter.INT64.decode(reader)
              5 -> uint_value = ProtoAdapter.UINT64.decode(reader)
              6 -> sint_value = ProtoAdapter.SINT64.decode(reader)
              7 -> bool_value = ProtoAdapter.BOOL.decode(reader)
              else -> reader.readUnknownField(tag)
            }
          }
          return Value(
            string_value = string_value,
            float_value = float_value,
            double_value = double_value,
            int_value = int_value,
            uint_value = uint_value,
            sint_value = sint_value,
            bool_value = bool_value,
            unknownFields = unknownFields
          )
        }

        // None of Value's fields is marked redacted, so redaction only drops unknownFields and
        // keeps every typed value.
        override fun redact(`value`: Value): Value = value.copy(
          unknownFields = ByteString.EMPTY
        )
      }
    }
  }

  /**
   * One map feature: an optional unsigned id, a packed list of uint32 tags, an optional GeomType,
   * and a packed list of uint32 geometry integers. The lists hold Int, so uint32 values of 2^31
   * and above read as negative.
   */
  public class Feature(
    @field:WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      schemaIndex = 0,
    )
    public val id: Long? = null,
    tags: List<Int> = emptyList(),
    @field:WireField(
      tag = 3,
      adapter = "com.mineto.ta.shared.render.assets.Tile${'$'}GeomType#ADAPTER",
      schemaIndex = 2,
    )
    public val type: GeomType? = null,
    geometry: List<Int> = emptyList(),
    unknownFields: ByteString = ByteString.EMPTY,
  ) : Message<Feature, Nothing>(ADAPTER, unknownFields) {
    @field:WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.PACKED,
      schemaIndex = 1,
    )
    /**
     * Tag 2 is packed, so on the wire the whole list is written as one length-delimited run of
     * varints, not one tag per element.
     */
    public val tags: List<Int> = immutableCopyOf("tags", tags)

    @field:WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.PACKED,
      schemaIndex = 3,
    )
    /**
     * Same packed uint32 encoding as tags, under tag 4.
     */
    public val geometry: List<Int> = immutableCopyOf("geometry", geometry)

    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * The lists compare element by element in order, so the same numbers in a different order are
     * not equal.
     */
    override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is Feature) return false
      if (unknownFields != other.unknownFields) return false
      if (id != other.id) return false
      if (tags != other.tags) return false
      if (type != other.type) return false
      if (geometry != other.geometry) return false
      return true
    }

    override fun hashCode(): Int {
      var result = super.hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + (id?.hashCode() ?: 0)
        result = result * 37 + tags.hashCode()
        result = result * 37 + (type?.hashCode() ?: 0)
        result = result * 37 + geometry.hashCode()
        super.hashCode = result
      }
      return result
    }

    override fun toString(): String {
      val result = mutableListOf<String>()
      if (id != null) result += """id=$id"""
      if (tags.isNotEmpty()) result += """tags=$tags"""
      if (type != null) result += """type=$type"""
      if (geometry.isNotEmpty()) result += """geometry=$geometry"""
      return result.joinToString(prefix = "Feature{", separator = ", ", postfix = "}")
    }

    public fun copy(
      id: Long? = this.id,
      tags: List<Int> = this.tags,
      type: GeomType? = this.type,
      geometry: List<Int> = this.geometry,
      unknownFields: ByteString = this.unknownFields,
    ): Feature = Feature(id, tags, type, geometry, unknownFields)

    public companion object {
      private const val serialVersionUID: Long = 0L

      // Declared default only: decode leaves id null when tag 1 is absent and never puts this
      // value in its place.
      public const val DEFAULT_ID: Long = 0

      // Also declared only; a missing or unrecognized tag 3 leaves type null, not UNKNOWN.
      @JvmField
      public val DEFAULT_TYPE: Tile.GeomType = Tile.GeomType.UNKNOWN

      @JvmField
      public val ADAPTER: ProtoAdapter<Feature> = object : ProtoAdapter<Feature>(
        FieldEncoding.LENGTH_DELIMITED, 
        Feature::class, 
        "type.googleapis.com/vector_tile.Tile.Feature", 
        PROTO_2, 
        null, 
        "vector_tile.proto"
      ) {
        // The packed adapter's size includes the single tag and the length prefix for each list.
        override fun encodedSize(`value`: Feature): Int {
          var size = value.unknownFields.size
          size += ProtoAdapter.UINT64.encodedSizeWithTag(1, value.id)
          size += ProtoAdapter.UINT32.asPacked().encodedSizeWithTag(2, value.tags)
          size += Tile.GeomType.ADAPTER.encodedSizeWithTag(3, value.type)
          size += ProtoAdapter.UINT32.asPacked().encodedSizeWithTag(4, value.geometry)
          return size
        }

        override fun encode(writer: ProtoWriter, `value`: Feature) {
          ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.id)
          ProtoAdapter.UINT32.asPacked().encodeWithTag(writer, 2, value.tags)
          Tile.GeomType.ADAPTER.encodeWithTag(writer, 3, value.type)
          ProtoAdapter.UINT32.asPacked().encodeWithTag(writer, 4, value.geometry)
          writer.writeBytes(value.unknownFields)
        }

        // Reverse order again: unknownFields, then geometry, type, tags and id, so the final bytes
        // follow ascending tag order.
        override fun encode(writer: ReverseProtoWriter, `value`: Feature) {
          writer.writeBytes(value.unknownFields)
          ProtoAdapter.UINT32.asPacked().encodeWithTag(writer, 4, value.geometry)
          Tile.GeomType.ADAPTER.encodeWithTag(writer, 3, value.type)
          ProtoAdapter.UINT32.asPacked().encodeWithTag(writer, 2, value.tags)
          ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.id)
        }

        // The list fields start as mutable lists and accumulate across repeated tags; the
        // constructor then stores them through immutableCopyOf.
        override fun decode(reader: ProtoReader): Feature {
          var id: Long? = null
          var type: Tile.GeomType? = null
          val tags = mutableListOf<Int>()
          val geometry = mutableListOf<Int>()
          val unknownFields = reader.forEachTag { tag ->
            when (tag) {
              1 -> id = ProtoAdapter.UINT64.decode(reader)
              // tryDecode appends the values it decodes to the list it is given instead of
              // returning them, so several tag 2 occurrences extend one list in the order they are
              // read.
              2 -> ProtoAdapter.UINT32.tryDecode(reader, tags)
              // An enum number the app does not know, for example 9, is not dropped. It is kept as
              // an unknown varint under tag 3, so type stays null and the 9 is written back from
              // unknownFields on re-encode.
              3 -> try {
                type = Tile.GeomType.ADAPTER.decode(reader)
              } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
              }
              4 -> ProtoAdapter.UINT32.tryDecode(reader, geometry)
              else -> reader.readUnknownField(tag)
            }
          }
          return Feature(
            id = id,
            tags = tags,
            type = type,
            geometry = geometry,
            unknownFields = unknownFields
          )
        }

        // Only unknownFields is cleared; id, tags, type and geometry pass through unchanged.
        override fun redact(`value`: Feature): Feature = value.copy(
          unknownFields = ByteString.EMPTY
        )
      }
    }
  }

  /**
   * A named layer. version (tag 15) and name (tag 1) are required and non-null; features, keys and
   * values are repeated, and extent is optional. Building one in code needs a version and a name;
   * decoding fails if either is missing.
   */
  public class Layer(
    @field:WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      schemaIndex = 0,
    )
    public val version: Int,
    @field:WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      schemaIndex = 1,
    )
    public val name: String,
    features: List<Feature> = emptyList(),
    keys: List<String> = emptyList(),
    values: List<Value> = emptyList(),
    @field:WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      schemaIndex = 5,
    )
    public val extent: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY,
  ) : Message<Layer, Nothing>(ADAPTER, unknownFields) {
    @field:WireField(
      tag = 2,
      adapter = "com.mineto.ta.shared.render.assets.Tile${'$'}Feature#ADAPTER",
      label = WireField.Label.REPEATED,
      schemaIndex = 2,
    )
    /**
     * Repeated non-packed field: each Feature is its own length-delimited entry under tag 2.
     */
    public val features: List<Feature> = immutableCopyOf("features", features)

    @field:WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      schemaIndex = 3,
    )
    /**
     * Each key is written as a separate tag 3 string entry, and the order is kept.
     */
    public val keys: List<String> = immutableCopyOf("keys", keys)

    @field:WireField(
      tag = 4,
      adapter = "com.mineto.ta.shared.render.assets.Tile${'$'}Value#ADAPTER",
      label = WireField.Label.REPEATED,
      schemaIndex = 4,
    )
    /**
     * Each Value is written as a separate length-delimited entry under tag 4, in list order.
     */
    public val values: List<Value> = immutableCopyOf("values", values)

    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Every field, unknownFields included, must match; the lists compare element by element.
     */
    override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is Layer) return false
      if (unknownFields != other.unknownFields) return false
      if (version != other.version) return false
      if (name != other.name) return false
      if (features != other.features) return false
      if (keys != other.keys) return false
      if (values != other.values) return false
      if (extent != other.extent) return false
      return true
    }

    override fun hashCode(): Int {
      var result = super.hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + version.hashCode()
        result = result * 37 + name.hashCode()
        result = result * 37 + features.hashCode()
        result = result * 37 + keys.hashCode()
        result = result * 37 + values.hashCode()
        result = result * 37 + (extent?.hashCode() ?: 0)
        super.hashCode = result
      }
      return result
    }

    /**
     * version and name always appear because they cannot be null; name and keys go through
     * sanitize, and the other parts appear only when they are non-empty or non-null.
     */
    override fun toString(): String {
      val result = mutableListOf<String>()
      result += """version=$version"""
      result += """name=${sanitize(name)}"""
      if (features.isNotEmpty()) result += """features=$features"""
      if (keys.isNotEmpty()) result += """keys=${sanitize(keys)}"""
      if (values.isNotEmpty()) result += """values=$values"""
      if (extent != null) result += """extent=$extent"""
      return result.joinToString(prefix = "Layer{", separator = ", ", postfix = "}")
    }

    public fun copy(
      version: Int = this.version,
      name: String = this.name,
      features: List<Feature> = this.features,
      keys: List<String> = this.keys,
      values: List<Value> = this.values,
      extent: Int? = this.extent,
      unknownFields: ByteString = this.unknownFields,
    ): Layer = Layer(version, name, features, keys, values, extent, unknownFields)

    public companion object {
      private const val serialVersionUID: Long = 0L

      // Not applied by decode: version is required, so a missing tag 15 throws instead of falling
      // back to 1.
      public const val DEFAULT_VERSION: Int = 1

      // Not applied either: decode leaves extent null when tag 5 is absent, so any code that needs
      // a number must fall back to this constant itself.
      public const val DEFAULT_EXTENT: Int = 4096

      @JvmField
      public val ADAPTER: ProtoAdapter<Layer> = object : ProtoAdapter<Layer>(
        FieldEncoding.LENGTH_DELIMITED, 
        Layer::class, 
        "type.googleapis.com/vector_tile.Tile.Layer", 
        PROTO_2, 
        null, 
        "vector_tile.proto"
      ) {
        // Same field set and order as encode, because Tile's adapter uses this total as the
        // layer's length prefix.
        override fun encodedSize(`value`: Layer): Int {
          var size = value.unknownFields.size
          size += ProtoAdapter.UINT32.encodedSizeWithTag(15, value.version)
          size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.name)
          size += Feature.ADAPTER.asRepeated().encodedSizeWithTag(2, value.features)
          size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.keys)
          size += Value.ADAPTER.asRepeated().encodedSizeWithTag(4, value.values)
          size += ProtoAdapter.UINT32.encodedSizeWithTag(5, value.extent)
          return size
        }

        // Tag 15 is written first even though its number is the highest, so the output does not
        // follow ascending tag order; decode matches by tag, so the order does not affect reading.
        override fun encode(writer: ProtoWriter, `value`: Layer) {
          ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.version)
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name)
          Feature.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.features)
          ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.keys)
          Value.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.values)
          ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.extent)
          writer.writeBytes(value.unknownFields)
        }

        // Mirror image of the forward encode: unknownFields, then extent down to version, so the
        // final bytes start with tag 15 just as the forward encode does.
        override fun encode(writer: ReverseProtoWriter, `value`: Layer) {
          writer.writeBytes(value.unknownFields)
          ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.extent)
          Value.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.values)
          ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.keys)
          Feature.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.features)
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name)
          ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.version)
        }

        // version and name start as nullable here, even though Layer requires them, so that a
        // missing field can be found once the whole message has been read.
        override fun decode(reader: ProtoReader): Layer {
          var version: Int? = null
          var name: String? = null
          val features = mutableListOf<Feature>()
          val keys = mutableListOf<String>()
          val values = mutableListOf<Value>()
          var extent: Int? = null
          val unknownFields = reader.forEachTag { tag ->
            when (tag) {
              // Tags can arrive in any order; each branch matches by number, not position.
              15 -> version = ProtoAdapter.UINT32.decode(reader)
              1 -> name = ProtoAdapter.STRING.decode(reader)
              2 -> features.add(Feature.ADAPTER.decode(reader))
              3 -> keys.add(ProtoAdapter.STRING.decode(reader))
              4 -> values.add(Value.ADAPTER.decode(reader))
              5 -> extent = ProtoAdapter.UINT32.decode(reader)
              else -> reader.readUnknownField(tag)
            }
          }
          // Input that has a name but no tag 15 throws here, with missingRequiredFields reporting
          // version; a missing name fails the same way.
          return Layer(
            version = version ?: throw missingRequiredFields(version, "version"),
            name = name ?: throw missingRequiredFields(name, "name"),
            features = features,
            keys = keys,
            values = values,
            extent = extent,
            unknownFields = unknownFields
          )
        }

        // Redacts nested features and values through their own adapters, and drops this layer's
        // unknownFields; version, name, keys and extent are kept.
        override fun redact(`value`: Layer): Layer = value.copy(
          features = value.features.redactElements(Feature.ADAPTER),
          values = value.values.redactElements(Value.ADAPTER),
          unknownFields = ByteString.EMPTY
        )
      }
    }
  }

  /**
   * Companion adapter for the root message, and the entry point for reading or writing a whole
   * tile.
   */
  public companion object {
    private const val serialVersionUID: Long = 0L

    @JvmField
    public val ADAPTER: ProtoAdapter<Tile> = object : ProtoAdapter<Tile>(
      FieldEncoding.LENGTH_DELIMITED, 
      Tile::class, 
      "type.googleapis.com/vector_tile.Tile", 
      PROTO_2, 
      null, 
      "vector_tile.proto"
    ) {
      // Adds up the length-prefixed size of every layer under tag 3, plus any kept unknown bytes.
      override fun encodedSize(`value`: Tile): Int {
        var size = value.unknownFields.size
        size += Layer.ADAPTER.asRepeated().encodedSizeWithTag(3, value.layers)
        return size
      }

      // Each layer is written as its own tag 3 entry, followed by the unknown fields.
      override fun encode(writer: ProtoWriter, `value`: Tile) {
        Layer.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.layers)
        writer.writeBytes(value.unknownFields)
      }

      // Unknown fields are written before layers because the reverse writer prepends, leaving them
      // after the layers in the final bytes.
      override fun encode(writer: ReverseProtoWriter, `value`: Tile) {
        writer.writeBytes(value.unknownFields)
        Layer.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.layers)
      }

      // Each tag 3 decodes one layer and appends it, so layer order in the bytes is kept. Any
      // failure inside a layer, such as a missing version, propagates up and fails the whole tile.
      override fun decode(reader: ProtoReader): Tile {
        val layers = mutableListOf<Layer>()
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            3 -> layers.add(Layer.ADAPTER.decode(reader))
            else -> reader.readUnknownField(tag)
          }
        }
        return Tile(
          layers = layers,
          unknownFields = unknownFields
        )
      }

      // Redaction recurses down through layers into features and values, clearing unknownFields at
      // every level.
      override fun redact(`value`: Tile): Tile = value.copy(
        layers = value.layers.redactElements(Layer.ADAPTER),
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
