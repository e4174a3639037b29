/*
 * Turns app occurrences into calls to emitTypedEvent. Each call pairs a fixed snake_case event
 * name with a map of properties built from the arguments. Each top-level log function builds that
 * map in place: mapOf for events with properties, emptyMap for those without. Each member of the
 * AnalyticsEvents object forwards its arguments, by position, to the top-level function of the
 * same name. A member call therefore runs member, then top-level function, then exactly one
 * emitTypedEvent call, with no state kept and no required call order.
 */
package com.selrivex.plugables.analytics

/**
 * Members call the top-level functions by their fully qualified name for a reason. Inside this
 * object, an unqualified call such as logPageView(screenName) would resolve to the member itself,
 * because a member of the implicit receiver wins over a package-level function, and it would
 * recurse until the stack overflows. Each member's return type is inferred from the function it
 * forwards to, so it passes on whatever emitTypedEvent returns.
 */
object AnalyticsEvents {

	/**
	 * Example: AnalyticsEvents.logPageView("settings") calls the top-level logPageView, which
	 * calls emitTypedEvent with the name page_view and the one entry screen_name to settings.
	 */
	fun logPageView(screenName: String) = com.selrivex.plugables.analytics.logPageView(screenName)

	fun logSignInSuccessful(loginMethod: String) = com.selrivex.plugables.analytics.logSignInSuccessful(loginMethod)

	/**
	 * Arguments are forwarded by position, not by name, so this member and the top-level function
	 * must list loginMethod and failureReason in the same order. Both are String, so swapping them
	 * in one place would still compile and send each value under the other key.
	 */
	fun logSignInFailed(loginMethod: String, failureReason: String) = com.selrivex.plugables.analytics.logSignInFailed(loginMethod, failureReason)

	/**
	 * Adding or reordering a property means changing three places together: this signature, the
	 * top-level logAppClose signature, and its mapOf entries. A mismatch in count or type between
	 * the two signatures stops the forwarding call from compiling. A swap between two parameters
	 * of the same type does not.
	 */
	fun logAppClose(screenName: String, lastScreen: String, sessionDurationMs: Long, screensViewedCount: Int, exportsThisSession: Int) = com.selrivex.plugables.analytics.logAppClose(screenName, lastScreen, sessionDurationMs, screensViewedCount, exportsThisSession)

	/**
	 * The model list is forwarded untouched and becomes the value of the model key in the
	 * top-level function's map.
	 */
	fun logClickedPreview(start: String, end: String, stopCount: Int, model: List<Int>, addedLocationsBySearch: String, addedLocationsByDrag: String) = com.selrivex.plugables.analytics.logClickedPreview(start, end, stopCount, model, addedLocationsBySearch, addedLocationsByDrag)

	fun logWatermarkRemoved(source: String) = com.selrivex.plugables.analytics.logWatermarkRemoved(source)

	fun logEditorSessionSummary(waypointsCount: Int, annotationsAdded: String, avatarAdded: String, isRealRoute: String, mapStyle: String, placeLabels: String, highlight: String, scenStyle: String) = com.selrivex.plugables.analytics.logEditorSessionSummary(waypointsCount, annotationsAdded, avatarAdded, isRealRoute, mapStyle, placeLabels, highlight, scenStyle)

	/**
	 * Single-argument members like this one carry one property each; the key name is chosen in the
	 * top-level function, not here.
	 */
	fun logExportFailed(reason: String) = com.selrivex.plugables.analytics.logExportFailed(reason)

	/**
	 * unit is the only nullable parameter in this signature and is forwarded as is, so a null from
	 * the caller reaches the map unchanged.
	 */
	fun logExportStarted(duration: Int, modelSize: Float, style: String, frame: String, flag: Boolean, unit: String?, resolution: String, premium: Boolean, model: List<Int>) = com.selrivex.plugables.analytics.logExportStarted(duration, modelSize, style, frame, flag, unit, resolution, premium, model)

	fun logShareVideo(sharedTo: String) = com.selrivex.plugables.analytics.logShareVideo(sharedTo)

	fun logChangesMapStyle(styleChoosed: String) = com.selrivex.plugables.analytics.logChangesMapStyle(styleChoosed)

	fun logPathColorChanged(pathStyle: String, color: String) = com.selrivex.plugables.analytics.logPathColorChanged(pathStyle, color)

	fun logHighlightOn(highlightStyle: String, highlightColor: String, highlightRegion: String, highlightShow: String, highlightSolidToggle: String, highlightStrokeThickness: Int) = com.selrivex.plugables.analytics.logHighlightOn(highlightStyle, highlightColor, highlightRegion, highlightShow, highlightSolidToggle, highlightStrokeThickness)

	/**
	 * Fourteen parameters are forwarded by position. Several neighbouring ones share a type
	 * (unitStyle and unit are both String, and sceneStyleAngle, sceneStyleIntro, flagStyle and
	 * flagShape are all String), so an ordering slip between them compiles silently.
	 */
	fun logExportCompleted(time: Long, videoDuration: Int, waypointsCount: Int, isRealRoute: String, outputValidated: Boolean, unitStyle: String, unit: String, unitSize: Int, sceneStyle: String, sceneStyleZoom: Int, sceneStyleAngle: String, sceneStyleIntro: String, flagStyle: String, flagShape: String) = com.selrivex.plugables.analytics.logExportCompleted(time, videoDuration, waypointsCount, isRealRoute, outputValidated, unitStyle, unit, unitSize, sceneStyle, sceneStyleZoom, sceneStyleAngle, sceneStyleIntro, flagStyle, flagShape)

	/**
	 * loop and timestamp are both Int, so the order here must match the top-level function's
	 * order.
	 */
	fun logOnboardingVideoShown(loop: Int, timestamp: Int) = com.selrivex.plugables.analytics.logOnboardingVideoShown(loop, timestamp)

