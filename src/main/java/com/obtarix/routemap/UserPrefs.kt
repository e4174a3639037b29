/*
 * Holds a user's profile and session fields as an immutable proto3 message and converts it to and
 * from bytes with the Wire library. The companion ADAPTER sizes, writes (forward or reverse) and
 * decodes instances by field tag. equals, hashCode, toString and copy give value semantics over
 * the eight declared fields plus any unknown bytes kept from decoding. Because newBuilder only
 * throws, every change goes through copy.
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
import com.squareup.wire.internal.sanitize
import kotlin.jvm.JvmField
import okio.ByteString

/**
 * Every field except photo_url is marked OMIT_IDENTITY, so an empty string, false or 0 counts as
 * unset and is not written. photo_url is nullable instead, so null is its unset state and an empty
 * string is a real value.
 */
class UserPrefs(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 0,
    )
    val user_id: String = "",
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 1,
    )
    val username: String = "",
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 2,
    )
    val email: String = "",
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 3,
    )
    val full_name: String = "",
    @field:WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        schemaIndex = 4,
    )
    val photo_url: String? = null,
    @field:WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 5,
    )
    val is_pro: Boolean = false,
    @field:WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 6,
    )
    val token: String = "",
    @field:WireField(
        tag = 100,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.OMIT_IDENTITY,
        schemaIndex = 7,
    )
    val schema_version: Int = 0,
    unknownFields: ByteString = ByteString.EMPTY,
) : Message<UserPrefs, Nothing>(ADAPTER, unknownFields) {
    @Deprecated(
        message = "Shouldn't be used in Kotlin",
        level = DeprecationLevel.HIDDEN,
    )
    // Always throws AssertionError, so callers must use copy to derive a changed instance.
    override fun newBuilder(): Nothing = throw
            AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

    // unknownFields take part in equality, so two messages with the same declared fields but
    // different unrecognized bytes from decoding are not equal.
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is UserPrefs) return false
        if (unknownFields != other.unknownFields) return false
        if (user_id != other.user_id) return false
        if (username != other.username) return false
        if (email != other.email) return false
        if (full_name != other.full_name) return false
        if (photo_url != other.photo_url) return false
        if (is_pro != other.is_pro) return false
        if (token != other.token) return false
        if (schema_version != other.schema_version) return false
        return true
    }

    override fun hashCode(): Int {
        // Caches the result in the inherited hashCode field, with 0 meaning not yet computed. A
        // message whose hash really is 0 is recomputed on every call. Each step is result * 37 +
        // next field hash; a null photo_url contributes 0.
        var result = hashCode
        if (result == 0) {
            result = unknownFields.hashCode()
            result = result * 37 + user_id.hashCode()
            result = result * 37 + username.hashCode()
            result = result * 37 + email.hashCode()
            result = result * 37 + full_name.hashCode()
            result = result * 37 + (photo_url?.hashCode() ?: 0)
            result = result * 37 + is_pro.hashCode()
            result = result * 37 + token.hashCode()
            result = result * 37 + schema_version.hashCode()
            hashCode = result
        }
        return result
    }

    // Strings pass through sanitize before they are joined. photo_url is listed only when
    // non-null, so its absence and an empty value print differently.
    override fun toString(): String {
        val result = mutableListOf<String>()
        result += """user_id=${sanitize(user_id)}"""
        result += """username=${sanitize(username)}"""
        result += """email=${sanitize(email)}"""
        result += """full_name=${sanitize(full_name)}"""
        if (photo_url != null) {
            result += """photo_url=${sanitize(photo_url)}"""
        }
        result += """is_pro=$is_pro"""
        result += """token=${sanitize(token)}"""
        result += """schema_version=$schema_version"""
        return result.joinToString(prefix = "UserPrefs{", separator = ", ", postfix = "}")
    }

    // Each argument defaults to the current value and unknownFields are carried over, so
    // copy(is_pro = true) changes one field and keeps everything else, including undecoded bytes.
    fun copy(
        user_id: String = this.user_id,
        username: String = this.username,
        email: String = this.email,
        full_name: String = this.full_name,
        photo_url: String? = this.photo_url,
        is_pro: Boolean = this.is_pro,
        token: String = this.token,
        schema_version: Int = this.schema_version,
        unknownFields: ByteString = this.unknownFields,
    ): UserPrefs = UserPrefs(user_id, username, email, full_name, photo_url, is_pro, token,
            schema_version, unknownFields)

    companion object {
        private const val serialVersionUID: Long = 0L

        // Declared as length-delimited proto3 with the type URL and source file it reports;
        // @JvmField exposes it as a plain static field to Java callers.
        @JvmField
        public val ADAPTER: ProtoAdapter<UserPrefs> = object : ProtoAdapter<UserPrefs>(
            FieldEncoding.LENGTH_DELIMITED,
            UserPrefs::class,
            "type.googleapis.com/UserPrefs",
            Syntax.PROTO_3,
            null,
            "user_prefs.proto"
        ) {
            // The skip conditions here must match those in both encode methods exactly, or the
            // size prefix written for an embedded message will disagree with the bytes that
            // follow.
            override fun encodedSize(value: UserPrefs): Int {
                var size = value.unknownFields.size
                if (value.user_id != "") size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
                if (value.username != "") size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.username)
                if (value.email != "") size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.email)
                if (value.full_name != "") size += ProtoAdapter.STRING.encodedSizeWithTag(4,
                        value.full_name)
                // Unlike the other strings, photo_url has no empty-string check, so "" is still
                // counted and written while null is left to the adapter.
                size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.photo_url)
                if (value.is_pro != false) size += ProtoAdapter.BOOL.encodedSizeWithTag(6,
                        value.is_pro)
                if (value.token != "") size += ProtoAdapter.STRING.encodedSizeWithTag(7, value.token)
                // uint32 is held in a Kotlin Int, so wire values above Int.MAX_VALUE appear
                // negative here; 4294967295, for instance, reads back as -1.
                if (value.schema_version != 0) size +=
                    ProtoAdapter.UINT32.encodedSizeWithTag(100, value.schema_version)
                return size
            }

            // Writes fields in ascending tag order (1 to 7, then 100), then appends unknownFields
            // unchanged so they survive a decode–encode round trip.
            override fun encode(writer: ProtoWriter, value: UserPrefs) {
                if (value.user_id != "") ProtoAdapter.STRING.encodeWithTag(writer, 1,
                        value.user_id)
                if (value.username != "") ProtoAdapter.STRING.encodeWithTag(writer, 2,
                        value.username)
                if (value.email != "") ProtoAdapter.STRING.encodeWithTag(writer, 3, value.email)
                if (value.full_name != "") ProtoAdapter.STRING.encodeWithTag(writer, 4,
                        value.full_name)
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.photo_url)
                if (value.is_pro != false) ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.is_pro)
                if (value.token != "") ProtoAdapter.STRING.encodeWithTag(writer, 7, value.token)
                if (value.schema_version != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 100,
                        value.schema_version)
                writer.writeBytes(value.unknownFields)
            }

            // ReverseProtoWriter builds its output from the end backwards, so the steps run in the
            // opposite order to the forward encode and still yield the same byte sequence: tags 1
            // to 7, then 100, then unknown fields.
            override fun encode(writer: ReverseProtoWriter, value: UserPrefs) {
                writer.writeBytes(value.unknownFields)
                if (value.schema_version != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 100,
                        value.schema_version)
                if (value.token != "") ProtoAdapter.STRING.encodeWithTag(writer, 7, value.token)
                if (value.is_pro != false) ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.is_pro)
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.photo_url)
                if (value.full_name != "") ProtoAdapter.STRING.encodeWithTag(writer, 4,
                        value.full_name)
                if (value.email != "") ProtoAdapter.STRING.encodeWithTag(writer, 3, value.email)
                if (value.username != "") ProtoAdapter.STRING.encodeWithTag(writer, 2,
                        value.username)
                if (value.user_id != "") ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id)
            }

            // Starts every field at its default, so a tag missing from the input leaves that
            // default. If a tag appears more than once, the later value overwrites the earlier
            // one.
            override fun decode(reader: ProtoReader): UserPrefs {
                var user_id: String = ""
                var username: String = ""
                var email: String = ""
                var full_name: String = ""
                var photo_url: String? = null
                var is_pro: Boolean = false
                var token: String = ""
                var schema_version: Int = 0
                // Any tag not listed below is read through readUnknownField, and forEachTag
                // returns those bytes as the ByteString kept in unknownFields.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> user_id = ProtoAdapter.STRING.decode(reader)
                        2 -> username = ProtoAdapter.STRING.decode(reader)
                        3 -> email = ProtoAdapter.STRING.decode(reader)
                        4 -> full_name = ProtoAdapter.STRING.decode(reader)
                        5 -> photo_url = ProtoAdapter.STRING.decode(reader)
                        6 -> is_pro = ProtoAdapter.BOOL.decode(reader)
                        7 -> token = ProtoAdapter.STRING.decode(reader)
                        100 -> schema_version = ProtoAdapter.UINT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return UserPrefs(
                    user_id = user_id,
                    username = username,
                    email = email,
                    full_name = full_name,
                    photo_url = photo_url,
                    is_pro = is_pro,
                    token = token,
                    schema_version = schema_version,
                    unknownFields = unknownFields
                )
            }

            // Only unknownFields are cleared; every declared field, token included, is copied
            // through as it is.
            override fun redact(value: UserPrefs): UserPrefs = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }
    }
}
