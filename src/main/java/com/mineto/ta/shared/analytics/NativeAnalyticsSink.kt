package com.mineto.ta.shared.analytics

import com.selrivex.plugables.analytics.AnalyticsSink

/**
 * Analytics sink with additional platform-native operations.
 */
interface NativeAnalyticsSink : AnalyticsSink {
  fun setUserId(userId: String)
  // includeFirebase selects whether the property also goes to Firebase besides PostHog.
  fun setProperty(key: String, value: Any, includeFirebase: Boolean)

  /**
   * User properties here are string-only, unlike setProperty, which takes Any.
   */
  fun identifyPostHog(distinctId: String, userProperties: Map<String, String>)
  fun pauseSessionReplay()
  fun resumeSessionReplay()
}
