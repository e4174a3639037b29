/*
 * Defines a proto3 enum of twenty-four map theme identifiers for Wire, each constant holding the
 * integer written on the wire. The companion ADAPTER encodes by that value and decodes through
 * fromValue, so the when table and the constant list must stay in step.
 * TERRA_INK_THEME_MIDNIGHT_BLUE, value 0, is the default the adapter is given.
 */
package com.obtarix.routemap

import com.squareup.wire.EnumAdapter
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.Syntax
import com.squareup.wire.WireEnum

enum class TerraInkThemeId(
  override val value: Int,
) : WireEnum {
  /**
   * Values run 0 to 23 without gaps; the number, not the declaration order, is what gets
   * serialized, so renumbering an existing constant changes how stored data decodes.
   */
  TERRA_INK_THEME_MIDNIGHT_BLUE(0),
  TERRA_INK_THEME_TERRACOTTA(1),
  TERRA_INK_THEME_NEON(2),
  TERRA_INK_THEME_CORAL(3),
  TERRA_INK_THEME_HEATWAVE(4),
  TERRA_INK_THEME_RUBY(5),
  TERRA_INK_THEME_SAGE(6),
  TERRA_INK_THEME_COPPER(7),
  TERRA_INK_THEME_RUSTIC(8),
  TERRA_INK_THEME_BLUEPRINT(9),
  TERRA_INK_THEME_CONTRAST_ZONES(10),
  TERRA_INK_THEME_COPPER_PATINA(11),
  TERRA_INK_THEME_EMERALD(12),
  TERRA_INK_THEME_FOREST(13),
  TERRA_INK_THEME_JAPANESE_INK(14),
  TERRA_INK_THEME_NOIR(15),
  TERRA_INK_THEME_OCEAN(16),
  TERRA_INK_THEME_PASTEL_DREAM(17),
  TERRA_INK_THEME_OLD_NAVY(18),
  TERRA_INK_THEME_GRADIENT_ROADS(19),
  TERRA_INK_THEME_MONOCHROME_BLUE(20),
  TERRA_INK_THEME_SUNSET(21),
  TERRA_INK_THEME_AUTUMN(22),
  TERRA_INK_THEME_WARM_BEIGE(23),
  ;

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<TerraInkThemeId> = object : EnumAdapter<TerraInkThemeId>(
      TerraInkThemeId::class,
      Syntax.PROTO_3,
      TERRA_INK_THEME_MIDNIGHT_BLUE
    ) {
      // Delegates to the companion fromValue so the adapter and direct callers share one mapping.
      override fun fromValue(`value`: Int): TerraInkThemeId? = TerraInkThemeId.fromValue(value)
    }

    @JvmStatic
    fun fromValue(`value`: Int): TerraInkThemeId? = when (value) {
      0 -> TERRA_INK_THEME_MIDNIGHT_BLUE
      1 -> TERRA_INK_THEME_TERRACOTTA
      2 -> TERRA_INK_THEME_NEON
      3 -> TERRA_INK_THEME_CORAL
      4 -> TERRA_INK_THEME_HEATWAVE
      5 -> TERRA_INK_THEME_RUBY
      6 -> TERRA_INK_THEME_SAGE
      7 -> TERRA_INK_THEME_COPPER
      8 -> TERRA_INK_THEME_RUSTIC
      9 -> TERRA_INK_THEME_BLUEPRINT
      10 -> TERRA_INK_THEME_CONTRAST_ZONES
      11 -> TERRA_INK_THEME_COPPER_PATINA
      12 -> TERRA_INK_THEME_EMERALD
      13 -> TERRA_INK_THEME_FOREST
      14 -> TERRA_INK_THEME_JAPANESE_INK
      15 -> TERRA_INK_THEME_NOIR
      16 -> TERRA_INK_THEME_OCEAN
      17 -> TERRA_INK_THEME_PASTEL_DREAM
      18 -> TERRA_INK_THEME_OLD_NAVY
      19 -> TERRA_INK_THEME_GRADIENT_ROADS
      20 -> TERRA_INK_THEME_MONOCHROME_BLUE
      21 -> TERRA_INK_THEME_SUNSET
      22 -> TERRA_INK_THEME_AUTUMN
      23 -> TERRA_INK_THEME_WARM_BEIGE
      else -> null
    }
  }
}
