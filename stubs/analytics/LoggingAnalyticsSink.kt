// Stand-in for the analytics services (Firebase, PostHog and its session replay) behind
// NativeAnalyticsSink: it sends nothing anywhere and writes each call to SharedLogger instead.
package stubs.analytics

import com.mineto.ta.shared.analytics.NativeAnalyticsSink
import com.mineto.ta.shared.logging.LogLevel
import com.mineto.ta.shared.logging.SharedLogger

class LoggingAnalyticsSink(private val tag: String = "Analytics") : NativeAnalyticsSink {
    override fun capture(eventName: String, properties: Map<String, Any?>) =
        log("capture $eventName", properties.mapValues { it.value.toString() })

    override fun setUserId(userId: String) = log("setUserId", mapOf("user_id" to userId))

    override fun setProperty(key: String, value: Any, includeFirebase: Boolean) =
        log("setProperty $key", mapOf(key to value.toString(), "include_firebase" to includeFirebase.toString()))

    override fun identifyPostHog(distinctId: String, userProperties: Map<String, String>) =
        log("identifyPostHog $distinctId", userProperties)

    override fun pauseSessionReplay() = log("pauseSessionReplay", emptyMap())

    override fun resumeSessionReplay() = log("resumeSessionReplay", emptyMap())

    private fun log(message: String, fields: Map<String, String>) =
        SharedLogger.log(LogLevel.INFO, tag, message, fields = fields)
}
