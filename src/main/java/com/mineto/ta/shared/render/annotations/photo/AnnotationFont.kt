/*
 * Catalog of selectable annotation fonts, each pairing a display label, a full font name and a
 * resource name.
 */
package com.mineto.ta.shared.render.annotations.photo

enum class AnnotationFont(
    val label: String,
    val fullName: String,
    val resourceName: String,
) {
    /**
     * The order of these constants sets their ordinal values, so reordering changes ordinals.
     */
    FRECKLE_FACE("Freckle Face", "FreckleFace-Regular", "freckle_face_regular"),
    GREAT_VIBES("Great Vibes", "GreatVibes-Regular", "great_vibes_regular"),
    INTER("Inter", "Inter18pt-Medium", "inter_18pt_medium"),
    KAUSHAN_SCRIPT("Kaushan Script", "KaushanScript-Regular", "kaushan_script_regular"),
    LONDRINA_SOLID("Londrina Solid", "LondrinaSolid-Regular", "londrina_solid_regular"),
    NUNITO("Nunito", "Nunito-SemiBold", "nunito_semibold"),
    ROBOTO_MONO("Roboto Mono", "RobotoMono-Regular", "roboto_mono_regular"),
    RYE("Rye", "Rye-Regular", "rye_regular"),
    /**
     * Unlike the others, fullName here has no style suffix, while the resource name still ends in
     * regular.
     */
    SHORT_STACK("Short Stack", "ShortStack", "short_stack_regular"),
    MARTIAN_MONO("Martian Mono", "MartianMono-Bold", "martian_mono_bold"),
    GOCHI_HAND("Gochi Hand", "GochiHand-Regular", "gochi_hand_regular"),
}