	/**
	 * Members without parameters forward an empty call; the top-level function supplies emptyMap
	 * itself.
	 */
	fun logOnboardingVideoSkipped() = com.selrivex.plugables.analytics.logOnboardingVideoSkipped()

	fun logGoogleMapsUrl(url: String) = com.selrivex.plugables.analytics.logGoogleMapsUrl(url)

	fun logPlotRouteError(error: String, gmapUrl: String) = com.selrivex.plugables.analytics.logPlotRouteError(error, gmapUrl)

	fun logSubscriberSurveyFeedbackClicked() = com.selrivex.plugables.analytics.logSubscriberSurveyFeedbackClicked()

	fun logSubscriberSurveyFeedback(optionClicked: String) = com.selrivex.plugables.analytics.logSubscriberSurveyFeedback(optionClicked)

	fun logGpxImported(fileName: String) = com.selrivex.plugables.analytics.logGpxImported(fileName)

	fun logGpxFailed(fileName: String, shortErrorMessage: String) = com.selrivex.plugables.analytics.logGpxFailed(fileName, shortErrorMessage)

	/**
	 * gpxSize is a Double, unlike the Int and Float sizes used elsewhere, and it keeps that type
	 * through to the map.
	 */
	fun logGpxOpened(gpxFileName: String, gpxPoints: Int, gpxSize: Double, gpxStatus: String) = com.selrivex.plugables.analytics.logGpxOpened(gpxFileName, gpxPoints, gpxSize, gpxStatus)

	fun logAutocompleteFailed(searchStatus: String, searchText: String, searchError: String) = com.selrivex.plugables.analytics.logAutocompleteFailed(searchStatus, searchText, searchError)

	fun logPaywallViewed(source: String, placementId: String) = com.selrivex.plugables.analytics.logPaywallViewed(source, placementId)

	fun logPaywallLoadFailed(source: String, placementId: String, stage: String, error: String) = com.selrivex.plugables.analytics.logPaywallLoadFailed(source, placementId, stage, error)

	fun logPaywallDismissed(placementId: String) = com.selrivex.plugables.analytics.logPaywallDismissed(placementId)

	fun logPaywallPurchaseInitiated(source: String, placementId: String) = com.selrivex.plugables.analytics.logPaywallPurchaseInitiated(source, placementId)

	fun logPaywallPurchaseCompleted(placementId: String) = com.selrivex.plugables.analytics.logPaywallPurchaseCompleted(placementId)

	fun logPaywallPurchaseFailed(placementId: String, error: String) = com.selrivex.plugables.analytics.logPaywallPurchaseFailed(placementId, error)

	fun logPaywallPurchaseRestored(placementId: String) = com.selrivex.plugables.analytics.logPaywallPurchaseRestored(placementId)

	fun logRestorePurchaseFailed(error: String) = com.selrivex.plugables.analytics.logRestorePurchaseFailed(error)

	fun logPlaceLabelsEnabled(labelStyle: String, labelColor: String, labelSize: String, labelDisplay: String) = com.selrivex.plugables.analytics.logPlaceLabelsEnabled(labelStyle, labelColor, labelSize, labelDisplay)

	/**
	 * Twelve arguments, including two Booleans (applyToAll, pinchResize) next to each other, must
	 * stay in the same order as the top-level logAnnotationAdded.
	 */
	fun logAnnotationAdded(type: String, frame: String, frameColor: String, font: String, textColor: String, duration: Int, size: Float, annotationAspectRatio: String, imageCropRatio: String, applyToAll: Boolean, pinchResize: Boolean, alignment: String) = com.selrivex.plugables.analytics.logAnnotationAdded(type, frame, frameColor, font, textColor, duration, size, annotationAspectRatio, imageCropRatio, applyToAll, pinchResize, alignment)

	fun logSaveRouteApiSuccess() = com.selrivex.plugables.analytics.logSaveRouteApiSuccess()

	fun logSaveRouteApiFailed(reason: String, routeName: String) = com.selrivex.plugables.analytics.logSaveRouteApiFailed(reason, routeName)

	/**
	 * Only w2aId is non-null; the ten attribution fields after it may be null and are passed along
	 * without defaults.
	 */
	fun logAppFirstOpenAttributed(w2aId: String, utmSource: String?, utmMedium: String?, utmCampaign: String?, utmContent: String?, utmTerm: String?, fbclid: String?, gclid: String?, adId: String?, adsetId: String?, campaignId: String?) = com.selrivex.plugables.analytics.logAppFirstOpenAttributed(w2aId, utmSource, utmMedium, utmCampaign, utmContent, utmTerm, fbclid, gclid, adId, adsetId, campaignId)

	fun logModelSelected() = com.selrivex.plugables.analytics.logModelSelected()

	fun logRoutesOptionClicked() = com.selrivex.plugables.analytics.logRoutesOptionClicked()

	fun logClickAddLocations() = com.selrivex.plugables.analytics.logClickAddLocations()

	fun logStartEntered() = com.selrivex.plugables.analytics.logStartEntered()

	fun logDestinationEntered() = com.selrivex.plugables.analytics.logDestinationEntered()

	fun logLocPlusClicked() = com.selrivex.plugables.analytics.logLocPlusClicked()

	fun logLocAddLocationsClicked() = com.selrivex.plugables.analytics.logLocAddLocationsClicked()

	fun logChangeToRealRouteClicked() = com.selrivex.plugables.analytics.logChangeToRealRouteClicked()

	fun logAddMediaClicked() = com.selrivex.plugables.analytics.logAddMediaClicked()

	fun logAddAvatarClicked() = com.selrivex.plugables.analytics.logAddAvatarClicked()

	fun logChangeVehicleClicked() = com.selrivex.plugables.analytics.logChangeVehicleClicked()

	fun logDeletePointClicked() = com.selrivex.plugables.analytics.logDeletePointClicked()

