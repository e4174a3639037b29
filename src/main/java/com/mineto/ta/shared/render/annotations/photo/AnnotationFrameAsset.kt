/*
 * Lists the frame artwork variants, each constant carrying the name of the resource to load and
 * whether that resource is SVG or RASTER. Within a style the constants are told apart by the
 * suffixes landscape, portrait and square combined with image or imagetext, and most styles also
 * have one text entry. The enum has no behaviour: a caller picks a constant and reads its two
 * properties. Declaration order fixes each constant's ordinal and its place in entries, and every
 * SVG entry comes before every RASTER one.
 */
package com.mineto.ta.shared.render.annotations.photo

/**
 * Both properties are fixed per constant. In every entry resourceName equals the constant's name
 * in lower case, but it is stored as its own literal. Renaming a constant therefore keeps the
 * resource it points to, and renaming a resource means editing the string, not the constant.
 */
enum class AnnotationFrameAsset(
    val resourceName: String,
    val format: AnnotationFrameAssetFormat
) {
    /**
     * The seven colors entries show the shape most styles follow. Landscape, portrait and square
     * each come in an image and an imagetext form, followed by one text form. A style added in the
     * same shape means seven constants, each naming its own resource.
     */
    FRAME_COLORS_LANDSCAPE_IMAGE(
        resourceName = "frame_colors_landscape_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_COLORS_LANDSCAPE_IMAGETEXT(
        resourceName = "frame_colors_landscape_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_COLORS_PORTRAIT_IMAGE(
        resourceName = "frame_colors_portrait_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_COLORS_PORTRAIT_IMAGETEXT(
        resourceName = "frame_colors_portrait_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_COLORS_SQUARE_IMAGE(
        resourceName = "frame_colors_square_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_COLORS_SQUARE_IMAGETEXT(
        resourceName = "frame_colors_square_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    /**
     * There is one text entry per style, and it has no orientation segment in its name.
     */
    FRAME_COLORS_TEXT(
        resourceName = "frame_colors_text",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_COMIC_LANDSCAPE_IMAGE(
        resourceName = "frame_comic_landscape_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_COMIC_LANDSCAPE_IMAGETEXT(
        resourceName = "frame_comic_landscape_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_COMIC_PORTRAIT_IMAGE(
        resourceName = "frame_comic_portrait_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_COMIC_PORTRAIT_IMAGETEXT(
        resourceName = "frame_comic_portrait_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_COMIC_SQUARE_IMAGE(
        resourceName = "frame_comic_square_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_COMIC_SQUARE_IMAGETEXT(
        resourceName = "frame_comic_square_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    /**
     * Some text entries end in _NEW (comic, friends, gridpad, postcard, stickit, summer, oldpaper)
     * and others do not. The suffix is part of the resource name too. For example, "frame_comic_"
     * + "text" gives "frame_comic_text", which no entry has; the comic text entry is
     * "frame_comic_text_new".
     */
    FRAME_COMIC_TEXT_NEW(
        resourceName = "frame_comic_text_new",
        format = AnnotationFrameAssetFormat.SVG
    ),
    /**
     * The couple style uses the plain _TEXT form, unlike comic just above. Check each style's text
     * entry by name rather than assuming one pattern.
     */
    FRAME_COUPLE_LANDSCAPE_IMAGE(
        resourceName = "frame_couple_landscape_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_COUPLE_LANDSCAPE_IMAGETEXT(
        resourceName = "frame_couple_landscape_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_COUPLE_PORTRAIT_IMAGE(
        resourceName = "frame_couple_portrait_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_COUPLE_PORTRAIT_IMAGETEXT(
        resourceName = "frame_couple_portrait_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_COUPLE_SQUARE_IMAGE(
        resourceName = "frame_couple_square_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_COUPLE_SQUARE_IMAGETEXT(
        resourceName = "frame_couple_square_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_COUPLE_TEXT(
        resourceName = "frame_couple_text",
        format = AnnotationFrameAssetFormat.SVG
    ),
    /**
     * Enum valueOf takes the constant name, such as "FRAME_FRIENDS_SQUARE_IMAGE", and throws
     * IllegalArgumentException for the resource name "frame_friends_square_image". A lookup by
     * resource name has to compare resourceName across entries.
     */
    FRAME_FRIENDS_LANDSCAPE_IMAGE(
        resourceName = "frame_friends_landscape_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_FRIENDS_LANDSCAPE_IMAGETEXT(
        resourceName = "frame_friends_landscape_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_FRIENDS_PORTRAIT_IMAGE(
        resourceName = "frame_friends_portrait_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_FRIENDS_PORTRAIT_IMAGETEXT(
        resourceName = "frame_friends_portrait_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_FRIENDS_SQUARE_IMAGE(
        resourceName = "frame_friends_square_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_FRIENDS_SQUARE_IMAGETEXT(
        resourceName = "frame_friends_square_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_FRIENDS_TEXT_NEW(
        resourceName = "frame_friends_text_new",
        format = AnnotationFrameAssetFormat.SVG
    ),
    /**
     * Here the style is spelled GRIDPAD as one word, while AnnotationFrameName uses GRID_PAD with
     * display name "Gridpad". Neither enum refers to the other. Lower-casing the display name
     * "Gridpad" gives "gridpad", which matches this prefix.
     */
    FRAME_GRIDPAD_LANDSCAPE_IMAGE(
        resourceName = "frame_gridpad_landscape_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_GRIDPAD_LANDSCAPE_IMAGETEXT(
        resourceName = "frame_gridpad_landscape_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_GRIDPAD_PORTRAIT_IMAGE(
        resourceName = "frame_gridpad_portrait_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_GRIDPAD_PORTRAIT_IMAGETEXT(
        resourceName = "frame_gridpad_portrait_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_GRIDPAD_SQUARE_IMAGE(
        resourceName = "frame_gridpad_square_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_GRIDPAD_SQUARE_IMAGETEXT(
        resourceName = "frame_gridpad_square_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_GRIDPAD_TEXT_NEW(
        resourceName = "frame_gridpad_text_new",
        format = AnnotationFrameAssetFormat.SVG
    ),
    /**
     * The digit of each Japan style is its own segment. The display name "Japan 1" lower-cased is
     * "japan 1", with a space, while the prefix here is "frame_japan_1". The two only line up once
     * the space becomes an underscore, just as "Note-Bubble" needs its hyphen turned into an
     * underscore to reach "note_bubble".
     */
    FRAME_JAPAN_1_LANDSCAPE_IMAGE(
        resourceName = "frame_japan_1_landscape_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_JAPAN_1_LANDSCAPE_IMAGETEXT(
        resourceName = "frame_japan_1_landscape_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_JAPAN_1_PORTRAIT_IMAGE(
        resourceName = "frame_japan_1_portrait_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_JAPAN_1_PORTRAIT_IMAGETEXT(
        resourceName = "frame_japan_1_portrait_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_JAPAN_1_SQUARE_IMAGE(
        resourceName = "frame_japan_1_square_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_JAPAN_1_SQUARE_IMAGETEXT(
        resourceName = "frame_japan_1_square_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_JAPAN_1_TEXT(
        resourceName = "frame_japan_1_text",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_JAPAN_2_LANDSCAPE_IMAGE(
        resourceName = "frame_japan_2_landscape_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_JAPAN_2_LANDSCAPE_IMAGETEXT(
        resourceName = "frame_japan_2_landscape_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_JAPAN_2_PORTRAIT_IMAGE(
        resourceName = "frame_japan_2_portrait_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_JAPAN_2_PORTRAIT_IMAGETEXT(
        resourceName = "frame_japan_2_portrait_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_JAPAN_2_SQUARE_IMAGE(
        resourceName = "frame_japan_2_square_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_JAPAN_2_SQUARE_IMAGETEXT(
        resourceName = "frame_japan_2_square_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_JAPAN_2_TEXT(
        resourceName = "frame_japan_2_text",
        format = AnnotationFrameAssetFormat.SVG
    ),
    /**
     * Note bubble and noteframe 11 have a single entry each, with no orientation or content
     * suffix. No constant exists for a landscape, square or text form of these two.
     */
    FRAME_NOTE_BUBBLE(
        resourceName = "frame_note_bubble",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_NOTEFRAME_11(
        resourceName = "frame_noteframe_11",
        format = AnnotationFrameAssetFormat.SVG
    ),
    /**
     * Postcard has SVG entries here and one more, FRAME_POSTCARD_IMAGE, among the RASTER entries
     * at the end. A style's variants are therefore not always adjacent or of one format. Matching
     * on the "frame_postcard_" prefix finds all of them, where taking a contiguous block would
     * not.
     */
    FRAME_POSTCARD_LANDSCAPE_IMAGE(
        resourceName = "frame_postcard_landscape_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_POSTCARD_LANDSCAPE_IMAGETEXT(
        resourceName = "frame_postcard_landscape_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_POSTCARD_PORTRAIT_IMAGE(
        resourceName = "frame_postcard_portrait_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_POSTCARD_PORTRAIT_IMAGETEXT(
        resourceName = "frame_postcard_portrait_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_POSTCARD_SQUARE_IMAGE(
        resourceName = "frame_postcard_square_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_POSTCARD_TEXT_NEW(
        resourceName = "frame_postcard_text_new",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_RECTANGLE_LANDSCAPE_IMAGE(
        resourceName = "frame_rectangle_landscape_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_RECTANGLE_LANDSCAPE_IMAGETEXT(
        resourceName = "frame_rectangle_landscape_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_RECTANGLE_PORTRAIT_IMAGE(
        resourceName = "frame_rectangle_portrait_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_RECTANGLE_PORTRAIT_IMAGETEXT(
        resourceName = "frame_rectangle_portrait_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_RECTANGLE_SQUARE_IMAGE(
        resourceName = "frame_rectangle_square_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_RECTANGLE_SQUARE_IMAGETEXT(
        resourceName = "frame_rectangle_square_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_RECTANGLE_TEXT(
        resourceName = "frame_rectangle_text",
        format = AnnotationFrameAssetFormat.SVG
    ),
    /**
     * Prefix matching needs the trailing underscore. "frame_rounded" also matches every
     * "frame_roundedrect_..." entry below, while "frame_rounded_" matches only these seven.
     * Likewise, "frame_note" matches note_bubble as well as noteframe_11 and noteframe_13.
     */
    FRAME_ROUNDED_LANDSCAPE_IMAGE(
        resourceName = "frame_rounded_landscape_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_ROUNDED_LANDSCAPE_IMAGETEXT(
        resourceName = "frame_rounded_landscape_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_ROUNDED_PORTRAIT_IMAGE(
        resourceName = "frame_rounded_portrait_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_ROUNDED_PORTRAIT_IMAGETEXT(
        resourceName = "frame_rounded_portrait_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_ROUNDED_SQUARE_IMAGE(
        resourceName = "frame_rounded_square_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_ROUNDED_SQUARE_IMAGETEXT(
        resourceName = "frame_rounded_square_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_ROUNDED_TEXT(
        resourceName = "frame_rounded_text",
        format = AnnotationFrameAssetFormat.SVG
    ),
    /**
     * RoundedRect's display name "RoundedRect" lower-cases to "roundedrect", the same single-word
     * prefix used in these seven constants.
     */
    FRAME_ROUNDEDRECT_LANDSCAPE_IMAGE(
        resourceName = "frame_roundedrect_landscape_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_ROUNDEDRECT_LANDSCAPE_IMAGETEXT(
        resourceName = "frame_roundedrect_landscape_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_ROUNDEDRECT_PORTRAIT_IMAGE(
        resourceName = "frame_roundedrect_portrait_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_ROUNDEDRECT_PORTRAIT_IMAGETEXT(
        resourceName = "frame_roundedrect_portrait_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_ROUNDEDRECT_SQUARE_IMAGE(
        resourceName = "frame_roundedrect_square_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_ROUNDEDRECT_SQUARE_IMAGETEXT(
        resourceName = "frame_roundedrect_square_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_ROUNDEDRECT_TEXT(
        resourceName = "frame_roundedrect_text",
        format = AnnotationFrameAssetFormat.SVG
    ),
    /**
     * Ordinals follow declaration order, so inserting a constant anywhere shifts the ordinal of
     * every one after it. That matters wherever an ordinal, rather than the name, is stored or
     * compared.
     */
    FRAME_STICKIT_LANDSCAPE_IMAGE(
        resourceName = "frame_stickit_landscape_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_STICKIT_LANDSCAPE_IMAGETEXT(
        resourceName = "frame_stickit_landscape_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_STICKIT_PORTRAIT_IMAGE(
        resourceName = "frame_stickit_portrait_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_STICKIT_PORTRAIT_IMAGETEXT(
        resourceName = "frame_stickit_portrait_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_STICKIT_SQUARE_IMAGE(
        resourceName = "frame_stickit_square_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_STICKIT_SQUARE_IMAGETEXT(
        resourceName = "frame_stickit_square_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_STICKIT_TEXT_NEW(
        resourceName = "frame_stickit_text_new",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_SUMMER_LANDSCAPE_IMAGE(
        resourceName = "frame_summer_landscape_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_SUMMER_LANDSCAPE_IMAGETEXT(
        resourceName = "frame_summer_landscape_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_SUMMER_PORTRAIT_IMAGE(
        resourceName = "frame_summer_portrait_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_SUMMER_PORTRAIT_IMAGETEXT(
        resourceName = "frame_summer_portrait_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_SUMMER_SQUARE_IMAGE(
        resourceName = "frame_summer_square_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_SUMMER_SQUARE_IMAGETEXT(
        resourceName = "frame_summer_square_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_SUMMER_TEXT_NEW(
        resourceName = "frame_summer_text_new",
        format = AnnotationFrameAssetFormat.SVG
    ),
    /**
     * Thought bubble exists only as a text entry, with no image or imagetext forms. Its display
     * name "Thought Bubble" lower-cased has a space where this prefix has an underscore.
     */
    FRAME_THOUGHT_BUBBLE_TEXT(
        resourceName = "frame_thought_bubble_text",
        format = AnnotationFrameAssetFormat.SVG
    ),
    /**
     * Travel follows the full seven-entry shape, with a plain _TEXT form at the end.
     */
    FRAME_TRAVEL_LANDSCAPE_IMAGE(
        resourceName = "frame_travel_landscape_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_TRAVEL_LANDSCAPE_IMAGETEXT(
        resourceName = "frame_travel_landscape_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_TRAVEL_PORTRAIT_IMAGE(
        resourceName = "frame_travel_portrait_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_TRAVEL_PORTRAIT_IMAGETEXT(
        resourceName = "frame_travel_portrait_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_TRAVEL_SQUARE_IMAGE(
        resourceName = "frame_travel_square_image",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_TRAVEL_SQUARE_IMAGETEXT(
        resourceName = "frame_travel_square_imagetext",
        format = AnnotationFrameAssetFormat.SVG
    ),
    FRAME_TRAVEL_TEXT(
        resourceName = "frame_travel_text",
        format = AnnotationFrameAssetFormat.SVG
    ),
    /**
     * Every entry from here to the end is RASTER, and oldpaper is the only style whose whole set
     * of variants is bitmap. The resource name carries no file extension, so format is the only
     * field that tells the two kinds apart.
     */
    FRAME_OLDPAPER_LANDSCAPE_IMAGE(
        resourceName = "frame_oldpaper_landscape_image",
        format = AnnotationFrameAssetFormat.RASTER
    ),
    FRAME_OLDPAPER_LANDSCAPE_IMAGETEXT(
        resourceName = "frame_oldpaper_landscape_imagetext",
        format = AnnotationFrameAssetFormat.RASTER
    ),
    FRAME_OLDPAPER_PORTRAIT_IMAGE(
        resourceName = "frame_oldpaper_portrait_image",
        format = AnnotationFrameAssetFormat.RASTER
    ),
    FRAME_OLDPAPER_PORTRAIT_IMAGETEXT(
        resourceName = "frame_oldpaper_portrait_imagetext",
        format = AnnotationFrameAssetFormat.RASTER
    ),
    FRAME_OLDPAPER_SQUARE_IMAGE(
        resourceName = "frame_oldpaper_square_image",
        format = AnnotationFrameAssetFormat.RASTER
    ),
    FRAME_OLDPAPER_SQUARE_IMAGETEXT(
        resourceName = "frame_oldpaper_square_imagetext",
        format = AnnotationFrameAssetFormat.RASTER
    ),
    FRAME_OLDPAPER_TEXT_NEW(
        resourceName = "frame_oldpaper_text_new",
        format = AnnotationFrameAssetFormat.RASTER
    ),
    /**
     * Noteframe 13 is RASTER while noteframe 11 above is SVG. Entries sharing a base name can
     * differ in format, so read format per constant rather than per style.
     */
    FRAME_NOTEFRAME_13(
        resourceName = "frame_noteframe_13",
        format = AnnotationFrameAssetFormat.RASTER
    ),
    /**
     * This postcard entry has no orientation segment, unlike the other postcard entries. As the
     * last constant it has the highest ordinal, entries.size - 1.
     */
    FRAME_POSTCARD_IMAGE(
        resourceName = "frame_postcard_image",
        format = AnnotationFrameAssetFormat.RASTER
    )
}
