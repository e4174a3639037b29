/*
 * Maps the two highlight modes to protobuf enum numbers 0 and 1 and back, and provides a proto3
 * Wire adapter that reads and writes them with STOP_IN as the default.
 */
package com.obtarix.routemap

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

enum class HighlightMode(
  override val value: Int
) : WireEnum {
  HIGHLIGHT_MODE_STOP_IN(0),
  HIGHLIGHT_MODE_PASS_THROUGH(1),
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<HighlightMode> = object : EnumAdapter<HighlightMode>(
      HighlightMode::class,
      Syntax.PROTO_3,
      HIGHLIGHT_MODE_STOP_IN
    ) {
      override fun fromValue(value: Int): HighlightMode? = HighlightMode.fromValue(value)
    }

    /**
     * Returns null for any number other than 0 or 1, and ADAPTER's fromValue forwards to this
     * unchanged.
     */
    @JvmStatic
    fun fromValue(`value`: Int): HighlightMode? = when (value) {
      0 -> HIGHLIGHT_MODE_STOP_IN
      1 -> HIGHLIGHT_MODE_PASS_THROUGH
      else -> null
    }
  }
}