	fun logClickedExport() = com.selrivex.plugables.analytics.logClickedExport()

	fun logPreviewCompleted() = com.selrivex.plugables.analytics.logPreviewCompleted()

	fun logExportCanceled() = com.selrivex.plugables.analytics.logExportCanceled()

	fun logWelcomeEmailSent() = com.selrivex.plugables.analytics.logWelcomeEmailSent()

	fun logWelcomeEmailFailed() = com.selrivex.plugables.analytics.logWelcomeEmailFailed()

	fun logExportSurveySubmitted() = com.selrivex.plugables.analytics.logExportSurveySubmitted()

	fun logClickedDeleteRoute() = com.selrivex.plugables.analytics.logClickedDeleteRoute()

	fun logClickedLoadRoute() = com.selrivex.plugables.analytics.logClickedLoadRoute()

	fun logClickedSaveRoute() = com.selrivex.plugables.analytics.logClickedSaveRoute()

	fun logSaveBannerClicked() = com.selrivex.plugables.analytics.logSaveBannerClicked()

	fun logBillingIssuePopup() = com.selrivex.plugables.analytics.logBillingIssuePopup()

	fun logFacebookClicked() = com.selrivex.plugables.analytics.logFacebookClicked()

	fun logForumClicked() = com.selrivex.plugables.analytics.logForumClicked()

	fun logHelpInfoViewed() = com.selrivex.plugables.analytics.logHelpInfoViewed()

	fun logInstagramClicked() = com.selrivex.plugables.analytics.logInstagramClicked()

	fun logLoadsSavedRoute() = com.selrivex.plugables.analytics.logLoadsSavedRoute()

	fun logNotificationEnabled() = com.selrivex.plugables.analytics.logNotificationEnabled()

	fun logRestorePurchaseClicked() = com.selrivex.plugables.analytics.logRestorePurchaseClicked()

	fun logSettingsComparisonUpgradeClick() = com.selrivex.plugables.analytics.logSettingsComparisonUpgradeClick()

	fun logShareAppClicked() = com.selrivex.plugables.analytics.logShareAppClicked()

	fun logSignInLater() = com.selrivex.plugables.analytics.logSignInLater()

	fun logTutorialInfoViewed() = com.selrivex.plugables.analytics.logTutorialInfoViewed()

	fun logTutorialSkip() = com.selrivex.plugables.analytics.logTutorialSkip()

	fun logTutorialRestarted() = com.selrivex.plugables.analytics.logTutorialRestarted()

	fun logQuestionsTryAgainClicked() = com.selrivex.plugables.analytics.logQuestionsTryAgainClicked()

	fun logAlternateRouteClicked() = com.selrivex.plugables.analytics.logAlternateRouteClicked()

	fun logAlternateRouteSelected() = com.selrivex.plugables.analytics.logAlternateRouteSelected()

	fun logNewRouteClicked() = com.selrivex.plugables.analytics.logNewRouteClicked()

	fun logInvertRouteClicked() = com.selrivex.plugables.analytics.logInvertRouteClicked()

	fun logInvertRouteKeepMediaClicked() = com.selrivex.plugables.analytics.logInvertRouteKeepMediaClicked()

	fun logInvertRouteDiscardMediaClicked() = com.selrivex.plugables.analytics.logInvertRouteDiscardMediaClicked()

	fun logGpxSmootheningOn() = com.selrivex.plugables.analytics.logGpxSmootheningOn()

	fun logGpxSmootheningOff() = com.selrivex.plugables.analytics.logGpxSmootheningOff()

	fun logInstalledFromWeb() = com.selrivex.plugables.analytics.logInstalledFromWeb()

	fun logAppFirstOpenOrganic() = com.selrivex.plugables.analytics.logAppFirstOpenOrganic()

	fun logSilentNotificationReceived() = com.selrivex.plugables.analytics.logSilentNotificationReceived()

	fun logD1BannerSubmitted() = com.selrivex.plugables.analytics.logD1BannerSubmitted()

	fun logExportFeedbackSubmitted() = com.selrivex.plugables.analytics.logExportFeedbackSubmitted()

	fun logPhUpvoteClicked() = com.selrivex.plugables.analytics.logPhUpvoteClicked()

	fun logClickedGpxFromSheet() = com.selrivex.plugables.analytics.logClickedGpxFromSheet()

	fun logClickedGmapFromSheet() = com.selrivex.plugables.analytics.logClickedGmapFromSheet()

	fun logAvatarAdded() = com.selrivex.plugables.analytics.logAvatarAdded()

	fun logAvatarRemoved() = com.selrivex.plugables.analytics.logAvatarRemoved()

	fun logRealrouteEnabled() = com.selrivex.plugables.analytics.logRealrouteEnabled()

	fun logRealroutePlotFailed() = com.selrivex.plugables.analytics.logRealroutePlotFailed()

	fun logRealrouteNotFound() = com.selrivex.plugables.analytics.logRealrouteNotFound()

	fun logRealroutePlotSuccess() = com.selrivex.plugables.analytics.logRealroutePlotSuccess()

	fun logPlaceLabelsToggleOn() = com.selrivex.plugables.analytics.logPlaceLabelsToggleOn()

	fun logEditLabelsClicked() = com.selrivex.plugables.analytics.logEditLabelsClicked()

	fun logPlaceLabelsEdited() = com.selrivex.plugables.analytics.logPlaceLabelsEdited()

	fun logIndividualLabelOn() = com.selrivex.plugables.analytics.logIndividualLabelOn()

	/**
	 * The three premium-block members share one parameter list, reason, blockedModelCount and
	 * mapStyleId, in that order, forwarded identically to three different event functions.
	 */
	fun logExportPremiumBlocked(reason: String, blockedModelCount: Int, mapStyleId: Int) = com.selrivex.plugables.analytics.logExportPremiumBlocked(reason, blockedModelCount, mapStyleId)

