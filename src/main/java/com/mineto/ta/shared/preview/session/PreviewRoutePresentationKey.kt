/*
 * Bundles models, annotation, labels, avatar settings and effect into one data class, so equality
 * covers every field; most fields are nullable, while avatarImageUris is a non-null list.
 */
package com.mineto.ta.shared.preview.session

import com.obtarix.routemap.Annotation
import com.obtarix.routemap.AvatarAnimationType
import com.obtarix.routemap.AvatarFrameStyle
import com.obtarix.routemap.ThreeDModel

data class PreviewRoutePresentationKey(
    val models: List<ThreeDModel>,
    val annotation: Annotation?,
    val placeLabel: String?,
    val countryCode: String?,
    val avatarImageUri: String?,
    val avatarImageUris: List<String>,
    val avatarAnimationType: AvatarAnimationType?,
    val avatarFrameStyle: AvatarFrameStyle?,
    val avatarBorderColor: Int?,
    val effect: ThreeDModel?,
)
