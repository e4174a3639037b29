/*
 * Maps values of the routemap enum types to Compose Multiplatform resources through read-only
 * extension properties: displayName gives a StringResource and icon gives a DrawableResource. Each
 * getter is an exhaustive when with no else branch, so it must name every constant of its type to
 * compile, and adding a constant stops the build until a case is added here. Nothing is cached or
 * shared; each access just evaluates the when again. The result is a resource handle, not text or
 * an image, so a caller still has to resolve it, for example with stringResource or
 * painterResource in a composable.
 */
package com.mineto.ta.shared.generated.resources

import com.obtarix.routemap.AspectRatio
import com.obtarix.routemap.Distance
import com.obtarix.routemap.Intro
import com.obtarix.routemap.LineType
import com.obtarix.routemap.Outro
import com.obtarix.routemap.Resolution
import com.obtarix.routemap.Running
import com.obtarix.routemap.TerraInkThemeId
import com.obtarix.routemap.VisibilityStyle
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

// --- AspectRatio ---
val AspectRatio.displayName: StringResource
    get() = when (this) {
        // A key is the constant name in lower case with its RATIO prefix kept, so RATIO_9_16
        // resolves to Res.string.ratio_9_16.
        AspectRatio.RATIO_1_1 -> Res.string.ratio_1_1
        AspectRatio.RATIO_9_16 -> Res.string.ratio_9_16
        AspectRatio.RATIO_16_9 -> Res.string.ratio_16_9
    }

/**
 * The drawable keys reuse the string key names, so AspectRatio.RATIO_16_9.icon gives
 * Res.drawable.ratio_16_9 while displayName gives Res.string.ratio_16_9. Strings and drawables are
 * separate resource kinds, so the shared name does not clash.
 */
val AspectRatio.icon: DrawableResource
    get() = when (this) {
        AspectRatio.RATIO_1_1 -> Res.drawable.ratio_1_1
        AspectRatio.RATIO_9_16 -> Res.drawable.ratio_9_16
        AspectRatio.RATIO_16_9 -> Res.drawable.ratio_16_9
    }

// --- Distance.Unit ---
val Distance.Unit.displayName: StringResource
    get() = when (this) {
        // Unlike the other mappings in this file, the unit keys carry no type prefix: KM maps to
        // Res.string.km and NAUTICAL_MILE to Res.string.nautical_mile.
        Distance.Unit.KM -> Res.string.km
        Distance.Unit.MILE -> Res.string.mile
        Distance.Unit.NAUTICAL_MILE -> Res.string.nautical_mile
    }

// --- Intro ---
val Intro.displayName: StringResource
    get() = when (this) {
        // All fourteen Intro constants are listed. Each key is referenced as a Kotlin member, so a
        // missing or misspelled key fails at compile time rather than at runtime.
        Intro.INTRO_DEFAULT -> Res.string.intro_default
        Intro.INTRO_FRONT_TO_BACK -> Res.string.intro_front_to_back
        Intro.INTRO_FRONT_TO_BACK_HIGH -> Res.string.intro_front_to_back_high
        Intro.INTRO_FRONT_TO_BACK_LOW -> Res.string.intro_front_to_back_low
        Intro.INTRO_EMPTY -> Res.string.intro_empty
        Intro.INTRO_2D -> Res.string.intro_2d
        Intro.INTRO_BACK_TO_FRONT -> Res.string.intro_back_to_front
        Intro.INTRO_BACK_TO_FRONT_HIGH -> Res.string.intro_back_to_front_high
        Intro.INTRO_BACK_TO_FRONT_LOW -> Res.string.intro_back_to_front_low
        Intro.INTRO_ROTATE_CLOCK -> Res.string.intro_rotate_clock
        Intro.INTRO_ROTATE_CCLOCK -> Res.string.intro_rotate_cclock
        Intro.INTRO_ZOOM_IN -> Res.string.intro_zoom_in
        Intro.INTRO_ZOOM_OUT -> Res.string.intro_zoom_out
        Intro.INTRO_GLOBE -> Res.string.intro_globe
    }