	fun logExportPremiumUpgradeTapped(reason: String, blockedModelCount: Int, mapStyleId: Int) = com.selrivex.plugables.analytics.logExportPremiumUpgradeTapped(reason, blockedModelCount, mapStyleId)

	fun logExportPremiumDefaultsTapped(reason: String, blockedModelCount: Int, mapStyleId: Int) = com.selrivex.plugables.analytics.logExportPremiumDefaultsTapped(reason, blockedModelCount, mapStyleId)

	/**
	 * This member's shape differs from the three above it: a Boolean resetMap and a String
	 * mapResetSource replace mapStyleId.
	 */
	fun logExportPremiumDefaultsApplied(reason: String, resetMap: Boolean, resetModelCount: Int, mapResetSource: String) = com.selrivex.plugables.analytics.logExportPremiumDefaultsApplied(reason, resetMap, resetModelCount, mapResetSource)

	fun logDripCampaign(emailType: String) = com.selrivex.plugables.analytics.logDripCampaign(emailType)

	fun logCoverImageExported(coverImageStyle: String) = com.selrivex.plugables.analytics.logCoverImageExported(coverImageStyle)

	fun logCoverImageAddedToVideo(coverImageStyle: String) = com.selrivex.plugables.analytics.logCoverImageAddedToVideo(coverImageStyle)

	fun logMucIconClicked() = com.selrivex.plugables.analytics.logMucIconClicked()

	fun logMucJoinClicked() = com.selrivex.plugables.analytics.logMucJoinClicked()

	fun logMucTutorialFullViewed() = com.selrivex.plugables.analytics.logMucTutorialFullViewed()

	fun logMucTutorialStep1Viewed() = com.selrivex.plugables.analytics.logMucTutorialStep1Viewed()

	fun logMucTutorialStep2Viewed() = com.selrivex.plugables.analytics.logMucTutorialStep2Viewed()

	fun logMucTutorialStep3Viewed() = com.selrivex.plugables.analytics.logMucTutorialStep3Viewed()

	fun logMucStep1Clicked() = com.selrivex.plugables.analytics.logMucStep1Clicked()

	fun logMucStep2Clicked() = com.selrivex.plugables.analytics.logMucStep2Clicked()

	fun logMucStep3Clicked() = com.selrivex.plugables.analytics.logMucStep3Clicked()

	fun logMucStep1Completed() = com.selrivex.plugables.analytics.logMucStep1Completed()

	fun logMucStep2Completed() = com.selrivex.plugables.analytics.logMucStep2Completed()

	fun logMucStep3Completed() = com.selrivex.plugables.analytics.logMucStep3Completed()

	fun logMucStep4Completed() = com.selrivex.plugables.analytics.logMucStep4Completed()

	fun logMucStep5Completed() = com.selrivex.plugables.analytics.logMucStep5Completed()

	fun logMucStep6Completed() = com.selrivex.plugables.analytics.logMucStep6Completed()

	fun logMucInstagramShareClicked() = com.selrivex.plugables.analytics.logMucInstagramShareClicked()

	fun logMucLinkSubmitClicked() = com.selrivex.plugables.analytics.logMucLinkSubmitClicked()

	fun logMucLinkSubmitted() = com.selrivex.plugables.analytics.logMucLinkSubmitted()

	fun logMeasureGetAppClicked() = com.selrivex.plugables.analytics.logMeasureGetAppClicked()

	fun logMarineGetAppClicked() = com.selrivex.plugables.analytics.logMarineGetAppClicked()

	fun logJourneyaiClicked() = com.selrivex.plugables.analytics.logJourneyaiClicked()

	/**
	 * Last forwarding member; any top-level function added below also needs a member here if
	 * callers go through AnalyticsEvents.
	 */
	fun logInstallReferrerFailed(reason: String) = com.selrivex.plugables.analytics.logInstallReferrerFailed(reason)
}

/**
 * Each top-level function is an expression body around one emitTypedEvent call: the first argument
 * is the event name, the second maps snake_case keys to the argument values. With screenName =
 * "home", this sends page_view with the single entry screen_name=home.
 */
fun logPageView(screenName: String) =
    emitTypedEvent("page_view", mapOf("screen_name" to screenName))

fun logSignInSuccessful(loginMethod: String) =
    emitTypedEvent("sign_in_successful", mapOf("login_method" to loginMethod))

/**
 * Keys are string literals, separate from the parameter names. Renaming a parameter leaves the
 * emitted key unchanged, while editing a key string changes what emitTypedEvent receives.
 */
fun logSignInFailed(loginMethod: String, failureReason: String) =
    emitTypedEvent("sign_in_failed", mapOf("login_method" to loginMethod, "failure_reason" to failureReason))

/**
 * Values keep their Kotlin types in the map: sessionDurationMs stays a Long and the two counts
 * stay Int. mapOf keeps entries in the order written. For example, ("editor", "export", 90000L, 4,
 * 1) yields app_close with screen_name=editor, last_screen=export, session_duration_ms=90000,
 * screens_viewed_count=4 and exports_this_session=1, in that order.
 */
fun logAppClose(
    screenName: String,
    lastScreen: String,
    sessionDurationMs: Long,
    screensViewedCount: Int,
    exportsThisSession: Int,
) = emitTypedEvent(
    "app_close",
    mapOf(
        "screen_name" to screenName,
        "last_screen" to lastScreen,
        "session_duration_ms" to sessionDurationMs,
        "screens_viewed_count" to screensViewedCount,
        "exports_this_session" to exportsThisSession,
    )
)

/**
 * The map holds the caller's List<Int> itself as the value of model, since mapOf does not copy
 * values. start, end and the two added_locations entries are Strings, and stop_count is an Int.
 */
