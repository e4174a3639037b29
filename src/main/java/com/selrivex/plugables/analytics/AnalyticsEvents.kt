package com.selrivex.plugables.analytics

object AnalyticsEvents {

	/**
	 * Every call in this object is fully qualified on purpose. Inside the object, an unqualified
	 * logPageView(screenName) would resolve to this member instead of the top-level function,
	 * because members win over top-level functions. The member would then call itself until the
	 * stack overflows. Keep the package prefix on any member added here.
	 */
	fun logPageView(screenName: String) = com.selrivex.plugables.analytics.logPageView(screenName)

	fun logSignInSuccessful(loginMethod: String) = com.selrivex.plugables.analytics.logSignInSuccessful(loginMethod)

	fun logSignInFailed(loginMethod: String, failureReason: String) = com.selrivex.plugables.analytics.logSignInFailed(loginMethod, failureReason)

	/**
	 * Arguments are passed by position. A reorder of the two String or the two Int parameters in
	 * the top-level function would still compile and would silently swap values.
	 */
	fun logAppClose(screenName: String, lastScreen: String, sessionDurationMs: Long, screensViewedCount: Int, exportsThisSession: Int) = com.selrivex.plugables.analytics.logAppClose(screenName, lastScreen, sessionDurationMs, screensViewedCount, exportsThisSession)

	fun logClickedPreview(start: String, end: String, stopCount: Int, model: List<Int>, addedLocationsBySearch: String, addedLocationsByDrag: String) = com.selrivex.plugables.analytics.logClickedPreview(start, end, stopCount, model, addedLocationsBySearch, addedLocationsByDrag)

	fun logWatermarkRemoved(source: String) = com.selrivex.plugables.analytics.logWatermarkRemoved(source)

	fun logEditorSessionSummary(waypointsCount: Int, annotationsAdded: String, avatarAdded: String, isRealRoute: String, mapStyle: String, placeLabels: String, highlight: String, scenStyle: String) = com.selrivex.plugables.analytics.logEditorSessionSummary(waypointsCount, annotationsAdded, avatarAdded, isRealRoute, mapStyle, placeLabels, highlight, scenStyle)

	fun logExportFailed(reason: String) = com.selrivex.plugables.analytics.logExportFailed(reason)

	/**
	 * unit is nullable here, and null is passed through as is. The top-level function must accept
	 * String? for this to compile.
	 */
	fun logExportStarted(duration: Int, modelSize: Float, style: String, frame: String, flag: Boolean, unit: String?, resolution: String, premium: Boolean, model: List<Int>) = com.selrivex.plugables.analytics.logExportStarted(duration, modelSize, style, frame, flag, unit, resolution, premium, model)

	fun logShareVideo(sharedTo: String) = com.selrivex.plugables.analytics.logShareVideo(sharedTo)

	fun logChangesMapStyle(styleChoosed: String) = com.selrivex.plugables.analytics.logChangesMapStyle(styleChoosed)

	fun logPathColorChanged(pathStyle: String, color: String) = com.selrivex.plugables.analytics.logPathColorChanged(pathStyle, color)

	fun logHighlightOn(highlightStyle: String, highlightColor: String, highlightRegion: String, highlightShow: String, highlightSolidToggle: String, highlightStrokeThickness: Int) = com.selrivex.plugables.analytics.logHighlightOn(highlightStyle, highlightColor, highlightRegion, highlightShow, highlightSolidToggle, highlightStrokeThickness)

	/**
	 * Fourteen positional arguments, eight of them String and three Int. Any change to the order
	 * of the top-level function's parameters has to be mirrored here exactly, because a swap
	 * between same-typed values is not caught by the compiler.
	 */
	fun logExportCompleted(time: Long, videoDuration: Int, waypointsCount: Int, isRealRoute: String, outputValidated: Boolean, unitStyle: String, unit: String, unitSize: Int, sceneStyle: String, sceneStyleZoom: Int, sceneStyleAngle: String, sceneStyleIntro: String, flagStyle: String, flagShape: String) = com.selrivex.plugables.analytics.logExportCompleted(time, videoDuration, waypointsCount, isRealRoute, outputValidated, unitStyle, unit, unitSize, sceneStyle, sceneStyleZoom, sceneStyleAngle, sceneStyleIntro, flagStyle, flagShape)

