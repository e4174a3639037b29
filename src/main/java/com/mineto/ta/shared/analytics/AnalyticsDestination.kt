package com.mineto.ta.shared.analytics

/**
 * Each AnalyticsProperty names exactly one of these destinations.
 */
enum class AnalyticsDestination {
    /** Sent to both Firebase and PostHog. */
    FIREBASE_AND_POSTHOG,
    /** Sent to PostHog only. */
    POSTHOG_ONLY
}