fun logClickedPreview(
    start: String,
    end: String,
    stopCount: Int,
    model: List<Int>,
    addedLocationsBySearch: String,
    addedLocationsByDrag: String,
) = emitTypedEvent(
    "clicked_preview",
    mapOf(
        "start" to start,
        "end" to end,
        "stop_count" to stopCount,
        "model" to model,
        "added_locations_by_search" to addedLocationsBySearch,
        "added_locations_by_drag" to addedLocationsByDrag,
    )
)

fun logWatermarkRemoved(source: String) =
    emitTypedEvent("watermark_removed", mapOf("source" to source))

/**
 * scenStyle is sent under the key scen_style, spelled as the parameter is; the key string, not the
 * Kotlin name, is what emitTypedEvent sees. Every value except waypointsCount is a String.
 */
fun logEditorSessionSummary(
    waypointsCount: Int,
    annotationsAdded: String,
    avatarAdded: String,
    isRealRoute: String,
    mapStyle: String,
    placeLabels: String,
    highlight: String,
    scenStyle: String,
) = emitTypedEvent(
    "editor_session_summary",
    mapOf(
        "waypoints_count" to waypointsCount,
        "annotations_added" to annotationsAdded,
        "avatar_added" to avatarAdded,
        "is_real_route" to isRealRoute,
        "map_style" to mapStyle,
        "place_labels" to placeLabels,
        "highlight" to highlight,
        "scen_style" to scenStyle,
    )
)

fun logExportFailed(reason: String) =
    emitTypedEvent("export_failed", mapOf("reason" to reason))

/**
 * mapOf accepts the nullable unit, so the map always has a unit entry, and its value is null when
 * the caller passes null. modelSize stays a Float, duration an Int, and flag and premium Booleans.
 */
fun logExportStarted(
    duration: Int,
    modelSize: Float,
    style: String,
    frame: String,
    flag: Boolean,
    unit: String?,
    resolution: String,
    premium: Boolean,
    model: List<Int>,
) = emitTypedEvent(
    "export_started",
    mapOf(
        "duration" to duration,
        "model_size" to modelSize,
        "style" to style,
        "frame" to frame,
        "flag" to flag,
        "unit" to unit,
        "resolution" to resolution,
        "premium" to premium,
        "model" to model,
    )
)

fun logShareVideo(sharedTo: String) =
    emitTypedEvent("share_video", mapOf("shared_to" to sharedTo))

/**
 * The key style_choosed mirrors the parameter name as spelled; the event name changes_map_style is
 * likewise a fixed literal.
 */
fun logChangesMapStyle(styleChoosed: String) =
    emitTypedEvent("changes_map_style", mapOf("style_choosed" to styleChoosed))

fun logPathColorChanged(pathStyle: String, color: String) =
    emitTypedEvent("path_color_changed", mapOf("path_style" to pathStyle, "color" to color))

/**
 * Five String properties and one Int, highlight_stroke_thickness, each keyed by prefixing
 * highlight_ as the parameter names do.
 */
fun logHighlightOn(
    highlightStyle: String,
    highlightColor: String,
    highlightRegion: String,
    highlightShow: String,
    highlightSolidToggle: String,
    highlightStrokeThickness: Int,
) = emitTypedEvent(
    "highlight_on",
    mapOf(
        "highlight_style" to highlightStyle,
        "highlight_color" to highlightColor,
        "highlight_region" to highlightRegion,
        "highlight_show" to highlightShow,
        "highlight_solid_toggle" to highlightSolidToggle,
        "highlight_stroke_thickness" to highlightStrokeThickness,
    )
)

/**
 * The map carries fourteen entries, one per parameter, in parameter order. time is a Long;
 * videoDuration, waypointsCount, unitSize and sceneStyleZoom are Int; outputValidated is the only
 * Boolean; the rest are String.
 */
fun logExportCompleted(
    time: Long,
    videoDuration: Int,
    waypointsCount: Int,
    isRealRoute: String,
    outputValidated:Boolean,
    unitStyle: String,
    unit: String,
    unitSize: Int,
    sceneStyle: String,
    sceneStyleZoom: Int,
    sceneStyleAngle: String,
    sceneStyleIntro: String,
    flagStyle: String,
    flagShape: String,
) = emitTypedEvent(
    "export_completed",
    mapOf(
        "time" to time,
        "video_duration" to videoDuration,
        "waypoints_count" to waypointsCount,
        "is_real_route" to isRealRoute,
        "output_validated" to outputValidated,
        "unit_style" to unitStyle,
        "unit" to unit,
        "unit_size" to unitSize,
        "scene_style" to sceneStyle,
        "scene_style_zoom" to sceneStyleZoom,
        "scene_style_angle" to sceneStyleAngle,
        "scene_style_intro" to sceneStyleIntro,
        "flag_style" to flagStyle,
        "flag_shape" to flagShape,
    )
)

/**
 * The event name onboarding_video does not follow the function name, so a search by function name
 * will not find it in event data. loop and timestamp are both Int.
 */
fun logOnboardingVideoShown(loop: Int, timestamp: Int) =
    emitTypedEvent("onboarding_video", mapOf("loop" to loop, "timestamp" to timestamp))

/**
 * Events without properties pass emptyMap, whose type is inferred from emitTypedEvent's parameter,
 * so the call carries a name and no entries. The name onboarding_skip also differs from the
 * function name.
 */
fun logOnboardingVideoSkipped() =
    emitTypedEvent("onboarding_skip", emptyMap())

fun logGoogleMapsUrl(url: String) =
    emitTypedEvent("google_maps_url", mapOf("url" to url))

fun logPlotRouteError(error: String, gmapUrl: String) =
    emitTypedEvent("plot_route_error", mapOf("error" to error, "gmap_url" to gmapUrl))

/**
 * The two survey functions emit names with different prefixes, s_survey_give_feedback_clicked and
 * subscribers_survey_feedback_click, and each string is sent exactly as written.
 */
fun logSubscriberSurveyFeedbackClicked() =
    emitTypedEvent("s_survey_give_feedback_clicked", emptyMap())