// --- LineType ---
val LineType.icon: DrawableResource
    get() = when (this) {
        // LineType is only given an icon here, with no displayName mapping. Its keys keep the
        // LINE_TYPE prefix, for example LINE_TYPE_DASHED gives Res.drawable.line_type_dashed.
        LineType.LINE_TYPE_AUTO -> Res.drawable.line_type_auto
        LineType.LINE_TYPE_TRANSPARENT -> Res.drawable.line_type_transparent
        LineType.LINE_TYPE_GLOW -> Res.drawable.line_type_glow
        LineType.LINE_TYPE_STRIPED -> Res.drawable.line_type_striped
        LineType.LINE_TYPE_SOLID -> Res.drawable.line_type_solid
        LineType.LINE_TYPE_DASHED -> Res.drawable.line_type_dashed
        LineType.LINE_TYPE_DOTTED -> Res.drawable.line_type_dotted
    }

// --- Outro ---
val Outro.displayName: StringResource
    get() = when (this) {
        // Outro follows the same naming rule as Intro, lower-casing the whole constant name.
        // OUTRO_SPIN_REVERSE_LOW therefore becomes Res.string.outro_spin_reverse_low.
        Outro.OUTRO_DEFAULT -> Res.string.outro_default
        Outro.OUTRO_SPIN -> Res.string.outro_spin
        Outro.OUTRO_SPIN_HIGH -> Res.string.outro_spin_high
        Outro.OUTRO_SPIN_LOW -> Res.string.outro_spin_low
        Outro.OUTRO_SPIN_REVERSE -> Res.string.outro_spin_reverse
        Outro.OUTRO_SPIN_REVERSE_HIGH -> Res.string.outro_spin_reverse_high
        Outro.OUTRO_SPIN_REVERSE_LOW -> Res.string.outro_spin_reverse_low
        Outro.OUTRO_2D -> Res.string.outro_2d
        Outro.OUTRO_ROTATE_CLOCK -> Res.string.outro_rotate_clock
        Outro.OUTRO_ROTATE_CCLOCK -> Res.string.outro_rotate_cclock
        Outro.OUTRO_ZOOM_IN -> Res.string.outro_zoom_in
        Outro.OUTRO_ZOOM_OUT -> Res.string.outro_zoom_out
        Outro.OUTRO_MULTDEV -> Res.string.outro_multdev
    }

// --- Resolution ---
val Resolution.displayName: StringResource
    get() = when (this) {
        // Only two resolutions are listed, so a third Resolution constant would make this when
        // non-exhaustive. The build would then stop until a matching key is added.
        Resolution.RESOLUTION_HD -> Res.string.resolution_hd
        Resolution.RESOLUTION_FHD -> Res.string.resolution_fhd
    }

// --- Running ---
val Running.displayName: StringResource
    get() = when (this) {
        // Each of the twelve Running constants maps to the key of the same name in lower case. For
        // example, RUNNING_HYPER_SQUAT gives Res.string.running_hyper_squat.
        Running.RUNNING_DEFAULT -> Res.string.running_default
        Running.RUNNING_SULEIMAN -> Res.string.running_suleiman
        Running.RUNNING_SULEIMAN_HIGH -> Res.string.running_suleiman_high
        Running.RUNNING_SULEIMAN_LOW -> Res.string.running_suleiman_low
        Running.RUNNING_AMINA -> Res.string.running_amina
        Running.RUNNING_AMINA_HIGH -> Res.string.running_amina_high
        Running.RUNNING_AMINA_LOW -> Res.string.running_amina_low
        Running.RUNNING_HYPER_JUMP -> Res.string.running_hyper_jump
        Running.RUNNING_HYPER_SQUAT -> Res.string.running_hyper_squat
        Running.RUNNING_MULTDEV -> Res.string.running_multdev
        Running.RUNNING_2D -> Res.string.running_2d
        Running.RUNNING_STICKER -> Res.string.running_sticker
    }

