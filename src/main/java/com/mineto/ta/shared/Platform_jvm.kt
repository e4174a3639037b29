/*
 * Reports the running JVM as "JVM " followed by the java.version system property.
 */
package com.mineto.ta.shared

fun platform(): String = "JVM " + System.getProperty("java.version")
