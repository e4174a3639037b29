/*
 * Models a vector tile as Wire protobuf messages. A Tile holds Layers, and each Layer holds
 * Features plus shared key strings and Values; a Feature's geometry kind is the GeomType enum.
 * Each message keeps its fields read-only after construction and pairs with a companion
 * ProtoAdapter that sizes, encodes, decodes and redacts it. Decoding runs top-down: Tile.ADAPTER
 * calls Layer.ADAPTER, which calls Feature.ADAPTER and Value.ADAPTER for each nested record. Tags
 * an adapter does not know are kept as raw bytes in unknownFields and written after the known
 * fields, so a decode and re-encode round trip keeps them.
 */
package com.selrivex.rentile.internal.mvt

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

/**
 * Root message. Its only known field is the repeated layer list under tag 3; any other tag read
 * while decoding lands in unknownFields.
 */
class Tile(
  layers: List<Layer> = emptyList(),
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<Tile, Nothing>(ADAPTER, unknownFields) {
  @field:WireField(
    tag = 3,
    adapter = "com.selrivex.rentile.internal.mvt.Tile${'$'}Layer#ADAPTER",
    label = WireField.Label.REPEATED,
    schemaIndex = 0,
  )
  /**
   * Layers keep the order they were read in, because decode appends each tag-3 record as it
   * arrives.
   */
  val layers: List<Layer> = immutableCopyOf("layers", layers)

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Messages here have no builder; Kotlin callers use the constructor or copy, and any call that
   * reaches this throws AssertionError.
   */
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * Equality includes unknownFields, so two tiles with the same layers but different retained
   * unknown bytes are not equal.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is Tile) return false
    if (unknownFields != other.unknownFields) return false
    if (layers != other.layers) return false
    return true
  }

  /**
   * The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a tile
   * whose hash really is 0 is recomputed on each call. Fields are folded in declaration order with
   * multiplier 37.
   */
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + layers.hashCode()
      hashCode = result
    }
    return result
  }

  /**
   * Empty lists are left out, so a tile with no layers prints as Tile{}.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    if (layers.isNotEmpty()) result += """layers=$layers"""
    return result.joinToString(prefix = "Tile{", separator = ", ", postfix = "}")
  }

  /**
   * Fields not passed keep this instance's values; the new message starts with an empty hash cache
   * and computes its own.
   */
  fun copy(layers: List<Layer> = this.layers, unknownFields: ByteString = this.unknownFields):
      Tile = Tile(layers, unknownFields)

  /**
   * One attribute value with seven optional slots, one per scalar kind. Nothing here limits a
   * Value to a single set slot, and decode keeps every slot it reads. uint_value holds an unsigned
   * 64-bit field in a signed Long, so 2^63 reads back as Long.MIN_VALUE. sint_value is
   * zigzag-encoded, so -1 costs one varint byte, while int_value -1 needs ten.
   */
  class Value(
    @field:WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      schemaIndex = 0,
    )
    val string_value: String? = null,
    @field:WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
      schemaIndex = 1,
    )
    val float_value: Float? = null,
    @field:WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#DOUBLE",
      schemaIndex = 2,
    )
    val double_value: Double? = null,
    @field:WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      schemaIndex = 3,
    )
    val int_value: Long? = null,
    @field:WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      schemaIndex = 4,
    )
    val uint_value: Long? = null,
    @field:WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#SINT64",
      schemaIndex = 5,
    )
    val sint_value: Long? = null,
    @field:WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      schemaIndex = 6,
    )
    val bool_value: Boolean? = null,
    unknownFields: ByteString = ByteString.EMPTY,
  ) : Message<Value, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    // The nullable Float and Double slots compare through boxed equals, so NaN equals NaN and 0.0
    // differs from -0.0 here.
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

    // An absent slot adds 0 before the next multiply by 37, so setting a slot to a value whose
    // hash is 0 hashes the same as leaving it null.
    override fun hashCode(): Int {
      var result = hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + (string_value?.hashCode() ?: 0)
        result = result * 37 + (float_value?.hashCode() ?: 0)
        result = result * 37 + (double_value?.hashCode() ?: 0)
        result = result * 37 + (int_value?.hashCode() ?: 0)
        result = result * 37 + (uint_value?.hashCode() ?: 0)
        result = result * 37 + (sint_value?.hashCode() ?: 0)
        result = result * 37 + (bool_value?.hashCode() ?: 0)
        hashCode = result
      }
      return result
    }

    // Only set slots are printed. string_value goes through sanitize, the other slots print as
    // they are, and a Value with no slots prints Value{}.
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

    fun copy(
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

    companion object {
      // Length-delimited adapter, so a Value can be nested as a record inside a Layer.
      @JvmField
      val ADAPTER: ProtoAdapter<Value> = object : ProtoAdapter<Value>(
        FieldEncoding.LENGTH_DELIMITED, 
	Value::class, "type.googleapis.com/vector_tile.Tile.Value", PROTO_2, null, "vector_tile.proto"
      ) {
        // A null slot adds 0 bytes, and a set slot adds its key plus its payload. float_value 1.5
        // costs one key byte and four fixed bytes, 5 in total. bool_value true costs one key byte
        // and one varint byte.
        override fun encodedSize(value: Value): Int {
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

        // Slots are written in tag order 1 to 7, then the retained unknown bytes; a null slot
        // writes nothing.
        override fun encode(writer: ProtoWriter, value: Value) {
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.string_value)
          ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.float_value)
          ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.double_value)
          ProtoAdapter.INT64.encodeWithTag(writer, 4, value.int_value)
          ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.uint_value)
          ProtoAdapter.SINT64.encodeWithTag(writer, 6, value.sint_value)
          ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.bool_value)
          writer.writeBytes(value.unknownFields)
        }

        // ReverseProtoWriter builds its output from the end backwards, so writing unknown bytes
        // first and tags 7 down to 1 gives the same byte order as the forward encode.
        override fun encode(writer: ReverseProtoWriter, value: Value) {
          writer.writeBytes(value.unknownFields)
          ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.bool_value)
          ProtoAdapter.SINT64.encodeWithTag(writer, 6, value.sint_value)
          ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.uint_value)
          ProtoAdapter.INT64.encodeWithTag(writer, 4, value.int_value)
          ProtoAdapter.DOUBLE.encodeWithTag(writer, 3, value.double_value)
          ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.float_value)
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.string_value)
        }

        // Every slot starts null and stays null unless its tag appears. If a tag repeats, the last
        // occurrence overwrites the earlier ones.
        override fun decode(reader: ProtoReader): Value {
          var string_value: String? = null
          var float_value: Float? = null
          var double_value: Double? = null
          var int_value: Long? = null
          var uint_value: Long? = null
          var sint_value: Long? = null
          var bool_value: Boolean? = null
          // forEachTag loops to the end of this message and returns the bytes that
          // readUnknownField collected for tags outside 1 to 7.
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
          return Value(string_value, float_value, double_value, int_value, uint_value, sint_value,
	      bool_value, unknownFields)
        }

        // Value has no redacted fields, so redaction only clears unknownFields.
        override fun redact(value: Value): Value = value.copy(unknownFields = ByteString.EMPTY)
      }

      private const val serialVersionUID: Long = 0L
    }
  }

  /**
   * One feature: an optional id, packed uint32 lists for tags and geometry, and an optional
   * GeomType. The lists hold plain Ints, so a uint32 above Int.MAX_VALUE reads back as a negative
   * Int.
   */
  class Feature(
    @field:WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      schemaIndex = 0,
    )
    val id: Long? = null,
    tags: List<Int> = emptyList(),
    @field:WireField(
      tag = 3,
      adapter = "com.selrivex.rentile.internal.mvt.Tile${'$'}GeomType#ADAPTER",
      schemaIndex = 2,
    )
    val type: GeomType? = null,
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
     * Packed: on encode the whole list goes into one length-delimited record under tag 2, not one
     * record per element.
     */
    val tags: List<Int> = immutableCopyOf("tags", tags)

    @field:WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.PACKED,
      schemaIndex = 3,
    )
    /**
     * Same packed uint32 layout under tag 4; elements keep the order they were given in.
     */
    val geometry: List<Int> = immutableCopyOf("geometry", geometry)

    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Lists compare element by element, so the same numbers in a different order make two features
     * unequal.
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
      var result = hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + (id?.hashCode() ?: 0)
        result = result * 37 + tags.hashCode()
        result = result * 37 + (type?.hashCode() ?: 0)
        result = result * 37 + geometry.hashCode()
        hashCode = result
      }
      return result
    }

    /**
     * id and type are printed only when set, and the lists only when non-empty.
     */
    override fun toString(): String {
      val result = mutableListOf<String>()
      if (id != null) result += """id=$id"""
      if (tags.isNotEmpty()) result += """tags=$tags"""
      if (type != null) result += """type=$type"""
      if (geometry.isNotEmpty()) result += """geometry=$geometry"""
      return result.joinToString(prefix = "Feature{", separator = ", ", postfix = "}")
    }

    fun copy(
      id: Long? = this.id,
      tags: List<Int> = this.tags,
      type: GeomType? = this.type,
      geometry: List<Int> = this.geometry,
      unknownFields: ByteString = this.unknownFields,
    ): Feature = Feature(id, tags, type, geometry, unknownFields)

    companion object {
      @JvmField
      val ADAPTER: ProtoAdapter<Feature> = object : ProtoAdapter<Feature>(
        FieldEncoding.LENGTH_DELIMITED, 
	Feature::class, "type.googleapis.com/vector_tile.Tile.Feature", PROTO_2, null,
	"vector_tile.proto"
      ) {
        // A packed list costs one key, one length varint and one varint per element, and an empty
        // list costs nothing. Geometry [9, 50, 34] takes 1 + 1 + 3 = 5 bytes; an element of 200
        // would need two varint bytes on its own.
        override fun encodedSize(value: Feature): Int {
          var size = value.unknownFields.size
          size += ProtoAdapter.UINT64.encodedSizeWithTag(1, value.id)
          size += ProtoAdapter.UINT32.asPacked().encodedSizeWithTag(2, value.tags)
          size += Tile.GeomType.ADAPTER.encodedSizeWithTag(3, value.type)
          size += ProtoAdapter.UINT32.asPacked().encodedSizeWithTag(4, value.geometry)
          return size
        }

        // Writes id, tags, type and geometry, then the unknown bytes; the reverse writer below
        // mirrors this order.
        override fun encode(writer: ProtoWriter, value: Feature) {
          ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.id)
          ProtoAdapter.UINT32.asPacked().encodeWithTag(writer, 2, value.tags)
          Tile.GeomType.ADAPTER.encodeWithTag(writer, 3, value.type)
          ProtoAdapter.UINT32.asPacked().encodeWithTag(writer, 4, value.geometry)
          writer.writeBytes(value.unknownFields)
        }

        // Written back to front so the finished bytes match the forward encode.
        override fun encode(writer: ReverseProtoWriter, value: Feature) {
          writer.writeBytes(value.unknownFields)
          ProtoAdapter.UINT32.asPacked().encodeWithTag(writer, 4, value.geometry)
          Tile.GeomType.ADAPTER.encodeWithTag(writer, 3, value.type)
          ProtoAdapter.UINT32.asPacked().encodeWithTag(writer, 2, value.tags)
          ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.id)
        }

        // The lists start empty and grow as tags 2 and 4 arrive, so several separate records for
        // the same list are joined in read order.
        override fun decode(reader: ProtoReader): Feature {
          var id: Long? = null
          val tags = mutableListOf<Int>()
          var type: GeomType? = null
          val geometry = mutableListOf<Int>()
          val unknownFields = reader.forEachTag { tag ->
            when (tag) {
              1 -> id = ProtoAdapter.UINT64.decode(reader)
              // tryDecode appends straight into tags instead of returning a value.
              2 -> ProtoAdapter.UINT32.tryDecode(reader, tags)
              // A type number GeomType does not know, such as 7, leaves type null and is stored as
              // a varint unknown field under tag 3. Re-encoding still carries it, placed after the
              // known fields.
              3 -> try {
                type = Tile.GeomType.ADAPTER.decode(reader)
              } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
              }
              4 -> ProtoAdapter.UINT32.tryDecode(reader, geometry)
              else -> reader.readUnknownField(tag)
            }
          }
          return Feature(id, tags, type, geometry, unknownFields)
        }

        // Feature has no redacted fields, so only unknownFields are cleared.
        override fun redact(value: Feature): Feature = value.copy(unknownFields = ByteString.EMPTY)
      }

      private const val serialVersionUID: Long = 0L

      // Decode does not use DEFAULT_ID; an absent id stays null.
      const val DEFAULT_ID: Long = 0L

      // Decode likewise leaves type null when tag 3 is absent instead of using this default.
      @JvmField
      val DEFAULT_TYPE: GeomType = GeomType.UNKNOWN
    }
  }

  /**
   * Geometry kinds. value is the number the adapter writes, and fromValue maps it back.
   */
  enum class GeomType(
    override val value: Int,
  ) : WireEnum {
    UNKNOWN(0),

    POINT(1),

    LINESTRING(2),

    POLYGON(3),
    ;

    companion object {
      @JvmField
      val ADAPTER: ProtoAdapter<GeomType> = object : EnumAdapter<GeomType>(
        GeomType::class, PROTO_2, UNKNOWN
      ) {
        override fun fromValue(value: Int): GeomType? = GeomType.fromValue(value)
      }

      @JvmStatic
      fun fromValue(value: Int): GeomType? = when (value) {
        0 -> UNKNOWN
        1 -> POINT
        2 -> LINESTRING
        3 -> POLYGON
        else -> null
      }
    }
  }

  /**
   * Named group of features that share the keys and values lists. version and name are required
   * and non-null in Kotlin; extent is optional and stays null when absent.
   */
  class Layer(
    @field:WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      schemaIndex = 0,
    )
    val version: Int,
    @field:WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      schemaIndex = 1,
    )
    val name: String,
    features: List<Feature> = emptyList(),
    keys: List<String> = emptyList(),
    values: List<Value> = emptyList(),
    @field:WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      schemaIndex = 5,
    )
    val extent: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY,
  ) : Message<Layer, Nothing>(ADAPTER, unknownFields) {
    @field:WireField(
      tag = 2,
      adapter = "com.selrivex.rentile.internal.mvt.Tile${'$'}Feature#ADAPTER",
      label = WireField.Label.REPEATED,
      schemaIndex = 2,
    )
    /**
     * Nested messages, each written as its own tag-2 record and decoded through Feature.ADAPTER.
     */
    val features: List<Feature> = immutableCopyOf("features", features)

    @field:WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      schemaIndex = 3,
    )
    /**
     * Repeated strings, one tag-3 record per key. Duplicates and order are kept as given.
     */
    val keys: List<String> = immutableCopyOf("keys", keys)

    @field:WireField(
      tag = 4,
      adapter = "com.selrivex.rentile.internal.mvt.Tile${'$'}Value#ADAPTER",
      label = WireField.Label.REPEATED,
      schemaIndex = 4,
    )
    /**
     * One tag-4 record per Value, kept in read order.
     */
    val values: List<Value> = immutableCopyOf("values", values)

    @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN,
    )
    override fun newBuilder(): Nothing = throw
        AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * Required fields are compared like the others; unknownFields is checked first.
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
      var result = hashCode
      if (result == 0) {
        result = unknownFields.hashCode()
        result = result * 37 + version.hashCode()
        result = result * 37 + name.hashCode()
        result = result * 37 + features.hashCode()
        result = result * 37 + keys.hashCode()
        result = result * 37 + values.hashCode()
        result = result * 37 + (extent?.hashCode() ?: 0)
        hashCode = result
      }
      return result
    }

    /**
     * version and name are always printed because they are required. name and keys go through
     * sanitize, and the other fields print only when set or non-empty.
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

    fun copy(
      version: Int = this.version,
      name: String = this.name,
      features: List<Feature> = this.features,
      keys: List<String> = this.keys,
      values: List<Value> = this.values,
      extent: Int? = this.extent,
      unknownFields: ByteString = this.unknownFields,
    ): Layer = Layer(version, name, features, keys, values, extent, unknownFields)

    companion object {
      @JvmField
      val ADAPTER: ProtoAdapter<Layer> = object : ProtoAdapter<Layer>(
        FieldEncoding.LENGTH_DELIMITED, 
	Layer::class, "type.googleapis.com/vector_tile.Tile.Layer", PROTO_2, null, "vector_tile.proto"
      ) {
        // Version 2 costs two bytes: (15 << 3) is 120, which still fits in a one-byte key, plus
        // one value byte. A name of "roads" costs 1 + 1 + 5 = 7 bytes.
        override fun encodedSize(value: Layer): Int {
          var size = value.unknownFields.size
          size += ProtoAdapter.UINT32.encodedSizeWithTag(15, value.version)
          size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.name)
          size += Tile.Feature.ADAPTER.asRepeated().encodedSizeWithTag(2, value.features)
          size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.keys)
          size += Tile.Value.ADAPTER.asRepeated().encodedSizeWithTag(4, value.values)
          size += ProtoAdapter.UINT32.encodedSizeWithTag(5, value.extent)
          return size
        }

        // Version under tag 15 goes out first, before name under tag 1, which follows declaration
        // order rather than tag number. Decode matches by tag, so the order does not change what
        // is read back.
        override fun encode(writer: ProtoWriter, value: Layer) {
          ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.version)
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name)
          Tile.Feature.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.features)
          ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.keys)
          Tile.Value.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.values)
          ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.extent)
          writer.writeBytes(value.unknownFields)
        }

        // Back-to-front mirror of the forward encode, starting with the unknown bytes and ending
        // with version.
        override fun encode(writer: ReverseProtoWriter, value: Layer) {
          writer.writeBytes(value.unknownFields)
          ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.extent)
          Tile.Value.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.values)
          ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.keys)
          Tile.Feature.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.features)
          ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name)
          ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.version)
        }

        // The required fields start as nullable locals so their absence can be detected after the
        // loop.
        override fun decode(reader: ProtoReader): Layer {
          var version: Int? = null
          var name: String? = null
          val features = mutableListOf<Feature>()
          val keys = mutableListOf<String>()
          val values = mutableListOf<Value>()
          var extent: Int? = null
          val unknownFields = reader.forEachTag { tag ->
            when (tag) {
              15 -> version = ProtoAdapter.UINT32.decode(reader)
              1 -> name = ProtoAdapter.STRING.decode(reader)
              // Each tag-2 record is decoded as a complete Feature and appended.
              2 -> features.add(Feature.ADAPTER.decode(reader))
              3 -> keys.add(ProtoAdapter.STRING.decode(reader))
              4 -> values.add(Value.ADAPTER.decode(reader))
              5 -> extent = ProtoAdapter.UINT32.decode(reader)
              else -> reader.readUnknownField(tag)
            }
          }
          // A missing version or name makes missingRequiredFields build an exception, which is
          // thrown here, so no Layer is returned. features, keys and values may be empty.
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

        // Redaction recurses into features and values through their adapters and clears unknown
        // bytes. keys and the scalar fields are left as they are.
        override fun redact(value: Layer): Layer = value.copy(
          features = value.features.redactElements(Feature.ADAPTER),
          values = value.values.redactElements(Value.ADAPTER),
          unknownFields = ByteString.EMPTY
        )
      }

      private const val serialVersionUID: Long = 0L

      // Decode does not apply DEFAULT_VERSION; version has to be present in the bytes.
      const val DEFAULT_VERSION: Int = 1

      // Decode leaves extent null when tag 5 is absent rather than using 4096.
      const val DEFAULT_EXTENT: Int = 4096
    }
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<Tile> = object : ProtoAdapter<Tile>(
      FieldEncoding.LENGTH_DELIMITED, 
      Tile::class, "type.googleapis.com/vector_tile.Tile", PROTO_2, null, "vector_tile.proto"
    ) {
      // A fresh Tile() sizes to 0: no layers and no unknown bytes.
      override fun encodedSize(value: Tile): Int {
        var size = value.unknownFields.size
        size += Layer.ADAPTER.asRepeated().encodedSizeWithTag(3, value.layers)
        return size
      }

      override fun encode(writer: ProtoWriter, value: Tile) {
        Layer.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.layers)
        writer.writeBytes(value.unknownFields)
      }

      // Writes the unknown bytes first so that, once reversed, they follow the layers just as in
      // the forward encode.
      override fun encode(writer: ReverseProtoWriter, value: Tile) {
        writer.writeBytes(value.unknownFields)
        Layer.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.layers)
      }

      // Errors inside a layer, such as a missing name, propagate out of here, so one bad layer
      // fails the whole tile.
      override fun decode(reader: ProtoReader): Tile {
        val layers = mutableListOf<Layer>()
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            3 -> layers.add(Layer.ADAPTER.decode(reader))
            else -> reader.readUnknownField(tag)
          }
        }
        return Tile(layers, unknownFields)
      }

      // Redaction walks every layer, which in turn walks its features and values.
      override fun redact(value: Tile): Tile = value.copy(
        layers = value.layers.redactElements(Layer.ADAPTER),
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