fun logSubscriberSurveyFeedback(optionClicked: String) =
    emitTypedEvent("subscribers_survey_feedback_click", mapOf("option_clicked" to optionClicked))

fun logGpxImported(fileName: String) =
    emitTypedEvent("gpx_imported", mapOf("file_name" to fileName))

/**
 * file_name is shared with gpx_imported, while gpx_opened below uses gpx_file_name for the same
 * kind of value.
 */
fun logGpxFailed(fileName: String, shortErrorMessage: String) =
    emitTypedEvent("gpx_failed", mapOf("file_name" to fileName, "short_error_message" to shortErrorMessage))

/**
 * gpx_size is the only Double-valued property in this file; gpx_points is an Int.
 */
fun logGpxOpened(gpxFileName: String, gpxPoints: Int, gpxSize: Double, gpxStatus: String) =
    emitTypedEvent("gpx_opened", mapOf("gpx_file_name" to gpxFileName, "gpx_points" to gpxPoints, "gpx_size" to gpxSize, "gpx_status" to gpxStatus))

/**
 * All three values are Strings in the order status, text, error, so the keys are what distinguish
 * them.
 */
fun logAutocompleteFailed(searchStatus: String, searchText: String, searchError: String) =
    emitTypedEvent("autocomplete_failed", mapOf("search_status" to searchStatus, "search_text" to searchText, "search_error" to searchError))

/**
 * placement_id appears in every paywall_ event in this file. source appears only in viewed,
 * load-failed and purchase-initiated.
 */
fun logPaywallViewed(source: String, placementId: String) =
    emitTypedEvent("paywall_viewed", mapOf("source" to source, "placement_id" to placementId))

/**
 * stage and error are both Strings and are the only properties that set load failures apart from
 * views.
 */
fun logPaywallLoadFailed(source: String, placementId: String, stage: String, error: String) =
    emitTypedEvent("paywall_load_failed", mapOf("source" to source, "placement_id" to placementId, "stage" to stage, "error" to error))

fun logPaywallDismissed(placementId: String) =
    emitTypedEvent("paywall_dismissed", mapOf("placement_id" to placementId))

fun logPaywallPurchaseInitiated(source: String, placementId: String) =
    emitTypedEvent("paywall_purchase_initiated", mapOf("source" to source, "placement_id" to placementId))

fun logPaywallPurchaseCompleted(placementId: String) =
    emitTypedEvent("paywall_purchase_completed", mapOf("placement_id" to placementId))

fun logPaywallPurchaseFailed(placementId: String, error: String) =
    emitTypedEvent("paywall_purchase_failed", mapOf("placement_id" to placementId, "error" to error))

fun logPaywallPurchaseRestored(placementId: String) =
    emitTypedEvent("paywall_purchase_restored", mapOf("placement_id" to placementId))

/**
 * restore_purchase_failed carries only error, with no placement_id, unlike paywall_purchase_failed
 * above.
 */
fun logRestorePurchaseFailed(error: String) =
    emitTypedEvent("restore_purchase_failed", mapOf("error" to error))

/**
 * Four String properties keyed with a label_ prefix; none is nullable.
 */
fun logPlaceLabelsEnabled(labelStyle: String, labelColor: String, labelSize: String, labelDisplay: String) =
    emitTypedEvent("place_labels_enabled", mapOf("label_style" to labelStyle, "label_color" to labelColor, "label_size" to labelSize, "label_display" to labelDisplay))

/**
 * Twelve entries in parameter order. duration is an Int, size a Float, and apply_to_all and
 * pinch_resize Booleans; the remaining eight are Strings.
 */
fun logAnnotationAdded(type: String, frame: String, frameColor: String, font: String, textColor: String, duration: Int, size: Float, annotationAspectRatio: String, imageCropRatio: String, applyToAll: Boolean, pinchResize: Boolean, alignment: String) =
    emitTypedEvent("annotation_added", mapOf("type" to type, "frame" to frame, "frame_color" to frameColor, "font" to font, "text_color" to textColor, "duration" to duration, "size" to size, "annotation_aspect_ratio" to annotationAspectRatio, "image_crop_ratio" to imageCropRatio, "apply_to_all" to applyToAll, "pinch_resize" to pinchResize, "alignment" to alignment))

fun logSaveRouteApiSuccess() =
    emitTypedEvent("save_route_api_success", emptyMap())

/**
 * Only the failure event carries properties; save_route_api_success sends an empty map.
 */
fun logSaveRouteApiFailed(reason: String, routeName: String) =
    emitTypedEvent("save_route_api_failed", mapOf("reason" to reason, "route_name" to routeName))

// ── Button clicks (no properties) ──────────────────────────────────────────
fun logModelSelected() = emitTypedEvent("model_selected", emptyMap())
/**
 * From here to logIndividualLabelOn, each function sends a fixed name with emptyMap, so the name
 * is the only information recorded. In this block, each name is the function name after log, in
 * snake_case.
 */
fun logRoutesOptionClicked() = emitTypedEvent("routes_option_clicked", emptyMap())
fun logClickAddLocations() = emitTypedEvent("click_add_locations", emptyMap())
fun logStartEntered() = emitTypedEvent("start_entered", emptyMap())
fun logDestinationEntered() = emitTypedEvent("destination_entered", emptyMap())
fun logLocPlusClicked() = emitTypedEvent("loc_plus_clicked", emptyMap())
fun logLocAddLocationsClicked() = emitTypedEvent("loc_add_locations_clicked", emptyMap())
fun logChangeToRealRouteClicked() = emitTypedEvent("change_to_real_route_clicked", emptyMap())
fun logAddMediaClicked() = emitTypedEvent("add_media_clicked", emptyMap())
fun logAddAvatarClicked() = emitTypedEvent("add_avatar_clicked", emptyMap())
fun logChangeVehicleClicked() = emitTypedEvent("change_vehicle_clicked", emptyMap())
fun logDeletePointClicked() = emitTypedEvent("delete_point_clicked", emptyMap())
/**
 * clicked_export, export_canceled and preview_completed carry no details; export details travel on
 * export_started and export_completed instead.
 */
