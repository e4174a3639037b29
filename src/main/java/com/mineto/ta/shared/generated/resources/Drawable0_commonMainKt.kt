/*
 * Declares one lazily built DrawableResource per drawable asset as an extension property on
 * Res.drawable. Each property pairs an id of the form "drawable:<name>" with a single ResourceItem
 * whose path is MD plus "drawable/<name>.<ext>". No property does any work until it is first read;
 * the lazy delegate then builds the resource once and returns the same instance on every later
 * read. The closing function reads the same 61 properties and puts them into a caller-supplied map
 * under their bare names, which makes them reachable by string and also initialises every
 * delegate. Nothing links the property list to the put list, so adding an asset means writing both
 * a property and a matching put.
 */
package com.mineto.ta.shared.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * Every asset path is this prefix plus "drawable/<name>.<ext>". The trailing slash is required
 * because the templates join with no separator. For example, ic_map resolves to
 * "composeResources/com.mineto.ta.shared.generated.resources/drawable/ic_map.xml". Changing this
 * value moves every lookup below at once.
 */
private const val MD: String = "composeResources/com.mineto.ta.shared.generated.resources/"

@delegate:ResourceContentHash(-33481709)
internal val Res.drawable.bg_life_time: DrawableResource by lazy { DrawableResource("drawable:bg_life_time", setOf(
        ResourceItem(setOf(), "${MD}drawable/bg_life_time.png", -1, -1),
    )) }

/**
 * The qualifier set is empty and this is the only ResourceItem, so there is no other variant that
 * a locale, theme or density could select, and every environment gets cancel_white.xml. The two -1
 * values fill the offset and size arguments and mark the item as a whole file rather than a slice
 * of a larger one.
 */
@delegate:ResourceContentHash(142421135)
internal val Res.drawable.cancel_white: DrawableResource by lazy { DrawableResource("drawable:cancel_white", setOf(
        ResourceItem(setOf(), "${MD}drawable/cancel_white.xml", -1, -1),
    )) }

/**
 * by lazy uses Kotlin's default synchronized mode. If two threads read Res.drawable.cover_image at
 * the same moment, the block still runs once and both threads get the same DrawableResource.
 */
@delegate:ResourceContentHash(-2123234569)
internal val Res.drawable.cover_image: DrawableResource by lazy { DrawableResource("drawable:cover_image", setOf(
        ResourceItem(setOf(), "${MD}drawable/cover_image.xml", -1, -1),
    )) }

/**
 * ic_20_degree, ic_45_degree and ic_80_degree differ only in the number inside the name. The map
 * key is the whole string, so these three never overwrite one another in the collector below.
 */
