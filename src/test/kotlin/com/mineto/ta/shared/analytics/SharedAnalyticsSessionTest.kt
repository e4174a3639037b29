/*
 * Tests that SharedAnalytics counts screens and exports during a session and reports them in an
 * app_close event. A LogSink installed on SharedLogger captures every record that the logging
 * analytics sink writes. The finally block removes that sink again, so later tests start with no
 * sink installed.
 */
package com.mineto.ta.shared.analytics

import com.mineto.ta.shared.logging.LogRecord
import com.mineto.ta.shared.logging.LogSink
import com.mineto.ta.shared.logging.SharedLogger
import com.selrivex.plugables.analytics.AnalyticsEvents
import stubs.analytics.LoggingAnalyticsSink
import kotlin.test.Test
import kotlin.test.assertEquals

class SharedAnalyticsSessionTest {
    @Test
    fun `a session is counted and closes with app_close in the native sink`() {
        val records = mutableListOf<LogRecord>()
        SharedLogger.installSink(object : LogSink {
            override fun log(record: LogRecord) { records += record }
            override fun flush() = Unit
        })
        try {
            SharedAnalytics.initialize(LoggingAnalyticsSink())
            SharedAnalytics.startSession()
            AnalyticsEvents.logPageView("home")
            AnalyticsEvents.logPageView("preview")
            AnalyticsEvents.logExportCompleted(12L, 15, 3, "yes", true, "km", "metric", 2, "globe", 4, "tilt", "on", "round", "circle")
            AnalyticsEvents.logShareVideo("files")
            SharedAnalytics.setSubscriptionStatus(false)

            // Two page views and one export are counted, and the last screen is "preview". The
            // share and the subscription property change neither count.
            assertEquals(AnalyticsSessionSnapshot(2, 1, "preview"), SharedAnalytics.sessionSnapshot())
            // A screen was viewed in this session, so the app_close fields below carry "preview"
            // rather than the fallback.
            SharedAnalytics.endSession(fallbackScreen = "unknown", sessionDurationMs = 90_000L)

            // single() also fails if app_close is logged more than once.
            val close = records.single { it.message == "capture app_close" }
            assertEquals(
                mapOf(
                    "screen_name" to "preview", "last_screen" to "preview", "session_duration_ms" to "90000",
                    "screens_viewed_count" to "2", "exports_this_session" to "1",
                ),
                close.fields,
            )
            assertEquals(
                listOf("capture page_view", "capture page_view", "capture export_completed", "capture share_video", "setProperty subscription_status"),
                records.map { it.message }.take(5),
            )
            // The fifth record, the subscription property, carries its include_firebase field set
            // to "true".
            assertEquals("true", records[4].fields["include_firebase"])
        } finally {
            SharedLogger.installSink(null)
        }
    }
}
