/*
 * Holds one 3D model entry as a proto3 message: an id, a list of model file paths, a marker image
 * and name, a ModelType, and an optional texture id and URL. The companion ADAPTER turns it into
 * protobuf bytes and back. encodedSize, both encode methods and decode share the same tag numbers
 * and defaults. Fields holding their proto3 default (0, "" or MODEL_TYPE_LAND) are left out of the
 * bytes. The two texture fields are nullable, so an unset texture can be told apart from 0 or "".
 * Tags the adapter does not know are kept in unknownFields, which also take part in equals,
 * hashCode and copy.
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
import com.squareup.wire.`internal`.sanitize
import kotlin.DeprecationLevel
import kotlin.jvm.JvmField
import okio.ByteString

/**
 * 模型数据
 */
class ThreeDModel(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 0,
        label = WireField.Label.OMIT_IDENTITY
    )
    val id: Int = 0,
    model_files: List<String> = emptyList(),
    /**
     * marker图片
     */
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 2,
        label = WireField.Label.OMIT_IDENTITY
    )
    val marker_image: String = "",
    /**
     * 3D模型的类型
     */
    @field:WireField(
        tag = 4,
        adapter = "com.obtarix.routemap.ModelType#ADAPTER",
        schemaIndex = 3,
        label = WireField.Label.OMIT_IDENTITY
    )
    val type: ModelType = ModelType.MODEL_TYPE_LAND,
    /**
     * 贴图id
     */
    @field:WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        schemaIndex = 4
    )
    val texture_id: Int? = null,
    /**
     * 贴图地址
     */
    @field:WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 5
    )
    val texture_url: String? = null,
    /**
     * marker名称
     */
    @field:WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 6,
        label = WireField.Label.OMIT_IDENTITY
    )
    val marker_name: String = "",
    unknownFields: ByteString = ByteString.EMPTY
) : Message<ThreeDModel, Nothing>(ADAPTER, unknownFields) {
    /**
     * 模型文件路径
     */
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 1,
        label = WireField.Label.REPEATED
    )
    /**
     * Passed through immutableCopyOf, so the property is a read-only list. The decoder's mutable
     * list and any list given to copy also go through here.
     */
    val model_files: List<String> = immutableCopyOf("model_files", model_files)

    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN
    )
    /**
     * Builders are hidden from Kotlin and always throw here; change a message with copy instead.
     */
    override fun newBuilder(): Nothing = throw
            AssertionError("Builders are deprecated and only available in a javaInterop build; " +
                    "see https://square.github.io/wire/wire_compiler/#kotlin")

    /**
     * unknownFields are compared as well. Two messages with the same known fields but different
     * unread tags are therefore not equal; redact gives values that compare on known fields only.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ThreeDModel) return false
        if (unknownFields != other.unknownFields) return false
        if (id != other.id) return false
        if (model_files != other.model_files) return false
        if (marker_image != other.marker_image) return false
        if (type != other.type) return false
        if (texture_id != other.texture_id) return false
        if (texture_url != other.texture_url) return false
        if (marker_name != other.marker_name) return false
        return true
    }

    /**
     * The result is cached in the inherited hashCode field, with 0 meaning "not yet computed".
     * This is sound because every field is a val. Each field is folded in with a multiplier of 37,
     * and a null texture field adds 0.
     */
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + id.hashCode()
            result = result * 37 + model_files.hashCode()
            result = result * 37 + marker_image.hashCode()
            result = result * 37 + type.hashCode()
            result = result * 37 + (texture_id?.hashCode() ?: 0)
            result = result * 37 + (texture_url?.hashCode() ?: 0)
            result = result * 37 + marker_name.hashCode()
            hashCode = result
        }
        return result
    }

    /**
     * model_files is listed only when non-empty and the texture fields only when non-null; the
     * other fields always appear. String values are passed through sanitize before being joined
     * inside "ThreeDModel{...}".
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        result += "id=$id"
        if (model_files.isNotEmpty()) result += "model_files=${sanitize(model_files)}"
        result += "marker_image=${sanitize(marker_image)}"
        result += "type=$type"
        if (texture_id != null) result += "texture_id=$texture_id"
        if (texture_url != null) result += "texture_url=${sanitize(texture_url)}"
        result += "marker_name=${sanitize(marker_name)}"
        return result.joinToString(prefix = "ThreeDModel{", separator = ", ", postfix = "}")
    }

    /**
     * Builds a new message through the constructor, so model_files is wrapped again and
     * unknownFields carry over unless replaced.
     */
    fun copy(
        id: Int = this.id,
        model_files: List<String> = this.model_files,
        marker_image: String = this.marker_image,
        type: ModelType = this.type,
        texture_id: Int? = this.texture_id,
        texture_url: String? = this.texture_url,
        marker_name: String = this.marker_name,
        unknownFields: ByteString = this.unknownFields
    ): ThreeDModel = ThreeDModel(id, model_files, marker_image, type, texture_id, texture_url,
        marker_name, unknownFields)

    companion object {
        private const val serialVersionUID: Long = 0L

        // The adapter for a length-delimited proto3 type from route.proto. The @WireField strings
        // and other messages find this codec through this field.
        @JvmField
        val ADAPTER: ProtoAdapter<ThreeDModel> = object : ProtoAdapter<ThreeDModel>(
            FieldEncoding.LENGTH_DELIMITED,
            ThreeDModel::class,
            "type.googleapis.com/ThreeDModel",
            Syntax.PROTO_3,
            null,
            "route.proto"
        ) {
            // Must give exactly the byte count that encode writes, because the writer relies on it
            // for length prefixes. For example, id = 150 adds 3 bytes: 1 for the key of tag 1 and
            // 2 for the varint 150. id = 0 adds nothing.
            override fun encodedSize(value: ThreeDModel): Int {
                var size = value.unknownFields.size
                if (value.id != 0) size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.id)
                size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.model_files)
                if (value.marker_image != "") size +=
                        ProtoAdapter.STRING.encodedSizeWithTag(3, value.marker_image)
                if (value.type != ModelType.MODEL_TYPE_LAND) size += ModelType.ADAPTER.encodedSizeWithTag(4, value.type)
                // A null texture adds 0 bytes. Unlike id, texture_id = 0 is still counted: 2
                // bytes, the key of tag 5 plus a single zero varint.
                size += ProtoAdapter.INT32.encodedSizeWithTag(5, value.texture_id)
                size += ProtoAdapter.STRING.encodedSizeWithTag(6, value.texture_url)
                if (value.marker_name != "") size +=
                        ProtoAdapter.STRING.encodedSizeWithTag(7, value.marker_name)
                return size
            }

            // Writes tags in ascending order and then the saved unknown bytes, using the same skip
            // rules as encodedSize.
            override fun encode(writer: ProtoWriter, value: ThreeDModel) {
                if (value.id != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.id)
                ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.model_files)
                if (value.marker_image != "") ProtoAdapter.STRING.encodeWithTag(writer, 3,
                    value.marker_image)
                if (value.type != ModelType.MODEL_TYPE_LAND) ModelType.ADAPTER.encodeWithTag(writer,
                    4, value.type)
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.texture_id)
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.texture_url)
                if (value.marker_name != "") ProtoAdapter.STRING.encodeWithTag(writer, 7,
                    value.marker_name)
                writer.writeBytes(value.unknownFields)
            }

            // ReverseProtoWriter builds the output from the end backwards. Writing unknownFields
            // first and then tags 7 down to 1 gives the same byte layout as the forward encode.
            override fun encode(writer: ReverseProtoWriter, value: ThreeDModel) {
                writer.writeBytes(value.unknownFields)
                if (value.marker_name != "") ProtoAdapter.STRING.encodeWithTag(writer, 7,
                    value.marker_name)
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.texture_url)
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.texture_id)
                if (value.type != ModelType.MODEL_TYPE_LAND) ModelType.ADAPTER.encodeWithTag(writer,
                    4, value.type)
                if (value.marker_image != "") ProtoAdapter.STRING.encodeWithTag(writer, 3,
                    value.marker_image)
                ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.model_files)
                if (value.id != 0) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.id)
            }

            // Starts from the constructor's defaults, so a tag missing from the input comes out as
            // 0, "", MODEL_TYPE_LAND or null. If a scalar tag appears more than once, the last
            // value wins.
            override fun decode(reader: ProtoReader): ThreeDModel {
                var id: Int = 0
                val model_files = mutableListOf<String>()
                var marker_image: String = ""
                var type: ModelType = ModelType.MODEL_TYPE_LAND
                var texture_id: Int? = null
                var texture_url: String? = null
                var marker_name: String = ""
                // forEachTag reads until the end of the message and returns the bytes gathered by
                // readUnknownField and addUnknownField.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> id = ProtoAdapter.INT32.decode(reader)
                        // Each tag 2 entry appends one path, so repeated entries keep their order
                        // in the input.
                        2 -> model_files.add(ProtoAdapter.STRING.decode(reader))
                        3 -> marker_image = ProtoAdapter.STRING.decode(reader)
                        // An enum number missing from ModelType does not fail the decode. type
                        // keeps its earlier value, and the raw number is saved as an unknown
                        // varint under tag 4, so encoding again writes it back out.
                        4 -> try {
                            type = ModelType.ADAPTER.decode(reader)
                        } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
                            reader.addUnknownField(tag, FieldEncoding.VARINT,
                                e.value.toLong())
                        }
                        5 -> texture_id = ProtoAdapter.INT32.decode(reader)
                        6 -> texture_url = ProtoAdapter.STRING.decode(reader)
                        7 -> marker_name = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return ThreeDModel(
                    id = id,
                    model_files = model_files,
                    marker_image = marker_image,
                    type = type,
                    texture_id = texture_id,
                    texture_url = texture_url,
                    marker_name = marker_name,
                    unknownFields = unknownFields
                )
            }

            // Only unknownFields are cleared; every declared field, including the texture URL, is
            // kept as it is.
            override fun redact(value: ThreeDModel): ThreeDModel = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }
    }
}