@delegate:ResourceContentHash(-169479356)
internal val Res.drawable.ic_20_degree: DrawableResource by lazy { DrawableResource("drawable:ic_20_degree", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_20_degree.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(751825062)
internal val Res.drawable.ic_45_degree: DrawableResource by lazy { DrawableResource("drawable:ic_45_degree", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_45_degree.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(-1945193113)
internal val Res.drawable.ic_80_degree: DrawableResource by lazy { DrawableResource("drawable:ic_80_degree", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_80_degree.xml", -1, -1),
    )) }

/**
 * Traced for this entry, "${MD}drawable/ic_arrow_back_thin.xml" expands to
 * composeResources/com.mineto.ta.shared.generated.resources/drawable/ic_arrow_back_thin.xml. If
 * the file on disk is renamed, this path alone has to change for loading to keep working. The id,
 * the property name and the map key can stay as they are, but they would then no longer match the
 * file.
 */
@delegate:ResourceContentHash(-88111769)
internal val Res.drawable.ic_arrow_back_thin: DrawableResource by lazy { DrawableResource("drawable:ic_arrow_back_thin", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_arrow_back_thin.xml", -1, -1),
    )) }

/**
 * ic_boundary and the four ic_boundary_* properties below share a prefix but each has its own lazy
 * delegate. Reading this one does not build ic_boundary_flag or any other sibling.
 */
@delegate:ResourceContentHash(1525293240)
internal val Res.drawable.ic_boundary: DrawableResource by lazy { DrawableResource("drawable:ic_boundary", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_boundary.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(1967557008)
internal val Res.drawable.ic_boundary_flag: DrawableResource by lazy { DrawableResource("drawable:ic_boundary_flag", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_boundary_flag.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(2054706802)
internal val Res.drawable.ic_boundary_grid_dot: DrawableResource by lazy { DrawableResource("drawable:ic_boundary_grid_dot", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_boundary_grid_dot.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(18315583)
internal val Res.drawable.ic_boundary_grid_line: DrawableResource by lazy { DrawableResource("drawable:ic_boundary_grid_line", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_boundary_grid_line.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(979293503)
internal val Res.drawable.ic_boundary_solid: DrawableResource by lazy { DrawableResource("drawable:ic_boundary_solid", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_boundary_solid.xml", -1, -1),
    )) }

/**
 * ic_clockwise and ic_counter_clockwise are independent properties with their own ids and paths.
 * Swapping the two file names would swap the images while the property names stay the same.
 */
@delegate:ResourceContentHash(791565995)
internal val Res.drawable.ic_clockwise: DrawableResource by lazy { DrawableResource("drawable:ic_clockwise", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_clockwise.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(2019213674)
internal val Res.drawable.ic_color_wheel: DrawableResource by lazy { DrawableResource("drawable:ic_color_wheel", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_color_wheel.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(-206259168)
internal val Res.drawable.ic_counter_clockwise: DrawableResource by lazy { DrawableResource("drawable:ic_counter_clockwise", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_counter_clockwise.xml", -1, -1),
    )) }

/**
 * Each property is internal, so only code in the same module can read Res.drawable.ic_dest_loc.
 * Other modules can only reach these resources through whatever this module exposes.
 */
@delegate:ResourceContentHash(-900852173)
internal val Res.drawable.ic_dest_loc: DrawableResource by lazy { DrawableResource("drawable:ic_dest_loc", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_dest_loc.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(893811663)
internal val Res.drawable.ic_duration: DrawableResource by lazy { DrawableResource("drawable:ic_duration", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_duration.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(-806986849)
internal val Res.drawable.ic_edit: DrawableResource by lazy { DrawableResource("drawable:ic_edit", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_edit.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(451009566)
internal val Res.drawable.ic_export: DrawableResource by lazy { DrawableResource("drawable:ic_export", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_export.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(1426634616)
internal val Res.drawable.ic_flag: DrawableResource by lazy { DrawableResource("drawable:ic_flag", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_flag.xml", -1, -1),
    )) }

/**
 * The five ic_flag_* variants after ic_flag follow the same shape. A new variant needs its own
 * property here and its own put in the collector; the shared prefix does not group them anywhere
 * in the code.
 */
@delegate:ResourceContentHash(936920234)
internal val Res.drawable.ic_flag_carousel: DrawableResource by lazy { DrawableResource("drawable:ic_flag_carousel", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_flag_carousel.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(-1288892231)
internal val Res.drawable.ic_flag_passport_stack: DrawableResource by lazy { DrawableResource("drawable:ic_flag_passport_stack", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_flag_passport_stack.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(735346598)
internal val Res.drawable.ic_flag_passport_stamp: DrawableResource by lazy { DrawableResource("drawable:ic_flag_passport_stamp", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_flag_passport_stamp.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(-1884116464)
internal val Res.drawable.ic_flag_spotlight: DrawableResource by lazy { DrawableResource("drawable:ic_flag_spotlight", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_flag_spotlight.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(1587080584)
internal val Res.drawable.ic_flag_stacked: DrawableResource by lazy { DrawableResource("drawable:ic_flag_stacked", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_flag_stacked.xml", -1, -1),
    )) }

/**
 * The id string is built by hand as "drawable:" plus the name, so a typo here would give
 * ic_intro_default an id that differs from its property name. The path would still load the right
 * file.
 */
@delegate:ResourceContentHash(-1712571274)
internal val Res.drawable.ic_intro_default: DrawableResource by lazy { DrawableResource("drawable:ic_intro_default", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_intro_default.xml", -1, -1),
    )) }

/**
 * For example, reading Res.drawable.ic_map the first time runs this block. The block builds the id
 * "drawable:ic_map" and one item pointing at .../drawable/ic_map.xml, and later reads skip the
 * block entirely.
 */
@delegate:ResourceContentHash(-541592524)
internal val Res.drawable.ic_map: DrawableResource by lazy { DrawableResource("drawable:ic_map", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_map.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(-138587837)
internal val Res.drawable.ic_model_size: DrawableResource by lazy { DrawableResource("drawable:ic_model_size", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_model_size.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(-760984833)
internal val Res.drawable.ic_pl_transparent: DrawableResource by lazy { DrawableResource("drawable:ic_pl_transparent", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_pl_transparent.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(-294676377)
internal val Res.drawable.ic_place_label: DrawableResource by lazy { DrawableResource("drawable:ic_place_label", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_place_label.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(-1317435383)
internal val Res.drawable.ic_place_label_flag: DrawableResource by lazy { DrawableResource("drawable:ic_place_label_flag", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_place_label_flag.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(-1099430065)
internal val Res.drawable.ic_resolution: DrawableResource by lazy { DrawableResource("drawable:ic_resolution", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_resolution.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(1719641584)
internal val Res.drawable.ic_scene_style_loader: DrawableResource by lazy { DrawableResource("drawable:ic_scene_style_loader", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_scene_style_loader.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(1215079591)
internal val Res.drawable.ic_scene_styles: DrawableResource by lazy { DrawableResource("drawable:ic_scene_styles", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_scene_styles.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(149286275)
internal val Res.drawable.ic_speed: DrawableResource by lazy { DrawableResource("drawable:ic_speed", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_speed.xml", -1, -1),
    )) }

/**
 * ic_speed_1_5 keeps underscores where a decimal point might be expected, and the path uses the
 * same spelling, ic_speed_1_5.xml. The file on disk must carry that exact name.
 */
@delegate:ResourceContentHash(1181549166)
internal val Res.drawable.ic_speed_1_5: DrawableResource by lazy { DrawableResource("drawable:ic_speed_1_5", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_speed_1_5.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(-1518976654)
internal val Res.drawable.ic_speed_2: DrawableResource by lazy { DrawableResource("drawable:ic_speed_2", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_speed_2.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(1364174774)
internal val Res.drawable.ic_start_loc: DrawableResource by lazy { DrawableResource("drawable:ic_start_loc", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_start_loc.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(2051543493)
internal val Res.drawable.ic_stop_loc: DrawableResource by lazy { DrawableResource("drawable:ic_stop_loc", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_stop_loc.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(-707511915)
internal val Res.drawable.ic_transparent: DrawableResource by lazy { DrawableResource("drawable:ic_transparent", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_transparent.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(318532859)
internal val Res.drawable.ic_unit: DrawableResource by lazy { DrawableResource("drawable:ic_unit", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_unit.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(1589273028)
internal val Res.drawable.img_flag: DrawableResource by lazy { DrawableResource("drawable:img_flag", setOf(
        ResourceItem(setOf(), "${MD}drawable/img_flag.xml", -1, -1),
    )) }

/**
 * infinity_con is one of the eight entries whose path ends in .png. The constructor call is the
 * same as for the .xml entries, so the file extension in the path is the only place where the
 * format shows up.
 */
@delegate:ResourceContentHash(-1484921693)
internal val Res.drawable.infinity_con: DrawableResource by lazy { DrawableResource("drawable:infinity_con", setOf(
        ResourceItem(setOf(), "${MD}drawable/infinity_con.png", -1, -1),
    )) }

@delegate:ResourceContentHash(1393357720)
internal val Res.drawable.life_time_deal: DrawableResource by lazy { DrawableResource("drawable:life_time_deal", setOf(
        ResourceItem(setOf(), "${MD}drawable/life_time_deal.png", -1, -1),
    )) }

@delegate:ResourceContentHash(1426546846)
internal val Res.drawable.life_time_paywall_illustration: DrawableResource by lazy { DrawableResource("drawable:life_time_paywall_illustration", setOf(
        ResourceItem(setOf(), "${MD}drawable/life_time_paywall_illustration.png", -1, -1),
    )) }

@delegate:ResourceContentHash(919927202)
internal val Res.drawable.line_type_auto: DrawableResource by lazy { DrawableResource("drawable:line_type_auto", setOf(
        ResourceItem(setOf(), "${MD}drawable/line_type_auto.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(1993528420)
internal val Res.drawable.line_type_dashed: DrawableResource by lazy { DrawableResource("drawable:line_type_dashed", setOf(
        ResourceItem(setOf(), "${MD}drawable/line_type_dashed.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(-2046804991)
internal val Res.drawable.line_type_dotted: DrawableResource by lazy { DrawableResource("drawable:line_type_dotted", setOf(
        ResourceItem(setOf(), "${MD}drawable/line_type_dotted.xml", -1, -1),
    )) }

/**
 * line_type_glow is the only line_type_* entry that points at a .png; the other six point at .xml.
 * Code that assumes one format for the whole line-type set would treat this entry wrongly.
 */
@delegate:ResourceContentHash(1589537775)
internal val Res.drawable.line_type_glow: DrawableResource by lazy { DrawableResource("drawable:line_type_glow", setOf(
        ResourceItem(setOf(), "${MD}drawable/line_type_glow.png", -1, -1),
    )) }

@delegate:ResourceContentHash(240198813)
internal val Res.drawable.line_type_solid: DrawableResource by lazy { DrawableResource("drawable:line_type_solid", setOf(
        ResourceItem(setOf(), "${MD}drawable/line_type_solid.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(-89150244)
internal val Res.drawable.line_type_striped: DrawableResource by lazy { DrawableResource("drawable:line_type_striped", setOf(
        ResourceItem(setOf(), "${MD}drawable/line_type_striped.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(-963443096)
internal val Res.drawable.line_type_transparent: DrawableResource by lazy { DrawableResource("drawable:line_type_transparent", setOf(
        ResourceItem(setOf(), "${MD}drawable/line_type_transparent.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(-5013620)
internal val Res.drawable.path_icon: DrawableResource by lazy { DrawableResource("drawable:path_icon", setOf(
        ResourceItem(setOf(), "${MD}drawable/path_icon.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(-1644522328)
internal val Res.drawable.premium: DrawableResource by lazy { DrawableResource("drawable:premium", setOf(
        ResourceItem(setOf(), "${MD}drawable/premium.xml", -1, -1),
    )) }

/**
 * ratio_16_9 and ratio_9_16 use the same digits in a different order and are separate resources
 * with separate files. Mixing up the two names silently picks the other image.
 */
@delegate:ResourceContentHash(-142994746)
internal val Res.drawable.ratio_16_9: DrawableResource by lazy { DrawableResource("drawable:ratio_16_9", setOf(
        ResourceItem(setOf(), "${MD}drawable/ratio_16_9.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(-1536426450)
internal val Res.drawable.ratio_1_1: DrawableResource by lazy { DrawableResource("drawable:ratio_1_1", setOf(
        ResourceItem(setOf(), "${MD}drawable/ratio_1_1.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(-1060084904)
internal val Res.drawable.ratio_9_16: DrawableResource by lazy { DrawableResource("drawable:ratio_9_16", setOf(
        ResourceItem(setOf(), "${MD}drawable/ratio_9_16.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(333174893)
internal val Res.drawable.ta_logo_premium: DrawableResource by lazy { DrawableResource("drawable:ta_logo_premium", setOf(
        ResourceItem(setOf(), "${MD}drawable/ta_logo_premium.png", -1, -1),
    )) }

/**
 * The hash on each delegate is a distinct literal written next to its property. Copying a block to
 * add a new drawable would also copy the old hash unless it is changed.
 */
@delegate:ResourceContentHash(-27861138)
internal val Res.drawable.white_tick: DrawableResource by lazy { DrawableResource("drawable:white_tick", setOf(
        ResourceItem(setOf(), "${MD}drawable/white_tick.xml", -1, -1),
    )) }

@delegate:ResourceContentHash(-1372822716)
internal val Res.drawable.yearly_sub_bg: DrawableResource by lazy { DrawableResource("drawable:yearly_sub_bg", setOf(
        ResourceItem(setOf(), "${MD}drawable/yearly_sub_bg.png", -1, -1),
    )) }

@delegate:ResourceContentHash(1172659048)
internal val Res.drawable.yearly_sub_ill: DrawableResource by lazy { DrawableResource("drawable:yearly_sub_ill", setOf(
        ResourceItem(setOf(), "${MD}drawable/yearly_sub_ill.png", -1, -1),
    )) }

/**
 * The function is marked with the library's internal-API annotation, so only code that opts into
 * that annotation can call it. It writes into the map it is given and returns nothing; the caller
 * owns the map, and the function neither clears it nor reads it first.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Each put reads the property, and that read triggers the lazy block. So one call to this
  // function builds all 61 DrawableResource objects, even for keys that are never looked up later.
  // The key is the bare name "bg_life_time" without the "drawable:" prefix carried by the id.
  map.put("bg_life_time", Res.drawable.bg_life_time)
  // put replaces any value already stored under the same key and returns the old value, which is
  // ignored here. Calling the function twice on one map therefore leaves the same 61 entries
  // rather than adding duplicates.
  map.put("cancel_white", Res.drawable.cancel_white)
  map.put("cover_image", Res.drawable.cover_image)
  map.put("ic_20_degree", Res.drawable.ic_20_degree)
  map.put("ic_45_degree", Res.drawable.ic_45_degree)
  map.put("ic_80_degree", Res.drawable.ic_80_degree)
  map.put("ic_arrow_back_thin", Res.drawable.ic_arrow_back_thin)
  map.put("ic_boundary", Res.drawable.ic_boundary)
  map.put("ic_boundary_flag", Res.drawable.ic_boundary_flag)
  map.put("ic_boundary_grid_dot", Res.drawable.ic_boundary_grid_dot)
  map.put("ic_boundary_grid_line", Res.drawable.ic_boundary_grid_line)
  map.put("ic_boundary_solid", Res.drawable.ic_boundary_solid)
  map.put("ic_clockwise", Res.drawable.ic_clockwise)
  map.put("ic_color_wheel", Res.drawable.ic_color_wheel)
  map.put("ic_counter_clockwise", Res.drawable.ic_counter_clockwise)
  map.put("ic_dest_loc", Res.drawable.ic_dest_loc)
  map.put("ic_duration", Res.drawable.ic_duration)
  map.put("ic_edit", Res.drawable.ic_edit)
  map.put("ic_export", Res.drawable.ic_export)
  map.put("ic_flag", Res.drawable.ic_flag)
  map.put("ic_flag_carousel", Res.drawable.ic_flag_carousel)
  map.put("ic_flag_passport_stack", Res.drawable.ic_flag_passport_stack)
  map.put("ic_flag_passport_stamp", Res.drawable.ic_flag_passport_stamp)
  map.put("ic_flag_spotlight", Res.drawable.ic_flag_spotlight)
  map.put("ic_flag_stacked", Res.drawable.ic_flag_stacked)
  map.put("ic_intro_default", Res.drawable.ic_intro_default)
  // Worked lookup: map["ic_map"] returns the same instance as Res.drawable.ic_map, because both go
  // through the one cached delegate. map["drawable:ic_map"] finds nothing, since the keys omit the
  // prefix.
  map.put("ic_map", Res.drawable.ic_map)
  map.put("ic_model_size", Res.drawable.ic_model_size)
  map.put("ic_pl_transparent", Res.drawable.ic_pl_transparent)
  map.put("ic_place_label", Res.drawable.ic_place_label)
  map.put("ic_place_label_flag", Res.drawable.ic_place_label_flag)
  map.put("ic_resolution", Res.drawable.ic_resolution)
  map.put("ic_scene_style_loader", Res.drawable.ic_scene_style_loader)
  map.put("ic_scene_styles", Res.drawable.ic_scene_styles)
  map.put("ic_speed", Res.drawable.ic_speed)
  map.put("ic_speed_1_5", Res.drawable.ic_speed_1_5)
  map.put("ic_speed_2", Res.drawable.ic_speed_2)
  map.put("ic_start_loc", Res.drawable.ic_start_loc)
  map.put("ic_stop_loc", Res.drawable.ic_stop_loc)
  map.put("ic_transparent", Res.drawable.ic_transparent)
  map.put("ic_unit", Res.drawable.ic_unit)
  map.put("img_flag", Res.drawable.img_flag)
  // Keys are in the same alphabetical order as the properties above. A HashMap does not keep that
  // order, so callers should not rely on the order in which the entries were inserted.
  map.put("infinity_con", Res.drawable.infinity_con)
  map.put("life_time_deal", Res.drawable.life_time_deal)
  map.put("life_time_paywall_illustration", Res.drawable.life_time_paywall_illustration)
  map.put("line_type_auto", Res.drawable.line_type_auto)
  map.put("line_type_dashed", Res.drawable.line_type_dashed)
  map.put("line_type_dotted", Res.drawable.line_type_dotted)
  // line_type_glow is registered like every other entry. Nothing in the map records whether a
  // resource is a .png or an .xml, so a caller that needs the format has to get it from the
  // resource's item path.
  map.put("line_type_glow", Res.drawable.line_type_glow)
  map.put("line_type_solid", Res.drawable.line_type_solid)
  map.put("line_type_striped", Res.drawable.line_type_striped)
  map.put("line_type_transparent", Res.drawable.line_type_transparent)
  map.put("path_icon", Res.drawable.path_icon)
  map.put("premium", Res.drawable.premium)
  map.put("ratio_16_9", Res.drawable.ratio_16_9)
  map.put("ratio_1_1", Res.drawable.ratio_1_1)
  // ratio_9_16 follows ratio_1_1 because the keys are sorted by their characters, not by the
  // numbers they contain. Inserting a new ratio in numeric order would still work, since the order
  // of the puts does not affect the map's contents.
  map.put("ratio_9_16", Res.drawable.ratio_9_16)
  map.put("ta_logo_premium", Res.drawable.ta_logo_premium)
  map.put("white_tick", Res.drawable.white_tick)
  map.put("yearly_sub_bg", Res.drawable.yearly_sub_bg)
  // This is the last of the 61 puts, one for each property declared above. If the map started
  // empty, its size is 61 after the call. A property that has no put here is still readable
  // directly but cannot be found by name.
  map.put("yearly_sub_ill", Res.drawable.yearly_sub_ill)
}