fun logClickedExport() = emitTypedEvent("clicked_export", emptyMap())
fun logPreviewCompleted() = emitTypedEvent("preview_completed", emptyMap())
fun logExportCanceled() = emitTypedEvent("export_canceled", emptyMap())
fun logWelcomeEmailSent() = emitTypedEvent("welcome_email_sent", emptyMap())
fun logWelcomeEmailFailed() = emitTypedEvent("welcome_email_failed", emptyMap())
fun logExportSurveySubmitted() = emitTypedEvent("export_survey_submitted", emptyMap())
fun logClickedDeleteRoute() = emitTypedEvent("clicked_delete_route", emptyMap())
fun logClickedLoadRoute() = emitTypedEvent("clicked_load_route", emptyMap())
fun logClickedSaveRoute() = emitTypedEvent("clicked_save_route", emptyMap())
fun logSaveBannerClicked() = emitTypedEvent("save_banner_clicked", emptyMap())
fun logBillingIssuePopup() = emitTypedEvent("billing_issue_popup", emptyMap())
fun logFacebookClicked() = emitTypedEvent("facebook_clicked", emptyMap())
fun logForumClicked() = emitTypedEvent("forum_clicked", emptyMap())
fun logHelpInfoViewed() = emitTypedEvent("help_info_viewed", emptyMap())
fun logInstagramClicked() = emitTypedEvent("instagram_clicked", emptyMap())
fun logLoadsSavedRoute() = emitTypedEvent("loads_saved_route", emptyMap())
fun logNotificationEnabled() = emitTypedEvent("notification_enabled", emptyMap())
fun logRestorePurchaseClicked() = emitTypedEvent("restore_purchase_clicked", emptyMap())
fun logSettingsComparisonUpgradeClick() = emitTypedEvent("settings_comparison_upgrade_click", emptyMap())
fun logShareAppClicked() = emitTypedEvent("share_app_clicked", emptyMap())
fun logSignInLater() = emitTypedEvent("sign_in_later", emptyMap())
fun logTutorialInfoViewed() = emitTypedEvent("tutorial_info_viewed", emptyMap())
fun logTutorialSkip() = emitTypedEvent("tutorial_skip", emptyMap())
fun logTutorialRestarted() = emitTypedEvent("tutorial_restarted", emptyMap())
fun logQuestionsTryAgainClicked() = emitTypedEvent("questions_try_again_clicked", emptyMap())
fun logAlternateRouteClicked() = emitTypedEvent("alternate_route_clicked", emptyMap())
fun logAlternateRouteSelected() = emitTypedEvent("alternate_route_selected", emptyMap())
fun logNewRouteClicked() = emitTypedEvent("new_route_clicked", emptyMap())
fun logInvertRouteClicked() = emitTypedEvent("invert_route_clicked", emptyMap())
fun logInvertRouteKeepMediaClicked() = emitTypedEvent("invert_route_keep_media_clicked", emptyMap())
fun logInvertRouteDiscardMediaClicked() = emitTypedEvent("invert_route_discard_media_clicked", emptyMap())
/**
 * On and off are two separate event names rather than one event with a Boolean property.
 */
fun logGpxSmootheningOn() = emitTypedEvent("gpx_smoothening_on", emptyMap())
fun logGpxSmootheningOff() = emitTypedEvent("gpx_smoothening_off", emptyMap())
fun logInstalledFromWeb() = emitTypedEvent("installed_from_web", emptyMap())
/**
 * The organic first-open event has no properties, unlike app_first_open_attributed below.
 */
fun logAppFirstOpenOrganic() = emitTypedEvent("app_first_open_organic", emptyMap())
fun logSilentNotificationReceived() = emitTypedEvent("silent_notification_received", emptyMap())
fun logD1BannerSubmitted() = emitTypedEvent("d1_banner_submitted", emptyMap())
fun logExportFeedbackSubmitted() = emitTypedEvent("export_feedback_submitted", emptyMap())
fun logPhUpvoteClicked() = emitTypedEvent("ph_upvote_clicked", emptyMap())
fun logClickedGpxFromSheet() = emitTypedEvent("clicked_gpx_from_sheet", emptyMap())
fun logClickedGmapFromSheet() = emitTypedEvent("clicked_gmap_from_sheet", emptyMap())
fun logAvatarAdded() = emitTypedEvent("avatar_added", emptyMap())
fun logAvatarRemoved() = emitTypedEvent("avatar_removed", emptyMap())
/**
 * The four realroute events are separate names with no properties; plot failures here carry no
 * reason, unlike plot_route_error.
 */
fun logRealrouteEnabled() = emitTypedEvent("realroute_enabled", emptyMap())
fun logRealroutePlotFailed() = emitTypedEvent("realroute_plot_failed", emptyMap())
fun logRealrouteNotFound() = emitTypedEvent("realroute_not_found", emptyMap())
fun logRealroutePlotSuccess() = emitTypedEvent("realroute_plot_success", emptyMap())
fun logPlaceLabelsToggleOn() = emitTypedEvent("place_labels_toggle_on", emptyMap())
fun logEditLabelsClicked() = emitTypedEvent("edit_labels_clicked", emptyMap())
fun logPlaceLabelsEdited() = emitTypedEvent("place_labels_edited", emptyMap())
fun logIndividualLabelOn() = emitTypedEvent("individual_label_on", emptyMap())

