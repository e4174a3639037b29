/*
 * Maps each media kind to a fixed protobuf enum number and back, so Wire can encode it as that
 * integer and decode it through fromValue.
 */
package com.obtarix.routemap

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * MediaType distinguishes image, video and GLB media.
 */
public enum class MediaType(
  override val `value`: Int,
) : WireEnum {
  MEDIA_TYPE_IMAGE(0),
  MEDIA_TYPE_VIDEO(1),
  MEDIA_TYPE_GLB(2),
  ;

  public companion object {
    /**
     * Proto3 adapter whose identity is MEDIA_TYPE_IMAGE, the constant with value 0, which proto3
     * treats as the unset default.
     */
    @JvmField
    public val ADAPTER: ProtoAdapter<MediaType> = object : EnumAdapter<MediaType>(
      MediaType::class,
      Syntax.PROTO_3,
      MEDIA_TYPE_IMAGE
    ) {
      override fun fromValue(`value`: Int): MediaType? = MediaType.fromValue(value)
    }

    @JvmStatic
    public fun fromValue(`value`: Int): MediaType? = when (value) {
      0 -> MEDIA_TYPE_IMAGE
      1 -> MEDIA_TYPE_VIDEO
      2 -> MEDIA_TYPE_GLB
      else -> null
    }
  }
}
