package com.mineto.ta.shared

/**
 * Appends the running JVM's java.version system property to the label.
 */
actual fun platform(): String = "JVM " + System.getProperty("java.version")