// ── Install attribution (with properties) ──────────────────────────────────
fun logAppFirstOpenAttributed(w2aId: String, utmSource: String?, utmMedium: String?, utmCampaign: String?, utmContent: String?, utmTerm: String?, fbclid: String?, gclid: String?, adId: String?, adsetId: String?, campaignId: String?) =
    emitTypedEvent("app_first_open_attributed", mapOf("w2a_id" to w2aId, "utm_source" to utmSource, "utm_medium" to utmMedium, "utm_campaign" to utmCampaign, "utm_content" to utmContent, "utm_term" to utmTerm, "fbclid" to fbclid, "gclid" to gclid, "ad_id" to adId, "adset_id" to adsetId, "campaign_id" to campaignId))

// ── Premium export blocked funnel ──────────────────────────────────────────
fun logExportPremiumBlocked(reason: String, blockedModelCount: Int, mapStyleId: Int) =
    emitTypedEvent("export_premium_blocked", mapOf("reason" to reason, "blocked_model_count" to blockedModelCount, "map_style_id" to mapStyleId))

/**
 * Carries the same three keys as export_premium_blocked (reason, blocked_model_count and
 * map_style_id), and so does export_premium_defaults_tapped.
 */
fun logExportPremiumUpgradeTapped(reason: String, blockedModelCount: Int, mapStyleId: Int) =
    emitTypedEvent("export_premium_upgrade_tapped", mapOf("reason" to reason, "blocked_model_count" to blockedModelCount, "map_style_id" to mapStyleId))

fun logExportPremiumDefaultsTapped(reason: String, blockedModelCount: Int, mapStyleId: Int) =
    emitTypedEvent("export_premium_defaults_tapped", mapOf("reason" to reason, "blocked_model_count" to blockedModelCount, "map_style_id" to mapStyleId))

/**
 * reason is the only key shared with the three blocked-funnel events; reset_map is a Boolean,
 * reset_model_count an Int and map_reset_source a String.
 */
fun logExportPremiumDefaultsApplied(reason: String, resetMap: Boolean, resetModelCount: Int, mapResetSource: String) =
    emitTypedEvent("export_premium_defaults_applied", mapOf("reason" to reason, "reset_map" to resetMap, "reset_model_count" to resetModelCount, "map_reset_source" to mapResetSource))

/**
 * A single String property, email_type, with no other context attached.
 */
fun logDripCampaign(emailType: String) =
    emitTypedEvent("drip_campaign", mapOf("email_type" to emailType))

/**
 * This event and cover_image_added_to_video both use the key cover_image_style, differing only in
 * event name.
 */
fun logCoverImageExported(coverImageStyle: String) =
    emitTypedEvent("cover_image_exported", mapOf("cover_image_style" to coverImageStyle))

fun logCoverImageAddedToVideo(coverImageStyle: String) =
    emitTypedEvent("cover_image_added_to_video", mapOf("cover_image_style" to coverImageStyle))

// ── MuC campaign events ─────────────────────────────────────
fun logMucIconClicked() = emitTypedEvent("muc_icon_clicked", emptyMap())
/**
 * The muc_ events carry no properties; every distinction between them is in the event name.
 */
fun logMucJoinClicked() = emitTypedEvent("muc_join_clicked", emptyMap())

fun logMucTutorialFullViewed() = emitTypedEvent("muc_tutorial_full_viewed", emptyMap())
/**
 * Tutorial views are split into a full-view event and three per-step events, with the step number
 * inside the name.
 */
fun logMucTutorialStep1Viewed() = emitTypedEvent("muc_tutorial_step1_viewed", emptyMap())
fun logMucTutorialStep2Viewed() = emitTypedEvent("muc_tutorial_step2_viewed", emptyMap())
fun logMucTutorialStep3Viewed() = emitTypedEvent("muc_tutorial_step3_viewed", emptyMap())

/**
 * Step clicks go up to step3 only, matching the tutorial views rather than the completions.
 */
fun logMucStep1Clicked() = emitTypedEvent("muc_step1_clicked", emptyMap())
fun logMucStep2Clicked() = emitTypedEvent("muc_step2_clicked", emptyMap())
fun logMucStep3Clicked() = emitTypedEvent("muc_step3_clicked", emptyMap())

/**
 * Completion has six separate events, step1 to step6, while clicks and tutorial views stop at
 * step3. Each step number is part of the event name, not a property.
 */
fun logMucStep1Completed() = emitTypedEvent("muc_step1_completed", emptyMap())
fun logMucStep2Completed() = emitTypedEvent("muc_step2_completed", emptyMap())
fun logMucStep3Completed() = emitTypedEvent("muc_step3_completed", emptyMap())
fun logMucStep4Completed() = emitTypedEvent("muc_step4_completed", emptyMap())
fun logMucStep5Completed() = emitTypedEvent("muc_step5_completed", emptyMap())
fun logMucStep6Completed() = emitTypedEvent("muc_step6_completed", emptyMap())

/**
 * Share and link events are property-free, so no submitted link value is recorded here.
 */
fun logMucInstagramShareClicked() = emitTypedEvent("muc_instagram_share_clicked", emptyMap())
fun logMucLinkSubmitClicked() = emitTypedEvent("muc_link_submit_clicked", emptyMap())
fun logMucLinkSubmitted() = emitTypedEvent("muc_link_submitted", emptyMap())

// ── App promo / install funnel ──────────────────────────────────────────

fun logMeasureGetAppClicked() = emitTypedEvent("measure_get_app_clicked", emptyMap())

/**
 * Like measure_get_app_clicked, this promo click sends only its name.
 */
fun logMarineGetAppClicked() = emitTypedEvent("marine_get_app_clicked", emptyMap())

/**
 * The name journeyai_clicked is written as one lowercase word, following the function name.
 */
fun logJourneyaiClicked() = emitTypedEvent("journeyai_clicked", emptyMap())

/**
 * install_referrer_failed is the only event in this last group with a property, the reason string,
 * sent under the key reason.
 */
fun logInstallReferrerFailed(reason: String) =
    emitTypedEvent("install_referrer_failed", mapOf("reason" to reason))
