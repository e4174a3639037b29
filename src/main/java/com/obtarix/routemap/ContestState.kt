/*
 * ContestState is an immutable proto3 message made of boolean progress flags, a link string, a
 * ReelStatus and a schema version, and the Wire ProtoAdapter in its companion turns it into
 * protobuf bytes and back. Writing goes through encodedSize and then one of the two encode
 * overloads, and reading goes through decode. Every field equal to its proto3 default is skipped
 * on write, so after a round trip an absent field and a default field look the same. Unrecognised
 * tags and unknown enum numbers are kept in unknownFields and written back out, and equals,
 * hashCode and copy all take them into account.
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

public class ContestState(
  @WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 0,
  )
  public val enrolled: Boolean = false,
  @WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "stepPlotted",
    schemaIndex = 1,
  )
  public val step_plotted: Boolean = false,
  @WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "stepCoverIntro",
    schemaIndex = 2,
  )
  public val step_cover_intro: Boolean = false,
  @WireField(
    tag = 4,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "stepExported",
    schemaIndex = 3,
  )
  public val step_exported: Boolean = false,
  @WireField(
    tag = 5,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "stepSharedInstagram",
    schemaIndex = 4,
  )
  public val step_shared_instagram: Boolean = false,
  @WireField(
    tag = 6,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "stepSubmittedReel",
    schemaIndex = 5,
  )
  public val step_submitted_reel: Boolean = false,
  @WireField(
    tag = 7,
    adapter = "com.squareup.wire.ProtoAdapter#STRING",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 6,
  )
  public val submitted_reel_link: String = "",
  @WireField(
    tag = 8,
    adapter = "com.obtarix.routemap.ReelStatus#ADAPTER",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 7,
  )
  public val submission_status: ReelStatus = ReelStatus.REEL_STATUS_UNKNOWN,
  @WireField(
    tag = 9,
    adapter = "com.squareup.wire.ProtoAdapter#BOOL",
    label = WireField.Label.OMIT_IDENTITY,
    jsonName = "stepHighlightAdded",
    schemaIndex = 8,
  )
  public val step_highlight_added: Boolean = false,
  @WireField(
    tag = 100,
    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
    label = WireField.Label.OMIT_IDENTITY,
    schemaIndex = 9,
  )
  public val schema_version: Int = 0,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<ContestState, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  // newBuilder always throws AssertionError and is hidden from Kotlin callers, so copy is the only
  // way to derive a changed instance.
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  // unknownFields is compared before any declared field. Two messages with identical known values
  // but different retained unknown bytes are therefore not equal.
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is ContestState) return false
    if (unknownFields != other.unknownFields) return false
    if (enrolled != other.enrolled) return false
    if (step_plotted != other.step_plotted) return false
    if (step_cover_intro != other.step_cover_intro) return false
    if (step_exported != other.step_exported) return false
    if (step_shared_instagram != other.step_shared_instagram) return false
    if (step_submitted_reel != other.step_submitted_reel) return false
    if (submitted_reel_link != other.submitted_reel_link) return false
    if (submission_status != other.submission_status) return false
    if (step_highlight_added != other.step_highlight_added) return false
    if (schema_version != other.schema_version) return false
    return true
  }

  // The hash is cached in the inherited hashCode field, and 0 means "not yet computed". A message
  // whose real hash is 0 recomputes it on every call. Caching is sound only because every property
  // is a val.
  override fun hashCode(): Int {
    var result = hashCode
    if (result == 0) {
      // The result starts from unknownFields and folds in each field by multiplying by 37. This
      // follows the same field set as equals, so equal messages hash equally.
      result = unknownFields.hashCode()
      result = result * 37 + enrolled.hashCode()
      result = result * 37 + step_plotted.hashCode()
      result = result * 37 + step_cover_intro.hashCode()
      result = result * 37 + step_exported.hashCode()
      result = result * 37 + step_shared_instagram.hashCode()
      result = result * 37 + step_submitted_reel.hashCode()
      result = result * 37 + submitted_reel_link.hashCode()
      result = result * 37 + submission_status.hashCode()
      result = result * 37 + step_highlight_added.hashCode()
      result = result * 37 + schema_version.hashCode()
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """enrolled=$enrolled"""
    result += """step_plotted=$step_plotted"""
    result += """step_cover_intro=$step_cover_intro"""
    result += """step_exported=$step_exported"""
    result += """step_shared_instagram=$step_shared_instagram"""
    result += """step_submitted_reel=$step_submitted_reel"""
    // Only the link goes through sanitize, and unknownFields is left out of the output entirely.
    result += """submitted_reel_link=${sanitize(submitted_reel_link)}"""
    result += """submission_status=$submission_status"""
    result += """step_highlight_added=$step_highlight_added"""
    result += """schema_version=$schema_version"""
    return result.joinToString(prefix = "ContestState{", separator = ", ", postfix = "}")
  }

  // unknownFields is carried over unless the caller overrides it, so an edited copy still re-emits
  // any tags this schema does not know. redact depends on exactly that parameter.
  public fun copy(
    enrolled: Boolean = this.enrolled,
    step_plotted: Boolean = this.step_plotted,
    step_cover_intro: Boolean = this.step_cover_intro,
    step_exported: Boolean = this.step_exported,
    step_shared_instagram: Boolean = this.step_shared_instagram,
    step_submitted_reel: Boolean = this.step_submitted_reel,
    submitted_reel_link: String = this.submitted_reel_link,
    submission_status: ReelStatus = this.submission_status,
    step_highlight_added: Boolean = this.step_highlight_added,
    schema_version: Int = this.schema_version,
    unknownFields: ByteString = this.unknownFields,
  ): ContestState = ContestState(enrolled, step_plotted, step_cover_intro, step_exported,
      step_shared_instagram, step_submitted_reel, submitted_reel_link, submission_status,
      step_highlight_added, schema_version, unknownFields)

  public companion object {
    // LENGTH_DELIMITED is the encoding used when this message is embedded as a field of another
    // message. The type URL, PROTO_3 syntax and source file name are the metadata the adapter
    // reports about the message.
    @JvmField
    public val ADAPTER: ProtoAdapter<ContestState> = object : ProtoAdapter<ContestState>(
      FieldEncoding.LENGTH_DELIMITED, 
      ContestState::class, 
      "type.googleapis.com/ContestState", 
      Syntax.PROTO_3, 
      null, 
      "contest_state.proto"
    ) {
      // The size must match byte for byte what encode writes, so it skips the same default-valued
      // fields. For example, enrolled=true and schema_version=1 with nothing else give 2 bytes for
      // tag 1 (one key, one value). Tag 100 gives 3 bytes, because its key 800 needs a two-byte
      // varint. The total is 5.
      override fun encodedSize(value: ContestState): Int {
        var size = value.unknownFields.size
        if (value.enrolled != false) size += ProtoAdapter.BOOL.encodedSizeWithTag(1, value.enrolled)
        if (value.step_plotted != false) size += ProtoAdapter.BOOL.encodedSizeWithTag(2,
            value.step_plotted)
        if (value.step_cover_intro != false) size +=
            ProtoAdapter.BOOL.encodedSizeWithTag(3, value.step_cover_intro)
        if (value.step_exported != false) size += ProtoAdapter.BOOL.encodedSizeWithTag(4,
            value.step_exported)
        if (value.step_shared_instagram != false) size +=
            ProtoAdapter.BOOL.encodedSizeWithTag(5, value.step_shared_instagram)
        if (value.step_submitted_reel != false) size +=
            ProtoAdapter.BOOL.encodedSizeWithTag(6, value.step_submitted_reel)
        if (value.submitted_reel_link != "") size +=
            ProtoAdapter.STRING.encodedSizeWithTag(7, value.submitted_reel_link)
        if (value.submission_status != ReelStatus.REEL_STATUS_UNKNOWN) size +=
            ReelStatus.ADAPTER.encodedSizeWithTag(8, value.submission_status)
        if (value.step_highlight_added != false) size +=
            ProtoAdapter.BOOL.encodedSizeWithTag(9, value.step_highlight_added)
        if (value.schema_version != 0) size += ProtoAdapter.UINT32.encodedSizeWithTag(100,
            value.schema_version)
        return size
      }

      // The forward writer emits known fields in ascending tag order and appends the retained
      // unknown bytes last.
      override fun encode(writer: ProtoWriter, value: ContestState) {
        if (value.enrolled != false) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.enrolled)
        if (value.step_plotted != false) ProtoAdapter.BOOL.encodeWithTag(writer, 2,
            value.step_plotted)
        if (value.step_cover_intro != false) ProtoAdapter.BOOL.encodeWithTag(writer, 3,
            value.step_cover_intro)
        if (value.step_exported != false) ProtoAdapter.BOOL.encodeWithTag(writer, 4,
            value.step_exported)
        if (value.step_shared_instagram != false) ProtoAdapter.BOOL.encodeWithTag(writer, 5,
            value.step_shared_instagram)
        if (value.step_submitted_reel != false) ProtoAdapter.BOOL.encodeWithTag(writer, 6,
            value.step_submitted_reel)
        if (value.submitted_reel_link != "") ProtoAdapter.STRING.encodeWithTag(writer, 7,
            value.submitted_reel_link)
        if (value.submission_status != ReelStatus.REEL_STATUS_UNKNOWN)
            ReelStatus.ADAPTER.encodeWithTag(writer, 8, value.submission_status)
        if (value.step_highlight_added != false) ProtoAdapter.BOOL.encodeWithTag(writer, 9,
            value.step_highlight_added)
        if (value.schema_version != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 100,
            value.schema_version)
        writer.writeBytes(value.unknownFields)
      }

      // ReverseProtoWriter fills its buffer from the end backwards, so the steps run in mirror
      // order. Unknown bytes go first, then tags from 100 down to 1. The resulting byte sequence
      // is identical to the forward encode.
      override fun encode(writer: ReverseProtoWriter, value: ContestState) {
        writer.writeBytes(value.unknownFields)
        if (value.schema_version != 0) ProtoAdapter.UINT32.encodeWithTag(writer, 100,
            value.schema_version)
        if (value.step_highlight_added != false) ProtoAdapter.BOOL.encodeWithTag(writer, 9,
            value.step_highlight_added)
        if (value.submission_status != ReelStatus.REEL_STATUS_UNKNOWN)
            ReelStatus.ADAPTER.encodeWithTag(writer, 8, value.submission_status)
        if (value.submitted_reel_link != "") ProtoAdapter.STRING.encodeWithTag(writer, 7,
            value.submitted_reel_link)
        if (value.step_submitted_reel != false) ProtoAdapter.BOOL.encodeWithTag(writer, 6,
            value.step_submitted_reel)
        if (value.step_shared_instagram != false) ProtoAdapter.BOOL.encodeWithTag(writer, 5,
            value.step_shared_instagram)
        if (value.step_exported != false) ProtoAdapter.BOOL.encodeWithTag(writer, 4,
            value.step_exported)
        if (value.step_cover_intro != false) ProtoAdapter.BOOL.encodeWithTag(writer, 3,
            value.step_cover_intro)
        if (value.step_plotted != false) ProtoAdapter.BOOL.encodeWithTag(writer, 2,
            value.step_plotted)
        if (value.enrolled != false) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.enrolled)
      }

      // Each local starts at its proto3 default, so a tag missing from the input leaves that
      // default in place. forEachTag calls the lambda once per field read and returns the bytes
      // collected for unknown ones. If a tag appears more than once, the last value read wins.
      override fun decode(reader: ProtoReader): ContestState {
        var enrolled: Boolean = false
        var step_plotted: Boolean = false
        var step_cover_intro: Boolean = false
        var step_exported: Boolean = false
        var step_shared_instagram: Boolean = false
        var step_submitted_reel: Boolean = false
        var submitted_reel_link: String = ""
        var submission_status: ReelStatus = ReelStatus.REEL_STATUS_UNKNOWN
        var step_highlight_added: Boolean = false
        var schema_version: Int = 0
        // The returned ByteString holds only what readUnknownField and addUnknownField recorded
        // inside this loop.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> enrolled = ProtoAdapter.BOOL.decode(reader)
            2 -> step_plotted = ProtoAdapter.BOOL.decode(reader)
            3 -> step_cover_intro = ProtoAdapter.BOOL.decode(reader)
            4 -> step_exported = ProtoAdapter.BOOL.decode(reader)
            5 -> step_shared_instagram = ProtoAdapter.BOOL.decode(reader)
            6 -> step_submitted_reel = ProtoAdapter.BOOL.decode(reader)
            7 -> submitted_reel_link = ProtoAdapter.STRING.decode(reader)
            // Wire throws EnumConstantNotFoundException when ReelStatus has no constant for the
            // number read. The number is then stored as a varint unknown field instead of failing
            // the whole decode, and submission_status keeps its earlier value. For example,
            // reading 42 with no matching constant leaves REEL_STATUS_UNKNOWN and re-encodes 42
            // under tag 8 from unknownFields.
            8 -> try {
              submission_status = ReelStatus.ADAPTER.decode(reader)
            } catch (e: ProtoAdapter.EnumConstantNotFoundException) {
              reader.addUnknownField(tag, FieldEncoding.VARINT, e.value.toLong())
            }
            9 -> step_highlight_added = ProtoAdapter.BOOL.decode(reader)
            // UINT32 yields an Int, so values above Int.MAX_VALUE arrive negative, as noted on the
            // class.
            100 -> schema_version = ProtoAdapter.UINT32.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return ContestState(
          enrolled = enrolled,
          step_plotted = step_plotted,
          step_cover_intro = step_cover_intro,
          step_exported = step_exported,
          step_shared_instagram = step_shared_instagram,
          step_submitted_reel = step_submitted_reel,
          submitted_reel_link = submitted_reel_link,
          submission_status = submission_status,
          step_highlight_added = step_highlight_added,
          schema_version = schema_version,
          unknownFields = unknownFields
        )
      }

      // Only the unknown bytes are cleared here. No declared field is marked for redaction, so
      // every known value, the link included, passes through unchanged.
      override fun redact(value: ContestState): ContestState = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
