/*
 * Enumerates the frame styles, each with a displayName string, plus NO_FRAME.
 */
package com.mineto.ta.shared.render.annotations.photo

enum class AnnotationFrameName(val displayName: String) {
    POSTCARD("Postcard"),
    OLD_PAPER("Oldpaper"),
    FRIENDS("Friends"),
    GRID_PAD("Gridpad"),
    COUPLE("Couple"),
    STICK_IT("Stickit"),
    COMIC("Comic"),
    TRAVEL("Travel"),
    COLORS("Colors"),
    SUMMER("Summer"),
    ROUNDED("Rounded"),
    RECTANGLE("Rectangle"),
    ROUNDED_RECT("RoundedRect"),
    JAPAN_1("Japan 1"),
    JAPAN_2("Japan 2"),
    THOUGHT_BUBBLE("Thought Bubble"),
    NOTE_BUBBLE("Note-Bubble"),
    NOTE_FRAME_11("NoteFrame-11"),
    NOTE_FRAME_13("NoteFrame-13"),
    /**
     * No AnnotationFrameAsset constant carries a no-frame prefix, so by name NO_FRAME maps to no
     * resource.
     */
    NO_FRAME("No Frame")
}
