/*
 * Lists the user properties the app records. Each one pairs the key string sent to analytics with
 * an AnalyticsDestination that says whether the value goes to both Firebase and PostHog or to
 * PostHog only.
 */
package com.mineto.ta.shared.analytics

import com.mineto.ta.shared.analytics.AnalyticsDestination.FIREBASE_AND_POSTHOG
import com.mineto.ta.shared.analytics.AnalyticsDestination.POSTHOG_ONLY

/**
 * Each key here is the entry name in lower case.
 */
enum class AnalyticsProperty(val key: String, val destination: AnalyticsDestination) {
    // --- Firebase + PostHog ---
    WEB_DISTINCT_ID("web_distinct_id", FIREBASE_AND_POSTHOG),
    ADAPTY_PROFILE_ID("adapty_profile_id", FIREBASE_AND_POSTHOG),
    ADAPTY_STATUS("adapty_status", FIREBASE_AND_POSTHOG),
    EMAIL_ID("email_id", FIREBASE_AND_POSTHOG),
    SUBSCRIPTION_STATUS("subscription_status", FIREBASE_AND_POSTHOG),
  INSTALL_REFERRER("install_referrer", FIREBASE_AND_POSTHOG),
  PERFORMANCE_LEVEL("performance_level", FIREBASE_AND_POSTHOG),
  USER_ID("user_id", FIREBASE_AND_POSTHOG),

    // --- PostHog only ---
  REFERRER_CLICK("referrer_click", POSTHOG_ONLY),
  INSTALL_BEGIN("install_begin", POSTHOG_ONLY),
  INSTALL_VERSION("install_version", POSTHOG_ONLY),
  W2A_ID("w2a_id", POSTHOG_ONLY)
}
