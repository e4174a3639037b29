/*
 * Holds one proto3 message of three enum phase choices, three float zoom levels and a uint32
 * schema version, as an immutable value with a Wire ProtoAdapter that sizes, encodes, decodes and
 * redacts it. Encoding skips every field that still holds its default, and decoding fills absent
 * fields with those defaults, so default values never reach the wire. Bytes for tags this class
 * does not know are kept in unknownFields on decode and written back on encode, so they survive a
 * round trip. equals and hashCode both include those retained bytes, and hashCode caches its
 * result in the field inherited from Message.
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
import kotlin.DeprecationLevel
import okio.ByteString

/**
 * Each field's tag, adapter and OMIT_IDENTITY label drive reflection-based handling in Wire, while
 * the hand-written adapter below repeats the same tags and defaults; a change to a tag or default
 * has to be made in both places.
 */
class AnimationStyle(
    @field:WireField(
        tag = 1,
        adapter = "com.obtarix.routemap.Intro#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 0,
    )
    val intro: Intro = Intro.INTRO_DEFAULT,
    @field:WireField(
        tag = 2,
        adapter = "com.obtarix.routemap.Running#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 1,
    )
    val running: Running = Running.RUNNING_DEFAULT,
    @field:WireField(
        tag = 3,
        adapter = "com.obtarix.routemap.Outro#ADAPTER",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 2,
    )
    val outro: Outro = Outro.OUTRO_DEFAULT,
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 3,
    )
    val intro_zoom: Float = 0.0f,
    @field:WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 4,
    )
    val running_zoom: Float = 0.0f,
    @field:WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 5,
    )
    val outro_zoom: Float = 0.0f,
    @field:WireField(
        tag = 100,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 6,
    )
    val schema_version: Int = 0,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<AnimationStyle, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    // Always throws, so instances can only be made through the constructor or copy.
    override fun newBuilder(): Nothing = throw AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    // unknownFields is compared too, so two messages with equal declared fields but different
    // retained bytes are not equal.
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is AnimationStyle) return false
        if (unknownFields != other.unknownFields) return false
        if (intro != other.intro) return false
        if (running != other.running) return false
        if (outro != other.outro) return false
        if (intro_zoom != other.intro_zoom) return false
        if (running_zoom != other.running_zoom) return false
        if (outro_zoom != other.outro_zoom) return false
        if (schema_version != other.schema_version) return false
        return true
    }

    // Wire's Message treats a cached value of 0 as "not computed yet", so a message whose combined
    // hash happens to be 0 is recomputed on every call. Each field is folded in with the usual
    // multiply-by-37 step, starting from the unknown fields' hash.
    override fun hashCode(): Int {
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + intro.hashCode()
            result = result * 37 + running.hashCode()
            result = result * 37 + outro.hashCode()
            result = result * 37 + intro_zoom.hashCode()
            result = result * 37 + running_zoom.hashCode()
            result = result * 37 + outro_zoom.hashCode()
            result = result * 37 + schema_version.hashCode()
            hashCode = result
        }
        return result
    }

    // Prints every declared field, defaults included, but leaves out unknownFields, so two unequal
    // messages can print the same text.
    override fun toString(): String {
        val result = mutableListOf<String>()
        result += "intro=$intro"
        result += "running=$running"
        result += "outro=$outro"
        result += "intro_zoom=$intro_zoom"
        result += "running_zoom=$running_zoom"
        result += "outro_zoom=$outro_zoom"
        result += "schema_version=$schema_version"
        return result.joinToString(prefix = "AnimationStyle{", separator = ", ", postfix = "}")
    }

    // Returns a new instance, so the source message's cached hash is not carried over;
    // unknownFields is kept unless a new value is passed.
    fun copy(
        intro: Intro = this.intro,
        running: Running = this.running,
        outro: Outro = this.outro,
        intro_zoom: Float = this.intro_zoom,
        running_zoom: Float = this.running_zoom,
        outro_zoom: Float = this.outro_zoom,
        schema_version: Int = this.schema_version,
        unknownFields: ByteString = this.unknownFields,
    ): AnimationStyle = AnimationStyle(intro, running, outro, intro_zoom, running_zoom, outro_zoom, schema_version,
        unknownFields)

    companion object {
        private const val serialVersionUID: Long = 0L

        // Declared LENGTH_DELIMITED because a message is written with a length prefix when it is
        // nested inside another message.
        @JvmField
        val ADAPTER: ProtoAdapter<AnimationStyle> = object : ProtoAdapter<AnimationStyle>(
            FieldEncoding.LENGTH_DELIMITED,
            AnimationStyle::class,
            "type.googleapis.com/AnimationStyle",
            Syntax.PROTO_3,
            null,
            "animation_style.proto"
        ) {
            // Starts from the retained unknown bytes and adds key plus value size for each
            // non-default field. Example: intro_zoom = 1.5f and schema_version = 1 gives 5 bytes
            // for tag 4 (one key byte plus four float bytes) and 3 bytes for tag 100 (key 100 << 3
            // = 800 needs two varint bytes, plus one value byte), so 8 bytes in all.
            override fun encodedSize(value: AnimationStyle): Int {
                var size = value.unknownFields.size
                if (value.intro != Intro.INTRO_DEFAULT) size += Intro.ADAPTER.encodedSizeWithTag(1, value.intro)
                if (value.running != Running.RUNNING_DEFAULT) size += Running.ADAPTER.encodedSizeWithTag(2, value.running)
                if (value.outro != Outro.OUTRO_DEFAULT) size += Outro.ADAPTER.encodedSizeWithTag(3, value.outro)
                // Boxed equals is used, so -0.0f and NaN count as non-default and are written,
                // while only positive 0.0f is skipped.
                if (!value.intro_zoom.equals(0.0f)) size += ProtoAdapter.FLOAT.encodedSizeWithTag(4, value.intro_zoom)
                if (!value.running_zoom.equals(0.0f)) size += ProtoAdapter.FLOAT.encodedSizeWithTag(5, value.running_zoom)
                if (!value.outro_zoom.equals(0.0f)) size += ProtoAdapter.FLOAT.encodedSizeWithTag(6, value.outro_zoom)
                if (value.schema_version != 0) size += ProtoAdapter.UINT32.encodedSizeWithTag(100, value.schema_version)
                return size
            }

            // The skip conditions must stay the same as in encodedSize, because the length prefix
            // of a nested message is taken from encodedSize before these bytes are written. Fields
            // go out in ascending tag order, followed by the retained unknown bytes.
            override fun encode(writer: ProtoWriter, value: AnimationStyle) {
                if (value.intro != Intro.INTRO_DEFAULT) Intro.ADAPTER.encodeWithTag(writer, 1, value.intro)
                if (value.running != Running.RUNNING_DEFAULT) Running.ADAPTER.encodeWithTag(writer, 2, value.running)
                if (value.outro != Outro.OUTRO_DEFAULT) Outro.ADAPTER.encodeWithTag(writer, 3, value.outro)
                if (!value.intro_zoom.equals(0.0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 4, value.intro_zoom)
                if (!value.running_zoom.equals(0.0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 5, value.running_zoom)
                if (!value.outro_zoom.equals(0.0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 6, value.outro_zoom)
                if (value.schema_version != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 100, value.schema_version)
                writer.writeBytes(value.unknownFields)
            }

            // ReverseProtoWriter builds its output from the end backwards, so the steps run in the
            // opposite order to produce the same layout as the forward encoder: tag 1 first,
            // unknown bytes last.
            override fun encode(writer: ReverseProtoWriter, value: AnimationStyle) {
                writer.writeBytes(value.unknownFields)
                if (value.schema_version != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 100, value.schema_version)
                if (!value.outro_zoom.equals(0.0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 6, value.outro_zoom)
                if (!value.running_zoom.equals(0.0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 5, value.running_zoom)
                if (!value.intro_zoom.equals(0.0f)) ProtoAdapter.FLOAT.encodeWithTag(writer, 4, value.intro_zoom)
                if (value.outro != Outro.OUTRO_DEFAULT) Outro.ADAPTER.encodeWithTag(writer, 3, value.outro)
                if (value.running != Running.RUNNING_DEFAULT) Running.ADAPTER.encodeWithTag(writer, 2, value.running)
                if (value.intro != Intro.INTRO_DEFAULT) Intro.ADAPTER.encodeWithTag(writer, 1, value.intro)
            }

            // Every local starts at its default, so a field missing from the input stays default.
            // If a tag appears twice, the later value replaces the earlier one.
            override fun decode(reader: ProtoReader): AnimationStyle {
                var intro: Intro = Intro.INTRO_DEFAULT
                var running: Running = Running.RUNNING_DEFAULT
                var outro: Outro = Outro.OUTRO_DEFAULT
                var intro_zoom = 0.0f
                var running_zoom = 0.0f
                var outro_zoom = 0.0f
                var schema_version = 0
                // The token from beginMessage has to be handed to endMessageAndGetUnknownFields
                // below, and the loop ends when nextTag returns -1. Any tag without a case here is
                // passed to readUnknownField and kept.
                val token = reader.beginMessage()
                while (true) {
                    when (val tag = reader.nextTag()) {
                        -1 -> break
                        // An enum number with no matching constant throws here. The number is then
                        // stored as a varint unknown field under the same tag, so re-encoding
                        // writes it back, while the property stays at its default.
                        1 -> try {
                            intro = Intro.ADAPTER.decode(reader)
                        } catch (e: EnumConstantNotFoundException) {
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        2 -> try {
                            running = Running.ADAPTER.decode(reader)
                        } catch (e: EnumConstantNotFoundException) {
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        3 -> try {
                            outro = Outro.ADAPTER.decode(reader)
                        } catch (e: EnumConstantNotFoundException) {
                            reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
                        }
                        4 -> intro_zoom = ProtoAdapter.FLOAT.decode(reader)
                        5 -> running_zoom = ProtoAdapter.FLOAT.decode(reader)
                        6 -> outro_zoom = ProtoAdapter.FLOAT.decode(reader)
                        // UINT32 is read into a signed Int, so values above Int.MAX_VALUE come out
                        // negative. For example, 4294967295 reads as -1.
                        100 -> schema_version = ProtoAdapter.UINT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                // endMessageAndGetUnknownFields returns the bytes collected by readUnknownField
                // and addUnknownField during the loop.
                return AnimationStyle(
                    intro = intro,
                    running = running,
                    outro = outro,
                    intro_zoom = intro_zoom,
                    running_zoom = running_zoom,
                    outro_zoom = outro_zoom,
                    schema_version = schema_version,
                    unknownFields = reader.endMessageAndGetUnknownFields(token)
                )
            }

            // Only drops the retained unknown bytes; every declared field keeps its value in the
            // redacted copy.
            override fun redact(value: AnimationStyle): AnimationStyle = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }
    }
}
