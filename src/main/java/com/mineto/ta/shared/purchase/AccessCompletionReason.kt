/*
 * Tells whether access was completed by a purchase or by a restore.
 */
package com.mineto.ta.shared.purchase

enum class AccessCompletionReason { PURCHASE, RESTORE }