	fun logOnboardingVideoShown(loop: Int, timestamp: Int) = com.selrivex.plugables.analytics.logOnboardingVideoShown(loop, timestamp)

	fun logOnboardingVideoSkipped() = com.selrivex.plugables.analytics.logOnboardingVideoSkipped()

	fun logGoogleMapsUrl(url: String) = com.selrivex.plugables.analytics.logGoogleMapsUrl(url)

	fun logPlotRouteError(error: String, gmapUrl: String) = com.selrivex.plugables.analytics.logPlotRouteError(error, gmapUrl)

	fun logSubscriberSurveyFeedbackClicked() = com.selrivex.plugables.analytics.logSubscriberSurveyFeedbackClicked()

	fun logSubscriberSurveyFeedback(optionClicked: String) = com.selrivex.plugables.analytics.logSubscriberSurveyFeedback(optionClicked)

	fun logGpxImported(fileName: String) = com.selrivex.plugables.analytics.logGpxImported(fileName)

	fun logGpxFailed(fileName: String, shortErrorMessage: String) = com.selrivex.plugables.analytics.logGpxFailed(fileName, shortErrorMessage)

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
	 * applyToAll and pinchResize are both Boolean and sit next to each other. Swapping them in
	 * either signature would compile and report each value under the other's name. The same holds
	 * for the run of String parameters.
	 */
	fun logAnnotationAdded(type: String, frame: String, frameColor: String, font: String, textColor: String, duration: Int, size: Float, annotationAspectRatio: String, imageCropRatio: String, applyToAll: Boolean, pinchResize: Boolean, alignment: String) = com.selrivex.plugables.analytics.logAnnotationAdded(type, frame, frameColor, font, textColor, duration, size, annotationAspectRatio, imageCropRatio, applyToAll, pinchResize, alignment)

	fun logSaveRouteApiSuccess() = com.selrivex.plugables.analytics.logSaveRouteApiSuccess()

	fun logSaveRouteApiFailed(reason: String, routeName: String) = com.selrivex.plugables.analytics.logSaveRouteApiFailed(reason, routeName)

	/**
	 * Only w2aId is required. Every campaign and click-id field may be null and is forwarded as
	 * null, not replaced with an empty string.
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
	 * This member, logExportPremiumUpgradeTapped and logExportPremiumDefaultsTapped share the same
	 * (reason, blockedModelCount, mapStyleId) signature. A call routed to the wrong member still
	 * type-checks, so the method name alone decides which event is recorded.
	 */
	fun logExportPremiumBlocked(reason: String, blockedModelCount: Int, mapStyleId: Int) = com.selrivex.plugables.analytics.logExportPremiumBlocked(reason, blockedModelCount, mapStyleId)

	fun logExportPremiumUpgradeTapped(reason: String, blockedModelCount: Int, mapStyleId: Int) = com.selrivex.plugables.analytics.logExportPremiumUpgradeTapped(reason, blockedModelCount, mapStyleId)

	fun logExportPremiumDefaultsTapped(reason: String, blockedModelCount: Int, mapStyleId: Int) = com.selrivex.plugables.analytics.logExportPremiumDefaultsTapped(reason, blockedModelCount, mapStyleId)

	/**
	 * Unlike the three members above, this one takes resetMap and resetModelCount instead of
	 * blockedModelCount and mapStyleId. It also takes an extra mapResetSource string.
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

	fun logInstallReferrerFailed(reason: String) = com.selrivex.plugables.analytics.logInstallReferrerFailed(reason)
}