// --- TerraInkThemeId ---
val TerraInkThemeId.displayName: StringResource
    get() = when (this) {
        // Theme keys keep the full TERRA_INK_THEME prefix. TERRA_INK_THEME_COPPER and
        // TERRA_INK_THEME_COPPER_PATINA are distinct constants with distinct keys, so edits to one
        // row do not affect the other.
        TerraInkThemeId.TERRA_INK_THEME_MIDNIGHT_BLUE -> Res.string.terra_ink_theme_midnight_blue
        TerraInkThemeId.TERRA_INK_THEME_TERRACOTTA -> Res.string.terra_ink_theme_terracotta
        TerraInkThemeId.TERRA_INK_THEME_NEON -> Res.string.terra_ink_theme_neon
        TerraInkThemeId.TERRA_INK_THEME_CORAL -> Res.string.terra_ink_theme_coral
        TerraInkThemeId.TERRA_INK_THEME_HEATWAVE -> Res.string.terra_ink_theme_heatwave
        TerraInkThemeId.TERRA_INK_THEME_RUBY -> Res.string.terra_ink_theme_ruby
        TerraInkThemeId.TERRA_INK_THEME_SAGE -> Res.string.terra_ink_theme_sage
        TerraInkThemeId.TERRA_INK_THEME_COPPER -> Res.string.terra_ink_theme_copper
        TerraInkThemeId.TERRA_INK_THEME_RUSTIC -> Res.string.terra_ink_theme_rustic
        TerraInkThemeId.TERRA_INK_THEME_BLUEPRINT -> Res.string.terra_ink_theme_blueprint
        TerraInkThemeId.TERRA_INK_THEME_CONTRAST_ZONES -> Res.string.terra_ink_theme_contrast_zones
        TerraInkThemeId.TERRA_INK_THEME_COPPER_PATINA -> Res.string.terra_ink_theme_copper_patina
        TerraInkThemeId.TERRA_INK_THEME_EMERALD -> Res.string.terra_ink_theme_emerald
        TerraInkThemeId.TERRA_INK_THEME_FOREST -> Res.string.terra_ink_theme_forest
        TerraInkThemeId.TERRA_INK_THEME_JAPANESE_INK -> Res.string.terra_ink_theme_japanese_ink
        TerraInkThemeId.TERRA_INK_THEME_NOIR -> Res.string.terra_ink_theme_noir
        TerraInkThemeId.TERRA_INK_THEME_OCEAN -> Res.string.terra_ink_theme_ocean
        TerraInkThemeId.TERRA_INK_THEME_PASTEL_DREAM -> Res.string.terra_ink_theme_pastel_dream
        TerraInkThemeId.TERRA_INK_THEME_OLD_NAVY -> Res.string.terra_ink_theme_old_navy
        TerraInkThemeId.TERRA_INK_THEME_GRADIENT_ROADS -> Res.string.terra_ink_theme_gradient_roads
        TerraInkThemeId.TERRA_INK_THEME_MONOCHROME_BLUE -> Res.string.terra_ink_theme_monochrome_blue
        TerraInkThemeId.TERRA_INK_THEME_SUNSET -> Res.string.terra_ink_theme_sunset
        TerraInkThemeId.TERRA_INK_THEME_AUTUMN -> Res.string.terra_ink_theme_autumn
        TerraInkThemeId.TERRA_INK_THEME_WARM_BEIGE -> Res.string.terra_ink_theme_warm_beige
    }

// --- VisibilityStyle ---
val VisibilityStyle.displayName: StringResource
    get() = when (this) {
        // The three visibility styles map one-to-one to keys with the VISIBILITY_STYLE prefix, so
        // VISIBILITY_STYLE_ALWAYS yields Res.string.visibility_style_always.
        VisibilityStyle.VISIBILITY_STYLE_CURRENT -> Res.string.visibility_style_current
        VisibilityStyle.VISIBILITY_STYLE_VISITED -> Res.string.visibility_style_visited
        VisibilityStyle.VISIBILITY_STYLE_ALWAYS -> Res.string.visibility_style_always
    }
