/*
 * Keeps per-session counters and the current screen name under one lock, and forwards Plugables
 * analytics events and user properties to a native sink. initialize must run first: it stores the
 * sink and registers a callback that updates the counters from each event and then hands the event
 * to the sink. endSession reads a snapshot of that state and logs the app close event from it.
 * Every sink call goes through requireNativeSink, which throws until initialize has stored a sink.
 */
package com.mineto.ta.shared.analytics

import com.selrivex.plugables.analytics.logAppClose
import com.selrivex.plugables.analytics.registerAnalyticsSink

/**
 * Tracks session counters and the current screen, and forwards Plugables
 * events to the native analytics sink.
 */
public object SharedAnalytics {
    private val lock = AnalyticsLock()
    private var nativeSink: NativeAnalyticsSink? = null
    private var screensViewedCount: Int = 0
    private var exportsCount: Int = 0
    private var currentScreen: String = ""

    /** Registers the process-wide native analytics sink. */
    public fun initialize(sink: NativeAnalyticsSink) {
        lock.withLock { nativeSink = sink }
        // recordEvent runs before capture, so the counters already include an event by the time
        // the sink receives it.
        registerAnalyticsSink { eventName, properties ->
            recordEvent(eventName, properties)
            requireNativeSink().capture(eventName, properties)
        }
    }

    /** Resets the session counters. */
    public fun startSession() {
        // Only the counters are reset here; the current screen from an earlier session is kept.
        lock.withLock {
            screensViewedCount = 0
            exportsCount = 0
        }
    }

    /** Sets the current screen, ignoring blank names. */
    public fun updateCurrentScreen(screenName: String) {
        lock.withLock {
            // A blank name is ignored, so the last non-blank screen stays current.
            if (screenName.isNotBlank()) {
                currentScreen = screenName
            }
        }
    }

    /** Reads all session counters under a single lock acquisition. */
    public fun sessionSnapshot(): AnalyticsSessionSnapshot =
        lock.withLock {
            // All three fields are read in one critical section, so the snapshot never mixes
            // values from before and after a concurrent update.
            AnalyticsSessionSnapshot(
                screensViewedCount = screensViewedCount,
                exportsCount = exportsCount,
                currentScreen = currentScreen
            )
        }

    /** Logs the app close event from a session snapshot. */
    public fun endSession(fallbackScreen: String, sessionDurationMs: Long) {
        val snapshot = sessionSnapshot()
        // If no page_view with a screen_name has arrived and updateCurrentScreen was never given a
        // non-blank name, currentScreen is still "" and fallbackScreen is used. The same value is
        // then passed as both screenName and lastScreen. endSession does not reset the counters.
        val screen = if (snapshot.currentScreen.isBlank()) fallbackScreen else snapshot.currentScreen
        logAppClose(
            screenName = screen,
            lastScreen = screen,
            sessionDurationMs = sessionDurationMs,
            screensViewedCount = snapshot.screensViewedCount,
            exportsThisSession = snapshot.exportsCount
        )
    }

    public fun setUserId(userId: String) {
        requireNativeSink().setUserId(userId)
    }

    public fun setWebDistinctId(value: String) {
        setProperty(AnalyticsProperty.WEB_DISTINCT_ID, value)
    }

    public fun setAdaptyProfileId(value: String) {
        setProperty(AnalyticsProperty.ADAPTY_PROFILE_ID, value)
    }

    public fun setAdaptyStatus(value: String) {
        setProperty(AnalyticsProperty.ADAPTY_STATUS, value)
    }

    public fun setEmailId(value: String) {
        setProperty(AnalyticsProperty.EMAIL_ID, value)
    }

    public fun setSubscriptionStatus(value: Boolean) {
        setProperty(AnalyticsProperty.SUBSCRIPTION_STATUS, value)
    }

    public fun setPerformanceLevel(value: Float) {
        setProperty(AnalyticsProperty.PERFORMANCE_LEVEL, value)
    }

    public fun setInstallReferrer(value: String) {
        setProperty(AnalyticsProperty.INSTALL_REFERRER, value)
    }

    /** Stores the install attribution values as user properties. */
    public fun registerInstallAttribution(
        installReferrer: String,
        referrerClickTimestampSeconds: Long,
        installBeginTimestampSeconds: Long,
        installVersion: String
    ) {
        // These are four separate setProperty calls, and each one looks up the sink again.
        setProperty(AnalyticsProperty.INSTALL_REFERRER, installReferrer)
        setProperty(AnalyticsProperty.REFERRER_CLICK, referrerClickTimestampSeconds)
        setProperty(AnalyticsProperty.INSTALL_BEGIN, installBeginTimestampSeconds)
        setProperty(AnalyticsProperty.INSTALL_VERSION, installVersion)
    }

    /** Identifies the user in PostHog by W2A id and stores that id as a property. */
    public fun identifyWebAttribution(w2aId: String, userProperties: Map<String, String>) {
        // The PostHog identify call is made before the id is stored as a property.
        requireNativeSink().identifyPostHog(w2aId, userProperties)
        setProperty(AnalyticsProperty.W2A_ID, w2aId)
    }

    public fun pausePreviewSessionReplay() {
        requireNativeSink().pauseSessionReplay()
    }

    public fun resumePreviewSessionReplay() {
        requireNativeSink().resumeSessionReplay()
    }

    private fun setProperty(property: AnalyticsProperty, value: Any) {
        // includeFirebase is true only for properties whose destination is FIREBASE_AND_POSTHOG;
        // every other destination passes false.
        requireNativeSink().setProperty(
            key = property.key,
            value = value,
            includeFirebase = property.destination == AnalyticsDestination.FIREBASE_AND_POSTHOG
        )
    }

    private fun requireNativeSink(): NativeAnalyticsSink =
        lock.withLock {
            nativeSink ?: error("SharedAnalytics.initialize() must be called before use")
        }

    private fun recordEvent(eventName: String, properties: Map<String, Any?>) {
        lock.withLock {
            when (eventName) {
                "page_view" -> {
                    // Every page_view is counted, even one without a usable screen_name. For
                    // example, {"screen_name" to 5} raises the count but leaves the screen
                    // unchanged. Event names other than these two leave the state as it is.
                    screensViewedCount += 1
                    (properties["screen_name"] as? String)
                        ?.takeIf(String::isNotBlank)
                        ?.let { currentScreen = it }
                }
                "export_completed" -> exportsCount += 1
            }
        }
    }

}
